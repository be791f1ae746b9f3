/*
 * Shows the sound, shape and meaning section of a name detail page. lazyLoad opens a loading
 * dialog that can't be cancelled, binds the text views through initView, then posts to the same
 * detail endpoint as the nation fragment with area "soundShapeMeaning". On code 200 the body is
 * parsed into PhoneticMeaningBean on the UI thread. Three scores are written both as text and as
 * bar widths sized through dpTopx, and the analysis texts are filled in. Code 1004 finishes the
 * host activity and opens LoginActivity; any other result only closes the dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.PhoneticMeaningBean;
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

/**
 * 起名详情页----音形义详解
 */
public class NameDetailsSoundFragment extends BaseFragment {
    /**
     * Key for the newInstance argument; nothing in this class reads it back.
     */
    private static final String SECTION_STRING = "fragment_string";
    private TextView mTvPhoneticMeaningYin;
    private TextView mTvPhoneticMeaningXing;
    private TextView mTvPhoneticMeaningYi;
    private TextView mTvFirstNameWordMeaning;
    private TextView mTvSecondNameWordMeaning;
    private TextView mTvHomophonicContent;
    private TextView mTvNameWordYuyi;
    private TextView mTvFullNameTonality;
    private TextView mTvGlyphZp;
    private TextView mTvExpertComment;
    /**
     * Loading dialog created in lazyLoad and closed by onFailure or by one of the UI-thread
     * branches of onResponse.
     */
    private AlertDialog mDialog;

    //创建Fragment实例并绑定数据！！！！
    public static NameDetailsSoundFragment newInstance(String content) {
        // The argument is stored through setArguments, so it survives the framework recreating the
        // fragment.
        NameDetailsSoundFragment fragment = new NameDetailsSoundFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SECTION_STRING, content);//fragment_string就是个key而已，用什么都可以
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The dialog is shown before the views are bound and the request is sent, so it blocks the
     * screen for the whole load.
     */
    @Override
    protected void lazyLoad() {
        View view = View.inflate(getActivity(), R.layout.dialog, null);

        mDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)//直接将layout填充到AlertDialog中
                .setCancelable(false)//设置为不可取消
                .create();

        //显示AlertDialog
        mDialog.show();

