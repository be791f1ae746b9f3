/*
 * Fetches and shows the "three talents, five grids" analysis for one stored name, driven from
 * lazyLoad. That method shows a loading dialog that cannot be cancelled, binds every view field
 * through initView, then sends an asynchronous JSON POST built from values read from SpUtil. The
 * OkHttp callback runs off the main thread: it reads the body, pulls out the "code" field and
 * returns early if the fragment has no activity. Otherwise it posts UI work to the main thread. On
 * code 200 it fills the views, on 1004 it sends the user to login, and on any other code it only
 * closes the dialog. The view fields and mDialog are shared between the lifecycle code and the
 * callback, so they must be assigned before the request is sent.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.TalentsCategoriesBean;
import com.ixberio.name.util.SSLSocketClient;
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
 * =======================================
 * 起名详情--三才五格的fragment
 * =======================================
 */
public class NameDetailsThreeFiveFragment extends BaseFragment {

    /**
     * Bundle key for the string passed to newInstance; nothing in this class reads it back out of
     * the arguments.
     */
    private static final String SECTION_STRING = "fragment_string";

    /**
     * View references bound by initView and written only from runnables posted to the UI thread
     * once a code-200 response arrives; they stay null until lazyLoad has run.
     */
    private TextView mTvTalentsCategoriesFraction;
    private TextView mTvTalentsCategoriesWai;
    private LinearLayout mLlTalentsCategories;
    private TextView mTvTalentsCategoriesTian;
    private TextView mTvTalentsCategoriesDi;
    private TextView mTvTalentsCategoriesRen;
    private TextView mTvTalentsCategoriesZong;
    private TextView mTvAnalysisTian;
    private TextView mTvAnalysisTianState;
    private TextView mTvAnalysisTianContent;
    private TextView mTvAnalysisDi;
    private TextView mTvAnalysisDiState;
    private TextView mTvAnalysisDiContent;
    private TextView mTvAnalysisRen;
    private TextView mTvAnalysisRenState;
    private TextView mTvAnalysisRenContent;
    private TextView mTvAnalysisWai;
    private TextView mTvAnalysisWaiState;
    private TextView mTvAnalysisWaiContent;
    private TextView mTvAnalysisZong;
    private TextView mTvAnalysisZongState;
    private TextView mTvAnalysisZongContent;
    private TextView mTvThreeTalentsContent;
    private TextView mTvBasicTransportContent;
    private TextView mTvSuccessfulOperationContent;
    private TextView mTvInterpersonalRelationshipContent;
    private TextView mTvCharacterInfluenceContent;
    /**
     * Loading dialog created in lazyLoad. Every branch of the response callback closes it, and
     * onFailure closes it directly, so it is dismissed on each outcome that reaches those paths.
     */
    private AlertDialog mDialog;

