/*
 * Shows the traditional-culture section of a name detail page. lazyLoad opens a loading dialog
 * that can't be cancelled, binds the score text, the five element bars and labels, and several
 * LinearLayout rows from the fragment's view, then posts a JSON request with detail area
 * "nationStudies". The OkHttp callback runs off the main thread and reads the "code" field. On 200
 * it parses the body into NamingChineseCultureBean and fills the views on the UI thread; on 1004
 * it opens LoginActivity; otherwise it only closes the dialog. lazyLoad must create mDialog and
 * bind every view before the request goes out, because the callback writes to those fields.
 */
package com.ixberio.name.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.NamingChineseCultureBean;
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
 * 起名详情页----国学起名
 */
public class NameDetailsNationFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores its content argument; nothing in this class reads
     * the argument back.
     */
    private static final String SECTION_STRING = "fragment_string";//fragment_string就是个key而已，用什么都可以
    private ProgressBar mProgressbarJin;//金的百分比
    private TextView mTvNamingChineseCultureFraction;//分数
    private TextView mTvNamingChineseCultureJin;//金百分比的数字显示
    private ProgressBar mProgressbarMu;//木的百分比
    private TextView mTvNamingChineseCultureMu;//木百分比的数字显示
    private ProgressBar mProgressbarShui;//水的百分比
    private TextView mTvNamingChineseCultureShui;//水百分比的数字显示
    private ProgressBar mProgressbarHuo;//火的百分比
    private TextView mTvNamingChineseCultureHuo;//火百分比的数字显示
    private ProgressBar mProgressbarTu;//土的百分比
    private TextView mTvNamingChineseCultureTu;//土百分比数字显示
    private TextView mTvNamingChineseCultureResult;//五行统计
    private TextView mTvSimilarScore;
    private TextView mTvHeterogeneousScore;
    private TextView mTvCompositeScore;
    /**
     * Loading dialog, created anew on each lazyLoad call. It is dismissed in onFailure and in each
     * UI-thread branch of onResponse, so it stays up for the whole load.
     */
    private AlertDialog mDialog;
    /**
     * Each row container is emptied and refilled with one TextView per item whenever a 200
     * response arrives.
     */
    private LinearLayout mLlGregorianCalendar;//公历
    private LinearLayout mLlLunarCalendar;//阴历/农历八字
    private LinearLayout mLlEightCharacters;//八字
    private LinearLayout mLlFiveElements;//五格
    private LinearLayout mLlNac;//纳音


    //创建Fragment实例并绑定数据！！！！
    public static NameDetailsNationFragment newInstance(String content) {
        // The content goes through setArguments rather than a field, so the framework keeps it
        // when it recreates the fragment.
        NameDetailsNationFragment fragment = new NameDetailsNationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SECTION_STRING, content);//fragment_string就是个key而已，用什么都可以
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every lookup below goes through getView(), so this needs the fragment's view to exist
     * already. The dialog is shown first, so it covers both the lookups and the network wait.
     */
    @Override
    protected void lazyLoad() {
        View view = View.inflate(getActivity(), R.layout.dialog, null);

        // setCancelable(false) blocks dismissal by the back key or an outside touch, so the dialog
        // closes only through the dismiss calls in the request callback.
        mDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)//直接将layout填充到AlertDialog中
                .setCancelable(false)//设置为不可取消
                .create();

        //显示AlertDialog
        mDialog.show();
        /**
         * 初始化View
         */
        //分数
        mTvNamingChineseCultureFraction = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_fraction);
        //金的百分比
        mProgressbarJin = (ProgressBar) getView().findViewById(R.id.progressbar_jin);
        //金百分比的数字显示
        mTvNamingChineseCultureJin = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_jin);
        //木的百分比
        mProgressbarMu = (ProgressBar) getView().findViewById(R.id.progressbar_mu);
        //木百分比的数字显示
        mTvNamingChineseCultureMu = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_mu);
        //水的百分比
        mProgressbarShui = (ProgressBar) getView().findViewById(R.id.progressbar_shui);
        //水百分比的数字显示
        mTvNamingChineseCultureShui = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_shui);
        //火的百分比
        mProgressbarHuo = (ProgressBar) getView().findViewById(R.id.progressbar_huo);
        //火百分比的数字显示
        mTvNamingChineseCultureHuo = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_huo);
        //土的百分比
        mProgressbarTu = (ProgressBar) getView().findViewById(R.id.progressbar_tu);
        //土百分比数字显示
        mTvNamingChineseCultureTu = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_tu);
        //五行统计
        mTvNamingChineseCultureResult = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_result);
        //相似性能量层次
        mTvSimilarScore = (TextView) getView().findViewById(R.id.tv_similar_score);
        //异质性能量层次
        mTvHeterogeneousScore = (TextView) getView().findViewById(R.id.tv_heterogeneous_score);
        //互补性能量层次
        mTvCompositeScore = (TextView) getView().findViewById(R.id.tv_composite_score);
        //公历
        mLlGregorianCalendar = (LinearLayout) getView().findViewById(R.id.ll_gregorian_calendar);
        //阴历/农历八字
        mLlLunarCalendar = (LinearLayout) getView().findViewById(R.id.ll_lunar_calendar);
        //八字
        mLlEightCharacters = (LinearLayout) getView().findViewById(R.id.ll_eight_characters);
        //五格
        mLlFiveElements = (LinearLayout) getView().findViewById(R.id.ll_five_elements);
        //纳音
        mLlNac = (LinearLayout) getView().findViewById(R.id.ll_nac);


        // Runs only after all fields are bound, because the response Runnable writes into these
        // views without checking them.
        getNamingChineseCultureData();
    }


    /**
     * 强制加载--起名详情--国学起名--局部接口的实现
     */
    private void getNamingChineseCultureData() {
        //把需要传的参数放到Map中。然后直接map转json
        Map<String, String> params = new HashMap<>(2);
        // detailArea picks which section the shared getNameDetail endpoint returns.
        // NameDetailsSoundFragment posts the same three keys with "soundShapeMeaning" instead.
        params.put("detailArea", "nationStudies");
        //这里的nameId需要在NameListActivity中调用的时候因为要用nameId所以要保存到本地好随时取出来
        params.put("nameId", SpUtil.getInstance().getString("nameId"));
        //subs_id从本地保存的getNameSubsId中取出
        params.put("subs_id", SpUtil.getInstance().getString("getNameSubsId"));
        // Gson writes the map as a flat JSON object such as
        // {"detailArea":"nationStudies","nameId":...,"subs_id":...}. Key order follows HashMap
        // iteration, so it is not fixed.
        String paramStr = new Gson().toJson(params);
        Log.e("paramStr:{}", paramStr);
        //把要传的paramStr放到RequestBody中
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , paramStr);
        // A new client with 10-second connect, read and write limits is built for each load; a
        // timeout raises an IOException and ends in onFailure.
        OkHttpClient client2 = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // The Authorization header is built from the stored token at request time, so a token
        // saved later is used on the next load.
        Request request2 = new Request.Builder()
                .url("https://qiming.example/getNameDetail")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                //以post的方式
                .post(requestBody)
                .build();
        // enqueue returns at once and runs the call on an OkHttp worker thread; both onFailure and
        // onResponse run on that thread, not the main thread.
        client2.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so it can be called only once. The text is
                // kept in a final local, so the UI Runnable can parse it a second time.
                final String string = response.body().string();
                Log.e("onResponse,{}", "起名详情--国学器皿的接口：" + string);
                // Stays null when the body is not JSON or has no "code" field, because get()
                // throws in that case. With null, the last branch below runs.
                String code = null;
                try {
                    // get("code").toString() gives "200" whether the server sends the number 200
                    // or the string "200", so the equals checks below match both forms.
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
                // The constant comes first, so the comparison returns false instead of throwing
                // when code is still null.
                if ("200".equals(code)) {
                    // View changes are posted to the main thread, because Android views may be
                    // touched only on the thread that created them.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The body is parsed a second time, now into the typed bean. This
                            // happens only after the code check has passed.
                            NamingChineseCultureBean namingChineseCultureBean = new Gson().fromJson(string, NamingChineseCultureBean.class);
                            //分数
                            mTvNamingChineseCultureFraction.setText(namingChineseCultureBean.getData().getEight_score());

                            //公历（字符串采用逗号分隔，使用split按逗号拆分成多个字符串）
                            mLlGregorianCalendar.removeAllViews();
                            // The container was cleared just above, so a repeated load replaces
                            // the items instead of adding to them.
                            // The string is split on ASCII commas, one TextView per part. For
                            // example, "a,b,c" gives three views. split drops trailing empty
                            // parts, so "a,b," gives two views and "" gives one empty view.
                            String[] zhengongli = namingChineseCultureBean.getData().getZhengongli().split(",");
                            // Each part gets a TextView styled the same way: 12 sp text, centred
                            // gravity, dark grey colour and 15 px side margins. The lunar,
                            // eight-character, five-grid and nayin rows below repeat this pattern.
                            for (int i = 0; i < zhengongli.length; i++) {
                                TextView textView = new TextView(getActivity());
                                textView.setText(zhengongli[i]);
                                textView.setTextSize(12);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(Color.parseColor("#393939"));
                                // WRAP_CONTENT on both axes lets each item take the width of its
                                // own text, so parts of different lengths sit side by side without
                                // fixed slots.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                                // setMargins takes raw pixels, so two neighbouring items are 30 px
                                // apart (15 + 15) whatever the screen density.
                                params.setMargins(15, 0, 15, 0);
                                textView.setLayoutParams(params);
                                mLlGregorianCalendar.addView(textView);
                            }

                            //阴历/农历八字
                            mLlLunarCalendar.removeAllViews();
                            // The lunar string goes through the same comma split as the Gregorian
                            // row, and the row is cleared first in the same way.
                            String[] zhennongli = namingChineseCultureBean.getData().getZhennongli().split(",");
                            for (int i = 0; i < zhennongli.length; i++) {
                                TextView textView = new TextView(getActivity());
                                textView.setText(zhennongli[i]);
                                textView.setTextSize(12);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(Color.parseColor("#393939"));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(15, 0, 15, 0);
                                textView.setLayoutParams(params);
                                mLlLunarCalendar.addView(textView);
                            }

                            //八字
                            mLlEightCharacters.removeAllViews();
                            // Same split for the eight-character string; for example "w,x,y,z"
                            // produces four centred views in this row.
                            String[] eight_words = namingChineseCultureBean.getData().getEight_word().split(",");
                            for (int i = 0; i < eight_words.length; i++) {
                                TextView textView = new TextView(getActivity());
                                textView.setText(eight_words[i]);
                                textView.setTextSize(12);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(Color.parseColor("#393939"));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(15, 0, 15, 0);
                                textView.setLayoutParams(params);
                                mLlEightCharacters.addView(textView);
                            }

                            //五格
                            mLlFiveElements.removeAllViews();
                            // Five-grid values use the same split, so a trailing comma again adds
                            // no empty view at the end.
                            String[] five_words = namingChineseCultureBean.getData().getFive_word().split(",");
                            for (int i = 0; i < five_words.length; i++) {
                                TextView textView = new TextView(getActivity());
                                textView.setText(five_words[i]);
                                textView.setTextSize(12);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(Color.parseColor("#393939"));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                        , ViewGroup.LayoutParams.WRAP_CONTENT);

                                params.setMargins(15, 0, 15, 0);
                                textView.setLayoutParams(params);
                                mLlFiveElements.addView(textView);
                            }

                            //纳音
                            mLlNac.removeAllViews();
                            // Unlike the rows above, layin already arrives as a list, so each
                            // element's toString is shown directly; an empty list leaves the row
                            // empty after removeAllViews.
                            for (int i = 0; i < namingChineseCultureBean.getData().getLayin().size(); i++) {
                                TextView textView = new TextView(getActivity());
                                textView.setText(namingChineseCultureBean.getData().getLayin().get(i).toString());
                                textView.setTextSize(12);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(Color.parseColor("#393939"));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                        , ViewGroup.LayoutParams.WRAP_CONTENT);

                                params.setMargins(15, 0, 15, 0);
                                textView.setLayoutParams(params);
                                mLlNac.addView(textView);
                            }


                            //金
                            mProgressbarJin.setProgress(namingChineseCultureBean.getData().getJin_ratio());
                            // One ratio drives both the bar above and this label. For example, 25
                            // shows "25%" and, if the bar's max is 100, fills a quarter of it.
                            mTvNamingChineseCultureJin.setText(namingChineseCultureBean.getData().getJin_ratio() + "%");
                            //木
                            mProgressbarMu.setProgress(namingChineseCultureBean.getData().getMu_ratio());
                            mTvNamingChineseCultureMu.setText(namingChineseCultureBean.getData().getMu_ratio() + "%");
                            //水
                            mProgressbarShui.setProgress(namingChineseCultureBean.getData().getShui_ratio());
                            mTvNamingChineseCultureShui.setText(namingChineseCultureBean.getData().getShui_ratio() + "%");
                            //火
                            mProgressbarHuo.setProgress(namingChineseCultureBean.getData().getHuo_ratio());
                            mTvNamingChineseCultureHuo.setText(namingChineseCultureBean.getData().getHuo_ratio() + "%");
                            //土
                            mProgressbarTu.setProgress(namingChineseCultureBean.getData().getTu_ratio());
                            // The five ratios are shown as received; nothing here checks that they
                            // add up to 100.
                            mTvNamingChineseCultureTu.setText(namingChineseCultureBean.getData().getTu_ratio() + "%");
                            //五性能量矩阵
                            mTvNamingChineseCultureResult.setText(namingChineseCultureBean.getData().getWuxing_count());
                            //相似性能量层次、、异质性能量层次、互补性能量层次
                            String contentStr = namingChineseCultureBean.getData().getEight_content();
                            // The content is split on the full-width semicolon '；', not the ASCII
                            // ';', and needs at least three parts. Part 0 goes to the similar
                            // view, part 1 to the heterogeneous view and part 2 to the composite
                            // view; any further parts are ignored.
                            String[] strings = contentStr.split("；");
                            mTvSimilarScore.setText(strings[0]);
                            mTvHeterogeneousScore.setText(strings[1]);
                            mTvCompositeScore.setText(strings[2]);
                            // The dialog closes only after every view above is filled, so the user
                            // never sees a half-filled section.
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(code)) {
                    // Code 1004 is treated as needing login: the dialog is closed, a toast is shown
                    // and LoginActivity is opened.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            Toast.makeText(getContext(), "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            //登陆的Intent跳到登陆页
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                    });
                } else {
                    // Any other code, including an unreadable body, only removes the dialog and
                    // leaves the views as the layout drew them.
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

    @Override
    protected int setContentView() {
        // Layout id passed to the base class. Every id that lazyLoad looks up is expected to exist
        // in this layout.
        return R.layout.fragment_name_details_nation;
    }
}