        // initView must run before the request, because the callback's Runnable writes into the
        // fields it sets.
        initView();
        getPhoneticMeaningData();
    }

    /**
     * Each lookup uses getView(), so this works only once the fragment's view exists. The three
     * score bars aren't bound here; they are looked up when the response arrives.
     */
    private void initView() {
        mTvPhoneticMeaningYin = (TextView) getView().findViewById(R.id.tv_phonetic_meaning_yin);
        mTvPhoneticMeaningXing = (TextView) getView().findViewById(R.id.tv_phonetic_meaning_xing);
        mTvPhoneticMeaningYi = (TextView) getView().findViewById(R.id.tv_phonetic_meaning_yi);
        mTvFirstNameWordMeaning = (TextView) getView().findViewById(R.id.tv_first_name_word_meaning);
        mTvSecondNameWordMeaning = (TextView) getView().findViewById(R.id.tv_second_name_word_meaning);
        mTvHomophonicContent = (TextView) getView().findViewById(R.id.tv_homophonic_content);
        mTvNameWordYuyi = (TextView) getView().findViewById(R.id.tv_name_word_yuyi);
        mTvFullNameTonality = (TextView) getView().findViewById(R.id.tv_full_name_tonality);
        mTvGlyphZp = (TextView) getView().findViewById(R.id.tv_glyph_zp);
        mTvExpertComment = (TextView) getView().findViewById(R.id.tv_expert_comment);
    }

    /**
     * 强制加载--起名详情--音形义详解--局部接口的实现
     */
    private void getPhoneticMeaningData() {
        //把需要传的参数放到Map中。然后直接map转json
        Map<String, String> params = new HashMap<>(2);
        // This value picks the sound, shape and meaning section of the shared endpoint; the rest
        // of the body matches the nation fragment's request.
        params.put("detailArea", "soundShapeMeaning");
        //这里的nameId需要在NameListActivity中调用的时候因为要用nameId所以要保存到本地好随时取出来
        params.put("nameId", SpUtil.getInstance().getString("nameId"));
        //subs_id从本地保存的getNameSubsId中取出
        params.put("subs_id", SpUtil.getInstance().getString("getNameSubsId"));
        String paramStr = new Gson().toJson(params);
        Log.e("paramStr:{}", paramStr);
        //把要传的paramStr放到RequestBody中
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , paramStr);
        // New client per load, with a 10-second limit on connect, read and write; hitting a limit
        // ends in onFailure.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url("https://qiming.example/getNameDetail")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                //以post的方式
                .post(requestBody)
                .build();
        // The callbacks run on an OkHttp worker thread, which is why every view change below is
        // posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout or connection error ends here, and the views keep the text the layout
                // gave them.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a final local for the second
                // parse inside the Runnable.
                final String string = response.body().string();
                Log.e("onResponse,{}", "起名详情--音形义详解的接口：" + string);
                // Stays null when the body isn't JSON or has no "code". Null matches neither check
                // below, so only the dialog is closed.
                String code = null;
                try {
                    // toString turns a numeric or a string code into the same "200", so the equals
                    // checks below match either form.
                    JSONObject jsonObject = new JSONObject(string);
                    //从json中取出code字段的值
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The fragment may have been detached while the request ran.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if ("200".equals(code)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            // Parsed a second time into the typed bean, only after the code check
                            // has passed.
                            PhoneticMeaningBean phoneticMeaningBean = gson.fromJson(string, PhoneticMeaningBean.class);
                            //声韵总分
                            mTvPhoneticMeaningYin.setText(String.valueOf(phoneticMeaningBean.getData().getName_info().getWord_yin_analysis().getScore()));
                            //理数总分
                            mTvPhoneticMeaningXing.setText(String.valueOf(phoneticMeaningBean.getData().getName_info().getWord_xin_analysis().getScore()));
                            //义理总分
                            mTvPhoneticMeaningYi.setText(String.valueOf(phoneticMeaningBean.getData().getName_info().getWord_yi_analysis().getScore()));

                            //声韵评分动态设置进度条长度
                            int yinHeight = dpTopx(getContext(), 15);//将dp转为像素px
                            // Each bar's height is fixed at 15 dp; only its width follows the
                            // score.
                            ImageView yinBar = (ImageView) findViewById(R.id.name_detail_score_yin);
                            // Multiplying by 50 * 0.01 halves the score in dp, and the cast
                            // truncates: 80 gives 40 dp, and 79 (39.5) gives 39 dp.
                            int name_info_word_yin = (int) (phoneticMeaningBean.getData().getName_info().getWord_yin_analysis().getScore() * 50 * 0.01);
                            // A new RelativeLayout.LayoutParams replaces the bar's old one, so
                            // rules or margins set in the layout XML don't carry over to it.
                            yinBar.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(), name_info_word_yin), yinHeight));

                            //理数评分动态设置进度条长度
                            int xingHeight = dpTopx(getContext(), 15);//将dp转为像素px
                            ImageView xingBar = (ImageView) findViewById(R.id.name_detail_score_xing);
                            int name_info_word_xin = (int) (phoneticMeaningBean.getData().getName_info().getWord_xin_analysis().getScore() * 50 * 0.01);
                            xingBar.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(), name_info_word_xin), xingHeight));

                            //义理评分动态设置进度条长度
                            int yiHeight = dpTopx(getContext(), 15);//将dp转为像素px
                            // The shape and meaning bars use the same halving scale and fixed
                            // height as the sound bar.
                            ImageView yiBar = (ImageView) findViewById(R.id.name_detail_score_yi);
                            int name_info_word_yi = (int) (phoneticMeaningBean.getData().getName_info().getWord_yi_analysis().getScore() * 50 * 0.01);
                            yiBar.setLayoutParams(new RelativeLayout.LayoutParams(dpTopx(getContext(), name_info_word_yi), yiHeight));

                            //姓名字义[单名]/姓名字义[第一名字]
                            mTvFirstNameWordMeaning.setText(phoneticMeaningBean.getData()
                                    .getName_info()
                                    .getWord_meaning_analysis()
                                    .getFirst_name()
                                    .getWord_yuyi());
                            //姓名字义[第二名字]
                            if (phoneticMeaningBean.getData().getName_info().getWord_meaning_analysis().getSecond_name() != null) {
                                // When the bean has no second-name entry, the second meaning view
                                // keeps whatever text the layout gives it.
                                Log.e("PhoneticMeaningFragment", "有数据");
                                mTvSecondNameWordMeaning.setText(phoneticMeaningBean.getData()
                                        .getName_info()
                                        .getWord_meaning_analysis()
                                        .getSecond_name()
                                        .getWord_yuyi());
                            } else {
                                Log.e("PhoneticMeaningFragment", "没有数据");
                            }

                            //谐音
                            mTvHomophonicContent.setText(phoneticMeaningBean.getData().getName_info().getHomophonic().getAnalysis());
                            //姓名字义
                            mTvNameWordYuyi.setText(phoneticMeaningBean.getData().getName_info().getName_word_yuyi().getAnalysis());
                            //全名平仄
                            mTvFullNameTonality.setText(phoneticMeaningBean.getData().getFull_name_tonality());
                            //字体造型
                            mTvGlyphZp.setText(phoneticMeaningBean.getData().getName_info().getGlyph_zp().getAnalysis());
                            //专家点评
                            mTvExpertComment.setText(phoneticMeaningBean.getData().getExpert_comment());

                            // The dialog is dismissed only after every field above has been
                            // written.
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(code)) {
                    // This branch runs on the OkHttp worker thread, and Toast.makeText needs a
                    // Looper on the calling thread, so the work is posted to the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            Toast.makeText(activity, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            //登陆的Intent跳到登陆页
                            activity.finish();
                            // The host activity is finished before the login screen starts, so
                            // going back from login doesn't return to this page. The nation
                            // fragment does not finish its activity here.
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    });
                } else {
                    // Any other code, or a body that isn't JSON, only removes the dialog.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 将dp转为px
     */
    private int dpTopx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. At
        // density 1.5, 15 dp gives 22.5 + 0.5 = 23 px, and 40 dp gives 60 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    @Override
    protected int setContentView() {
        // Layout id given to the base class. initView and the score bar lookups expect their ids
        // to exist in this layout.
        return R.layout.fragment_name_details_sound;
    }
}
