/*
 * Looks up a surname the user types and shows the result in two text views. Tapping confirm saves
 * the input to SpUtil, shows a blocking dialog, and posts the surname as JSON with the saved token
 * as a Bearer header. The OkHttp callback checks the reply's code on a background thread, then
 * switches to the UI thread. On "200" it fills the views; on any other code it toasts the server
 * message and closes the screen. The dialog is built once in initView and must exist before
 * onClick runs, because both callbacks dismiss it.
 */
package com.ixberio.name.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.BaiJiaXingResultBean;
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

public class BaiJiaXingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBaijiaxingBack;
    private TextView mTvBaijiaxingConfirm;
    private EditText mEtBaijiaxingContent;
    private TextView mTvBaijiaxingResult;
    private TextView mTvBaijiaxingResultXingshiqiyuan;
    private LinearLayout ll001;
    /**
     * Progress dialog built with setCancelable(false), so the user cannot back out of it; only the
     * network callbacks dismiss it.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baijiaxing);
        initView();
    }

    private void initView() {
        mIvBaijiaxingBack = (ImageView) findViewById(R.id.iv_baijiaxing_back);
        mEtBaijiaxingContent = (EditText) findViewById(R.id.et_baijiaxing_content);
        mTvBaijiaxingConfirm = (TextView) findViewById(R.id.tv_baijiaxing_confirm);
        mTvBaijiaxingResult = (TextView) findViewById(R.id.tv_baijiaxing_result);
        mTvBaijiaxingResultXingshiqiyuan = (TextView) findViewById(R.id.tv_baijiaxing_result_xingshiqiyuan);
        mIvBaijiaxingBack.setOnClickListener(this);
        mTvBaijiaxingConfirm.setOnClickListener(this);

        // Result container; onClick makes it visible as soon as a request is sent, before any
        // reply arrives.
        ll001 = (LinearLayout) findViewById(R.id.ll_001);

        View savePicDialogView = View.inflate(this, R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(BaiJiaXingActivity.this, AlertDialog.THEME_HOLO_LIGHT).setView(savePicDialogView).setCancelable(false).create();



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_baijiaxing_back:
                finish();
                break;
            case R.id.tv_baijiaxing_confirm:
                // An empty field only shows a toast; no request is sent and nothing is stored.
                if (TextUtils.isEmpty(mEtBaijiaxingContent.getText().toString())) {
                    Toast.makeText(BaiJiaXingActivity.this, "请先填写要查询的字", Toast.LENGTH_SHORT).show();
                } else {
                    //存放新华字典查询的数据
                    SpUtil.getInstance().putString("xinhuaDictionaryData", mEtBaijiaxingContent.getText().toString());

                    // The dialog is shown before the call is queued, so it covers the screen until
                    // a callback dismisses it; the input is already saved to SpUtil by then even
                    // if the lookup later fails.
                    mDialog.show();
                    getBaiJiaXingResultData(mEtBaijiaxingContent.getText().toString());
                    ll001.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    //获取百家姓的接口
    private void getBaiJiaXingResultData(String surname) {
        // The body is a one-key JSON object, e.g. input 张 gives {"surname":"张"}; the token read
        // from SpUtil goes into the Authorization header as "Bearer " plus its value.
        Map<String, Object> params = new HashMap<>(2);
        params.put("surname", surname);
        Gson gson = new Gson();
        //传的paramsStr的数据
        String paramStr = gson.toJson(params);
        Log.e("paramStr:{}", paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://naming.example/common/QueryNameOrigin")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(body)
                .build();

        // A new client is built for each call, with 10-second connect, read and write limits; a
        // timeout ends in onFailure.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        okHttpClient.newCall(request)//加入调度
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure only the dialog is closed; the views keep their old
                        // text and no message is shown.
                        Log.e("onFailure", String.valueOf(e.getMessage()));
                        mDialog.dismiss();


                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A response body can be read only once, so it is kept in a final string
                        // that both the code check and the Gson parse on the UI thread reuse.
                        final String string = response.body().string();
                        Log.e("onResponse,{}", "百家姓参数的接口：" + string);
                        String code = null;
                        String message = null;
                        // If the body is not JSON or lacks "code" or "message", the exception is
                        // only printed and code stays null, which sends the flow to the else
                        // branch below.
                        try {
                            JSONObject jb = new JSONObject(string);
                            code = jb.get("code").toString();
                            message = jb.get("message").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ("200".equals(code)) {

                            // Views may only be touched on the main thread, so the Gson parse and
                            // setText calls run inside runOnUiThread; getData() supplies the
                            // surname text and its intro.
                            BaiJiaXingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaiJiaXingResultBean baiJiaXingResultBean = new Gson().fromJson(string, BaiJiaXingResultBean.class);

                                    mTvBaijiaxingResult.setText(baiJiaXingResultBean.getData().getXing());
                                    mTvBaijiaxingResultXingshiqiyuan.setText(baiJiaXingResultBean.getData().getIntro());
                                    mDialog.dismiss();
                                }
                            });
                        } else {
                            // Any code other than "200", including a null code, toasts the server
                            // message and closes this screen; message is copied to a final local
                            // so the Runnable can capture it.
                            final String finalMessage = message;
                            BaiJiaXingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(BaiJiaXingActivity.this, finalMessage, Toast.LENGTH_SHORT).show();
                                    finish();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }


}