    /**
     * Standard fragment factory: the string is stored in the arguments Bundle under SECTION_STRING
     * rather than passed to a constructor.
     */
    public static NameDetailsThreeFiveFragment newInstance(String fragmentString) {
        NameDetailsThreeFiveFragment fragment = new NameDetailsThreeFiveFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, fragmentString);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives BaseFragment the layout resource to inflate; initView later looks up its child ids
     * inside getView().
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_name_details_three_five;
    }

    /**
     * Shows the loading dialog, binds views, then starts the request. initView must come before
     * getTalentsCategoriesData so the fields are non-null when the posted UI runnable uses them.
     */
    @Override
    protected void lazyLoad() {
        // The dialog content comes from the shared dialog layout; setCancelable(false) blocks
        // back-press dismissal, so the request callbacks are the way it closes.
        View root = View.inflate(getActivity(), R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setView(root).setCancelable(false).create();
        mDialog.show();
        initView();
        getTalentsCategoriesData();

    }

    /*获取三才五格的接口的数据*/
    private void getTalentsCategoriesData() {
        // The request body is three string pairs: a fixed detailArea selector plus two ids read
        // from SpUtil storage.
        Map<String, String> map = new HashMap<>(2);
        map.put("detailArea", "threeAndFive");
        // nameId and getNameSubsId are read from SpUtil at call time, so they must have been saved
        // there before this fragment loads.
        map.put("nameId", SpUtil.getInstance().getString("nameId"));
        map.put("subs_id",SpUtil.getInstance().getString("getNameSubsId"));
        // Gson turns the map into a flat JSON object whose keys are the three put above.
        String paramStr = new Gson().toJson(map);
        Log.e("paramStr:{}", paramStr);

        // The JSON string is sent as the POST body with a UTF-8 JSON media type, matching the
        // content-type header added below.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        // The bearer token also comes from SpUtil; a server code of 1004 is handled below by
        // sending the user to login.
        Request request = new Request.Builder().url("https://api.naming-service.example/getNameDetail")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(body)
                .build();

        /*添加https证书*/
        OkHttpClient client = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())//配置
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())//配置
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // A new OkHttpClient with 10-second connect, read and write timeouts and SSL settings from
        // SSLSocketClient is built on each call; the Call is then created from it.
        Call call = client.newCall(request);

        // enqueue runs the request on OkHttp's own threads, so onFailure and onResponse both run
        // off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf keeps the log call from receiving null when the exception has no
                // message.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a final local for the UI
                // runnable to parse again with Gson.
                final String responseText = response.body().string();

                Log.e("onResponse,{}", "起名详情--三才五格的接口：" + responseText);

                // Stays null if the body is not JSON or has no "code" key. Both cases throw
                // JSONException, and a null status falls through to the last branch, which only
                // closes the dialog.
                String codeStatus = null;
                try {
                    JSONObject json = new JSONObject(responseText);
                    // toString makes a numeric code and a string code compare the same:
                    // {"code":200} and {"code":"200"} both yield "200".
                    codeStatus = json.get("code").toString();//判断是否返回正确的数据
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The fragment may have been detached while the request ran.
                final FragmentActivity activity = getActivity();
                // With no activity there is nothing to post to, so the callback stops here and the
                // dialog is not dismissed by this path.
                if (activity == null) {
                    return;
                }
                // The constant comes first in the equals call, so a null codeStatus simply fails
                // the test instead of throwing.
                if ("200".equals(codeStatus)) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            // The whole response is parsed again into TalentsCategoriesBean; every
                            // value shown below comes from its getData() object.
                            TalentsCategoriesBean talentsCategoriesBean = gson.fromJson(responseText, TalentsCategoriesBean.class);
                            // The score text is set as returned; the outer grid value follows,
                            // prefixed with its label.
                            mTvTalentsCategoriesFraction.setText(talentsCategoriesBean.getData().getThree_five_score());//评分
                            mTvTalentsCategoriesWai.setText("外格" + talentsCategoriesBean.getData().getWai());

                            // Clearing first keeps strokes from an earlier load from piling up if
                            // this runs more than once.
                            mLlTalentsCategories.removeAllViews();
                            // One centred TextView is added per entry of getName_stroke(), so the
                            // number of rows equals that list's size.
                            for (int i = 0; i < talentsCategoriesBean.getData().getName_stroke().size(); i++) {
                                TextView textView = new TextView(getActivity());
                                StringBuffer stringBuffer = new StringBuffer();

                                // Each entry is itself a list of strings, joined with no
                                // separator. For example, the parts "A" and "12" produce the text
                                // "A12".
                                for (String strings : talentsCategoriesBean.getData().getName_stroke().get(i)) {
                                    stringBuffer.append(strings);
                                }

                                textView.setText(stringBuffer);
                                // setTextSize with a single argument uses sp units, and setMargins
                                // takes raw pixels, so the 7 above and below each row is not
                                // scaled by density.
                                textView.setTextSize(13);
                                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                textView.setTextColor(Color.parseColor("#272727"));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(0, 7, 0, 7);
                                textView.setLayoutParams(layoutParams);

                                mLlTalentsCategories.addView(textView);
                            }

                            // Each of the four grid labels shows a fixed Chinese prefix followed
                            // by the value from the bean.
                            mTvTalentsCategoriesTian.setText("天格" + talentsCategoriesBean.getData().getTian());//天格
                            mTvTalentsCategoriesDi.setText("地格" + talentsCategoriesBean.getData().getDi());//地格
                            mTvTalentsCategoriesRen.setText("人格" + talentsCategoriesBean.getData().getRen());//人格
                            mTvTalentsCategoriesZong.setText("总格" + talentsCategoriesBean.getData().getZong());//总格

                            // The five analysis blocks below share one pattern: a title with the
                            // grid value, a state label, a background picked from that label, and
                            // a content text.
                            mTvAnalysisTian.setText("天格解析" + talentsCategoriesBean.getData().getTian());//天格
                            mTvAnalysisTianState.setText(talentsCategoriesBean.getData().getFive_analysis_tian());//天格解析状态
                            // A state containing the character 吉 gets the lucky background; any
                            // other text, including an empty one, gets the fierce background.
                            if (talentsCategoriesBean.getData().getFive_analysis_tian().contains("吉")) {//天格解析状态
                                mTvAnalysisTianState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
                            } else {
                                mTvAnalysisTianState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
                            }
                            // The long explanation text for this grid comes from a separate field
                            // from the short state label above.
                            mTvAnalysisTianContent.setText(talentsCategoriesBean.getData().getFive_grid_tian());//天格解析内容

                            // Same pattern as the block above, for the second grid; the state text
                            // decides the background in the same way.
                            mTvAnalysisDi.setText("地格解析" + talentsCategoriesBean.getData().getDi());//地格
                            mTvAnalysisDiState.setText(talentsCategoriesBean.getData().getFive_analysis_di());//地格解析状态
                            if (talentsCategoriesBean.getData().getFive_analysis_di().contains("吉")) {//地格解析状态
                                mTvAnalysisDiState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
                            } else {
                                mTvAnalysisDiState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
                            }
                            mTvAnalysisDiContent.setText(talentsCategoriesBean.getData().getFive_grid_di());//地格解析内容

                            mTvAnalysisRen.setText("人格解析" + talentsCategoriesBean.getData().getRen());//人格
                            mTvAnalysisRenState.setText(talentsCategoriesBean.getData().getFive_analysis_ren());//人格解析状态
                            if (talentsCategoriesBean.getData().getFive_analysis_ren().contains("吉")) {//人格解析状态
                                mTvAnalysisRenState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
                            } else {
                                mTvAnalysisRenState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
                            }
                            mTvAnalysisRenContent.setText(talentsCategoriesBean.getData().getFive_grid_ren());//人格解析内容

                            mTvAnalysisWai.setText("外格解析" + talentsCategoriesBean.getData().getWai());//外格
                            mTvAnalysisWaiState.setText(talentsCategoriesBean.getData().getFive_analysis_wai());//外格解析状态
                            if (talentsCategoriesBean.getData().getFive_analysis_wai().contains("吉")) {//外格解析状态
                                mTvAnalysisWaiState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
                            } else {
                                mTvAnalysisWaiState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
                            }
                            mTvAnalysisWaiContent.setText(talentsCategoriesBean.getData().getFive_grid_wai());//外格解析内容

                            mTvAnalysisZong.setText("总格解析" + talentsCategoriesBean.getData().getZong());//总格
                            mTvAnalysisZongState.setText(talentsCategoriesBean.getData().getFive_analysis_zong());//总格解析状态
                            if (talentsCategoriesBean.getData().getFive_analysis_zong().contains("吉")) {//总格解析状态
                                mTvAnalysisZongState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
                            } else {
                                mTvAnalysisZongState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
                            }
                            mTvAnalysisZongContent.setText(talentsCategoriesBean.getData().getFive_grid_zong());//总格解析内容

                            // The last five text fields are filled directly from the bean with no
                            // prefix and no checks.
                            mTvThreeTalentsContent.setText(talentsCategoriesBean.getData().getMeaning());//三才配置解析
                            mTvBasicTransportContent.setText(talentsCategoriesBean.getData().getLucky_base());//基本运势
                            mTvSuccessfulOperationContent.setText(talentsCategoriesBean.getData().getSuccess_lucky());//成功运
                            mTvInterpersonalRelationshipContent.setText(talentsCategoriesBean.getData().getCommunication_lucky());//人际关系
                            mTvCharacterInfluenceContent.setText(talentsCategoriesBean.getData().getCharacter_feature());//性格

                            // The dialog is closed only after all views are filled, so the user
                            // never sees a half-filled screen behind it.
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(codeStatus)) {
                    // The dialog is closed before leaving, the toast is built from the activity
                    // because the fragment is going away, and the host activity is finished before
                    // LoginActivity starts.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            Toast.makeText(activity, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            activity.finish();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    });
                } else {
                    // Covers any code other than 200 or 1004, including a null code from a parse
                    // failure; it only removes the loading dialog and leaves the views as they
                    // were.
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
     * Looks up every field by id inside the inflated root view. It relies on getView() returning
     * that root, so it can only run after the layout from setContentView has been inflated.
     */
    private void initView() {
        mTvTalentsCategoriesFraction = (TextView) getView().findViewById(R.id.tv_talents_categories_fraction);
        mTvTalentsCategoriesWai = (TextView) getView().findViewById(R.id.tv_talents_categories_wai);
        mLlTalentsCategories = (LinearLayout) getView().findViewById(R.id.ll_talents_categories);
        mTvTalentsCategoriesTian = (TextView) getView().findViewById(R.id.tv_talents_categories_tian);
        mTvTalentsCategoriesDi = (TextView) getView().findViewById(R.id.tv_talents_categories_di);
        mTvTalentsCategoriesRen = (TextView) getView().findViewById(R.id.tv_talents_categories_ren);
        mTvTalentsCategoriesZong = (TextView) getView().findViewById(R.id.tv_talents_categories_zong);
        mTvAnalysisTian = (TextView) getView().findViewById(R.id.tv_analysis_tian);
        mTvAnalysisTianState = (TextView) getView().findViewById(R.id.tv_analysis_tian_state);
        mTvAnalysisTianContent = (TextView) getView().findViewById(R.id.tv_analysis_tian_content);
        mTvAnalysisDi = (TextView) getView().findViewById(R.id.tv_analysis_di);
        mTvAnalysisDiState = (TextView) getView().findViewById(R.id.tv_analysis_di_state);
        mTvAnalysisDiContent = (TextView) getView().findViewById(R.id.tv_analysis_di_content);
        mTvAnalysisRen = (TextView) getView().findViewById(R.id.tv_analysis_ren);
        mTvAnalysisRenState = (TextView) getView().findViewById(R.id.tv_analysis_ren_state);
        mTvAnalysisRenContent = (TextView) getView().findViewById(R.id.tv_analysis_ren_content);
        mTvAnalysisWai = (TextView) getView().findViewById(R.id.tv_analysis_wai);
        mTvAnalysisWaiState = (TextView) getView().findViewById(R.id.tv_analysis_wai_state);
        mTvAnalysisWaiContent = (TextView) getView().findViewById(R.id.tv_analysis_wai_content);
        mTvAnalysisZong = (TextView) getView().findViewById(R.id.tv_analysis_zong);
        mTvAnalysisZongState = (TextView) getView().findViewById(R.id.tv_analysis_zong_state);
        mTvAnalysisZongContent = (TextView) getView().findViewById(R.id.tv_analysis_zong_content);
        mTvThreeTalentsContent = (TextView) getView().findViewById(R.id.tv_three_talents_content);
        mTvBasicTransportContent = (TextView) getView().findViewById(R.id.tv_basic_transport_content);
        mTvSuccessfulOperationContent = (TextView) getView().findViewById(R.id.tv_successful_operation_content);
        mTvInterpersonalRelationshipContent = (TextView) getView().findViewById(R.id.tv_interpersonal_relationship_content);
        mTvCharacterInfluenceContent = (TextView) getView().findViewById(R.id.tv_character_influence_content);
    }
}
