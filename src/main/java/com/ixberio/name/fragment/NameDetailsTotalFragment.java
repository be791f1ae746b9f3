/*
 * Shows the overall score screen for a chosen name. When loaded, it opens a progress dialog the
 * user cannot cancel and reads the subscription id, name id and token from SpUtil. It posts them
 * as JSON to the name-detail service. The OkHttp callback runs off the main thread, reads the
 * "code" field and posts UI work to the activity. On 200 it maps the body through
 * ComprehensiveCommentBean into six score labels with bars sized from each score, plus several
 * text fields; on 1004 it sends the user to LoginActivity. mDialog is shared between init and the
 * callback, so init must create it before the request goes out.
 */
package com.ixberio.name.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.ComprehensiveCommentBean;
import com.ixberio.name.util.SpUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NameDetailsTotalFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String SECTION_STRING = "fragment_string";
    /**
     * Held as a field because the asynchronous callback dismisses it long after init has returned.
     */
    private AlertDialog mDialog;

    /**
     * Puts detailsString into the arguments bundle rather than a constructor parameter, because
     * the framework restores arguments when it re-creates the fragment.
     */
    public static NameDetailsTotalFragment newInstance(String detailsString) {
        NameDetailsTotalFragment nameDetailsTotalFragment = new NameDetailsTotalFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, detailsString);
        nameDetailsTotalFragment.setArguments(args);
        return nameDetailsTotalFragment;
    }

    @Override
    protected int setContentView() {
        // The score bars and text views that the response handler looks up by id must exist in
        // this layout.
        return R.layout.fragment_name_details_total;
    }

    @Override
    protected void lazyLoad() {
        // All loading starts here, so the request is sent only when the base class decides to call
        // lazyLoad.
        init();
    }

    private void init() {
        // setCancelable(false) stops the back key from closing the dialog, so it stays up until
        // one of the callback paths dismisses it.
        View dialogView = View.inflate(getActivity(), R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setView(dialogView)
                .setCancelable(false).create();
        mDialog.show();
        // Both ids come from SpUtil, so an earlier screen must have stored them before this
        // fragment loads; whatever SpUtil returns for a missing key is sent as is.
        String getNameSubsId = SpUtil.getInstance().getString("getNameSubsId");
        String nameId = SpUtil.getInstance().getString("nameId");
        getNameResultData(getNameSubsId,nameId);
    }

    private void getNameResultData(String getNameSubsId, String nameId) {
        // The body has three keys: detailArea is fixed to "total", and the other two carry the
        // stored ids.
        Map<String, Object> paramsMap = new HashMap<>(2);
        paramsMap.put("detailArea", "total");
        paramsMap.put("nameId", nameId);
        paramsMap.put("subs_id", getNameSubsId);
        Gson gson = new Gson();
        String paramStr = gson.toJson(paramsMap);
        Log.e("paramStr:{}", paramStr);
        //json请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        //创建请求
        Request request = new Request.Builder()
                .url("https://naming-service.example/getNameDetail")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        //创建连接
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
        // A new client is built per request with 10-second connect, read and write timeouts; a
        // timeout arrives as onFailure.
        Call call = okHttpClient.newCall(request);
        //发送请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can return null, and String.valueOf turns that into the text "null"
                // so Log.e does not get a null message.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject;
                // A response body can be read only once, so the text is kept in a final local that
                // both the code check here and the Gson parse in the 200 branch use.
                final String string = response.body().string();
                Log.e("onResponse,{}", "起名详情--综合测评的接口：" + string);
                // code stays null if the body is not JSON or has no "code" field. In that case
                // the last branch below runs.
                String code = null;
                try {
                    jsonObject = new JSONObject(string);
                    // get(...).toString() yields the same text for a numeric 200 and a string
                    // "200", so the equals checks below match either form.
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The fragment may have been detached while the request ran.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The constant is on the left, so a null code simply fails the test and falls
                // through.
                if ("200".equals(code)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            ComprehensiveCommentBean comprehensiveCommentBean = gson.fromJson(string, ComprehensiveCommentBean.class);
                            // Every bar is 15 dp high, converted to pixels once and reused for all
                            // six.
                            int height = dpTopx(getContext(),15);
                            ImageView haoting = findViewById(R.id.name_detail_score_haoting);
                            TextView haoting_score = findViewById(R.id.name_detail_score_haoting_value);
                            // Each bar width is score × 60 × 0.01 in dp, truncated to int. For
                            // example, a score of 85 gives 51 dp, which becomes 102 px at density
                            // 2.0. The next five bars use the same formula. Fresh
                            // RelativeLayout.LayoutParams replace whatever the layout gave the
                            // image, including margins and alignment rules.
                            int haoting_width = (int) (comprehensiveCommentBean.getData().getSounds_score() * 60 * 0.01);
                            haoting_score.setText(String.valueOf(comprehensiveCommentBean.getData().getSounds_score()));
                            haoting.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(),haoting_width), height));
                            TextView xingzuo_score = findViewById(R.id.name_detail_score_xingzuo_value);
                            xingzuo_score.setText(String.valueOf(comprehensiveCommentBean.getData().getConstellation_score()));
                            ImageView xingzuo = findViewById(R.id.name_detail_score_xingzuo);
                            int xingzuo_width = (int) (comprehensiveCommentBean.getData().getConstellation_score() * 60 * 0.01);
                            xingzuo.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(),xingzuo_width), height));
                            ImageView guoxue = findViewById(R.id.name_detail_score_guoxue);
                            TextView guoxue_score = findViewById(R.id.name_detail_score_guoxue_value);
                            guoxue_score.setText(String.valueOf(comprehensiveCommentBean.getData().getLuck_god_score()));
                            int guoxue_width = (int) (comprehensiveCommentBean.getData().getLuck_god_score() * 60 * 0.01);
                            guoxue.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(),guoxue_width), height));
                            ImageView wuge = findViewById(R.id.name_detail_score_wuge);
                            TextView wuge_score = findViewById(R.id.name_detail_score_wuge_value);
                            wuge_score.setText(String.valueOf(comprehensiveCommentBean.getData().getThree_five_score()));
                            int wuge_width = (int) (comprehensiveCommentBean.getData().getThree_five_score() * 60 * 0.01);
                            wuge.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(),wuge_width), height));
                            ImageView shengxiao = findViewById(R.id.name_detail_score_shengxiao);
                            TextView shengxiao_score = findViewById(R.id.name_detail_score_shengxiao_value);
                            shengxiao_score.setText(String.valueOf(comprehensiveCommentBean.getData().getZodiac_score()));
                            int shengxiao_width = (int) (comprehensiveCommentBean.getData().getZodiac_score() * 60 * 0.01);
                            shengxiao.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(),shengxiao_width), height));
                            ImageView zhouyi = findViewById(R.id.name_detail_score_zhouyi);
                            TextView zhouyi_score = findViewById(R.id.name_detail_score_zhouyi_value);
                            zhouyi_score.setText(String.valueOf(comprehensiveCommentBean.getData().getEight_score()));
                            int zhouyi_width = (int) (comprehensiveCommentBean.getData().getEight_score() * 60 * 0.01);
                            zhouyi.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(),zhouyi_width), height));
                            TextView name_meaning = findViewById(R.id.name_detail_name_meaning);
                            name_meaning.setText(String.valueOf(comprehensiveCommentBean.getData().getName_meaning()));
                            TextView tonality = findViewById(R.id.name_detail_tonality);
                            tonality.setText(String.valueOf(comprehensiveCommentBean.getData().getTonality()));
                            LinearLayout ll_name_guoxue = findViewById(R.id.ll_name_guoxue);
                            // Only when the stored flag is exactly "1" is the section hidden, and
                            // eight_five_word is then left unset. Any other value, including a
                            // missing key, shows and fills it.
                            if ("1".equals(SpUtil.getInstance().getString("kyyIsDisplayFunction"))) {
                                ll_name_guoxue.setVisibility(View.GONE);
                            } else {
                                ll_name_guoxue.setVisibility(View.VISIBLE);
                                TextView eight_five_word = findViewById(R.id.name_detail_eight_five_word);
                                eight_five_word.setText(String.valueOf(comprehensiveCommentBean.getData().getEight_five_word()));
                            }
                            TextView five_str = findViewById(R.id.name_detail_five_str);
                            five_str.setText(String.valueOf(comprehensiveCommentBean.getData().getFive_str()));
                            TextView fit_gossip_str = findViewById(R.id.name_detail_fit_gossip_str);
                            fit_gossip_str.setText(String.valueOf(comprehensiveCommentBean.getData().getExpert_comment()));
                            // Dismissed only after every view has been filled, so the user never
                            // sees a half-populated screen behind a closed dialog.
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(code)) {
                    // A Toast needs a Looper on the calling thread, and this callback runs on an
                    // OkHttp thread, so the work is posted to the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissed before finish so the dialog is not left attached to a
                            // window that is going away.
                            mDialog.dismiss();
                            Toast.makeText(activity, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            // Finishing first removes the detail screen from the back stack, so
                            // leaving the login screen does not return here.
                            activity.finish();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any other code, and a body that was not JSON or lacked "code", only
                            // closes the dialog; the user gets no message.
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private int dpTopx(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 so the cast rounds to the nearest pixel
        // for positive values. For example, 15 dp at density 3.0 gives 45.5, which becomes 45.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
