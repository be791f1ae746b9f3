/*
 * Logs the user in with a phone number and an SMS code. onClick checks the input and hands a
 * parameter map to post(), which sends it as JSON on an OkHttp worker thread and then moves back
 * to the UI thread with the parsed answer. Only a 200 answer from the code-check endpoint reaches
 * loginSucceeded(). That method stores the token, the phone and any photo or nick name in SpUtil,
 * then opens MainActivity. Asking for a code also starts a 60-second countdown that locks the
 * request button, and onDestroy cancels it.
 */
package com.ixberio.name.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.MainActivity;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.SendSmsBean;
import com.ixberio.name.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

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

/**
 * 登录：手机号加短信验证码。成功后保存 token 与手机号，回到首页。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtLoginPhone;
    private EditText mEtLoginCode;
    private TextView mTvLoginGetCode;
    /**
     * Null until the first code request; kept only so onDestroy can stop the countdown.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        ImageView ivLoginBack = (ImageView) findViewById(R.id.iv_login_back);
        mEtLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mTvLoginGetCode = (TextView) findViewById(R.id.tv_login_get_code);
        TextView tvLoginConfirm = (TextView) findViewById(R.id.tv_login_confirm);
        ivLoginBack.setOnClickListener(this);
        mTvLoginGetCode.setOnClickListener(this);
        tvLoginConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once and trimmed here, because both the code request and the login check need it;
        // the back button ignores it.
        String phone = mEtLoginPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.tv_login_get_code:
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (phone.length() < 11) {
                    Toast.makeText(this, "请输入完整的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> paramMap = new HashMap<>(2);
                    paramMap.put("phone", phone);
                    paramMap.put("productCode", "famousmasterdemo");
                    post("https://api.naming-service.example/common/getSmsCode", paramMap, phone);
                    // The countdown starts as soon as the request is queued, not when it answers,
                    // so the button stays locked for 60 s whatever the outcome.
                    startTimer();
                }
                break;
            case R.id.tv_login_confirm:
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请先填写手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEtLoginCode.getText().toString().trim())) {
                    Toast.makeText(this, "请先填写验证码", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> paramMap = new HashMap<>(2);
                    paramMap.put("phone", phone);
                    paramMap.put("smsCode", mEtLoginCode.getText().toString().trim());
                    // The phone is passed along so that loginSucceeded stores the number that was
                    // actually verified.
                    post("https://api.naming-service.example/common/verifySmsCode", paramMap, phone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both SMS calls answer {code, message}; the code check also carries data.token on success.
     */
    private void post(final String url, Map<String, String> paramMap, final String phone) {
        // Gson turns the two-entry map into a flat JSON object, such as one with "phone" and
        // "smsCode" keys.
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        // A new client is built for every call, with 10-second limits for connecting, reading and
        // writing.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // enqueue runs the call off the main thread, and both callbacks arrive there too, so any
        // view or Toast work has to go through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged: the user sees no message, and a running countdown goes
                // on.
                Log.e("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so the text is kept in this variable for
                // the log, the Gson parse and loginSucceeded.
                final String string = response.body().string();
                // The regex masks the token value in the log, so "token":"abc" is written as
                // "token":"***".
                Log.e("onResponse,{}", "登录--短信的接口：" + string.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\""));
                final SendSmsBean sendSmsBean = new Gson().fromJson(string, SendSmsBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 200 shows the server's message. A 200 from
                        // getSmsCode does nothing more, because only the verify URL leads to
                        // login.
                        if (sendSmsBean.getCode() != 200) {
                            Toast.makeText(LoginActivity.this, sendSmsBean.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (url.endsWith("verifySmsCode")) {
                            loginSucceeded(string, phone);
                        }
                    }
                });
            }
        });
    }

    private void loginSucceeded(String responseStr, String phone) {
        try {
            // The token is read from the raw text with org.json rather than from SendSmsBean. A
            // missing "data" or "token" throws JSONException, and in that case nothing is stored.
            JSONObject data = new JSONObject(responseStr).getJSONObject("data");
            SpUtil.getInstance().putString("token", data.getString("token"));
            SpUtil.getInstance().putString("localNumber", phone);
            // photo and nickName are optional. When a key is absent, the value stored earlier
            // under that key is left as it was.
            if (data.has("photo")) {
                SpUtil.getInstance().putString("photo", data.getString("photo"));
            }
            if (data.has("nickName")) {
                SpUtil.getInstance().putString("nickName", data.getString("nickName"));
            }
        } catch (JSONException e) {
            Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            // Returning here skips the success toast and the navigation, so the user stays on the
            // login screen and can try again.
            return;
        }
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finish() then closes the login screen as well.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    private void startTimer() {
        mTvLoginGetCode.setEnabled(false);
        // The countdown runs 60000 ms with 1000 ms ticks. The label shows whole seconds by integer
        // division, so 59500 ms left is shown as "59s后可重发".
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvLoginGetCode.setText((millisUntilFinished / 1000) + "s后可重发");
            }

            @Override
            public void onFinish() {
                // Restores the label and lets the user ask for a new code.
                mTvLoginGetCode.setText("获取验证码");
                mTvLoginGetCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code was requested. Cancelling it stops ticks from writing
        // to the button after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
