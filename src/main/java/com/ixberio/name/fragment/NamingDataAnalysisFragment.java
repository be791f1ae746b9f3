/*
 * Shows a non-cancelable loading dialog, posts the naming inputs saved in SpUtil (surname, gender,
 * birth date, calendar type, birthplace) as JSON with a bearer token, and fills the analysis text
 * views from the reply. initData runs the steps in order: build the dialog, read the optional
 * intent extra, bind views, maybe hide a section, then start the request. The OkHttp callback runs
 * off the main thread, so every branch that touches views, toasts or the activity posts a Runnable
 * through runOnUiThread. The reply's "code" field picks the outcome: 200 renders the data, 312
 * shows the message and closes the activity, 1004 opens login, and anything else shows the
 * message.
 */
package com.ixberio.name.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.base.BaseFragmentTwo;
import com.ixberio.name.bean.HomeGetNameBean;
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
 * 起名综合解析
 */
public class NamingDataAnalysisFragment extends BaseFragmentTwo {
    /**
     * Intent extra read in initData; when it is null or empty, a successful reply's subs_id is
     * saved to SpUtil under "getNameSubsId".
     */
    private String mGetNameRecordDetails;
    private TextView mTvHomeGetNameSurname;
    private TextView mTvHomeGetNameGender;
    private TextView mTvHomeGetNameTime;
    private TextView mTvHomeGetNamePlace;
    private TextView mTvHomeGetNameTrueSun;
    private TextView mTvHomeGetNameNamingChineseCulture;
    private TextView mTvHomeGetNameWuxingResult;
    private TextView mTvHomeGetNameWuxingAnalysis;
    private TextView mTvHomeGetNameZhouyiAnalysis;
    private TextView mTvHomeGetNameShengxiaoAnalysis;
    private TextView mTvHomeGetNameXingzuoAnalysis;
    private LinearLayout mLl8;
    /**
     * Loading dialog shown before the request and dismissed by the failure, 200, 312 and fallback
     * branches, and again in onDestroy.
     */
    private AlertDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_naming_data_analysis;
    }

    @Override
    protected boolean setFragmentTarget() {
        return true;
    }


    @Override
    protected void initData() {
        View dialogView = View.inflate(getActivity(), R.layout.dialog, null);
        // setCancelable(false) keeps back presses from closing the loader, so only the code paths
        // above remove it.
        mDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).setView(dialogView).setCancelable(false).create();
        //获取Intent传递来的值
        Intent intent = getActivity().getIntent();
        mGetNameRecordDetails = intent.getStringExtra("getNameRecordDetails");
        mDialog.show();

        //取得控件
        initView();

        // Only the exact stored value "1" hides the section; any other value leaves it visible.
        if (SpUtil.getInstance().getString("freeColseFlag").equals("1")) {
            //当freeColseFlag的值为1的时候隐藏mLl8
            mLl8.setVisibility(View.GONE);
        }


        getNameResult();
    }

    /**
     * 获取起名综合解析信息
     */
    private void getNameResult() {
        // Keys are the JSON field names sent in the body; values are the strings SpUtil holds, and
        // ztys is always "2". Gson turns the map into an object such as
        // {"surname":"…","gender":"…",…}.
        Map<String, Object> params = new HashMap(2);
        params.put("surname", SpUtil.getInstance().getString("namingSurname"));
        params.put("gender", SpUtil.getInstance().getString("namingGender"));
        params.put("birth_date", SpUtil.getInstance().getString("namingTimeOfBirth"));
        params.put("date_type", SpUtil.getInstance().getString("namingCalendar"));
        params.put("birth_address", SpUtil.getInstance().getString("namingPlaceOfBirth"));
        params.put("ztys", "2");
        Gson gson = new Gson();
        String paramStr = gson.toJson(params);
        Log.e("paramStr:{}", paramStr);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://naming.example/getName")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();

        // A new client is built for each request, each with 10-second connect, read and write
        // timeouts; a timeout reaches onFailure as an IOException.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the text is kept in this local and reused by
                // the success Runnable to parse the bean.
                String string = response.body().string();
                Log.e("onResponse,{}", "首页起名的接口：" + string);

                // Both stay null if the body is not JSON or lacks "code" (JSONObject.get throws
                // for a missing key), and that case lands in the final else branch.
                String code = null, msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // toString makes a numeric 200 and a string "200" compare the same way against
                    // "200".
                    code = jsonObject.get("code").toString();
                    msg = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ("200".equals(code)) {//状态码为200，成功
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bean is parsed on the UI thread from the same text already
                            // checked for code 200.
                            HomeGetNameBean bean = new Gson().fromJson(string, HomeGetNameBean.class);
                            mTvHomeGetNameSurname.setText("姓氏：" + bean.getData().getSurname());
                            mTvHomeGetNameGender.setText("性别：" + bean.getData().getGender());
                            mTvHomeGetNameTime.setText("生日：" + bean.getData().getBirth_date());
                            mTvHomeGetNamePlace.setText("出生地：" + bean.getData().getBirth_address());
                            // Shows the second element of the ztys list from the reply.
                            mTvHomeGetNameTrueSun.setText("真太阳：" + bean.getData().getZtys().get(1).toString());
                            mTvHomeGetNameNamingChineseCulture.setText(bean.getData().getLuck_god());
                            mTvHomeGetNameWuxingResult.setText(bean.getData().getFive_line_count());
                            mTvHomeGetNameWuxingAnalysis.setText(bean.getData().getThree_five());
                            mTvHomeGetNameZhouyiAnalysis.setText(bean.getData().getGossip());
                            mTvHomeGetNameShengxiaoAnalysis.setText(bean.getData().getZodiac());
                            mTvHomeGetNameXingzuoAnalysis.setText(bean.getData().getConstellation());

                            // TextUtils.isEmpty treats a null extra and "" alike, so a missing
                            // extra also saves subs_id.
                            if (TextUtils.isEmpty(mGetNameRecordDetails)) {
                                Log.e("HomeGetNameActivity", "获取到值");
                                SpUtil.getInstance().putString("getNameSubsId", bean.getData().getSubs_id());
                            }

                            mDialog.dismiss();
                        }
                    });
                } else if ("312".equals(code)) {//状态码为312
                    // msg is assigned inside the try and is not effectively final, so it is copied
                    // before the anonymous Runnable captures it.
                    String finalMsg = msg;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), finalMsg, Toast.LENGTH_LONG).show();
                            // Finishing the host activity also ends this fragment; the dialog is
                            // dismissed after the finish call.
                            getActivity().finish();
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(code)) {
                    // This branch does not dismiss the dialog itself; onDestroy does that when the
                    // finished activity tears the fragment down.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();

                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity()
                                    .finish();
                        }
                    });

                }else {
                    String finalMsg = msg;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), finalMsg, Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Every view bound here is written in the success branch, and mLl8 is hidden in initData, so
     * this must run before either.
     */
    private void initView() {
        mTvHomeGetNameSurname = (TextView) getView().findViewById(R.id.tv_home_get_name_surname);
        mTvHomeGetNameGender = (TextView) getView().findViewById(R.id.tv_home_get_name_gender);
        mTvHomeGetNameTime = (TextView) getView().findViewById(R.id.tv_home_get_name_time);
        mTvHomeGetNamePlace = (TextView) getView().findViewById(R.id.tv_home_get_name_place);
        mTvHomeGetNameTrueSun = (TextView) getView().findViewById(R.id.tv_home_get_name_true_sun);
        mTvHomeGetNameNamingChineseCulture = (TextView) getView().findViewById(R.id.tv_home_get_name_naming_chinese_culture);
        mTvHomeGetNameWuxingResult = (TextView) getView().findViewById(R.id.tv_home_get_name_wuxing_result);
        mTvHomeGetNameWuxingAnalysis = (TextView) getView().findViewById(R.id.tv_home_get_name_wuxing_analysis);
        mTvHomeGetNameZhouyiAnalysis = (TextView) getView().findViewById(R.id.tv_home_get_name_zhouyi_analysis);
        mTvHomeGetNameShengxiaoAnalysis = (TextView) getView().findViewById(R.id.tv_home_get_name_shengxiao_analysis);
        mTvHomeGetNameXingzuoAnalysis = (TextView) getView().findViewById(R.id.tv_home_get_name_xingzuo_analysis);
        mLl8 = (LinearLayout) getView().findViewById(R.id.ll8);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from outliving the fragment when it is destroyed while
        // the request is still pending.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
