/*
 * Shows the order summary for a naming package, takes a payment through one of two channels, and
 * checks the payment result before moving on. onCreate shows a non-cancelable dialog, posts the
 * user's stored details to the submit endpoint and fills the summary from the reply. Tapping a
 * channel icon sets payFlag and posts an order to the pay endpoint, whose reply is handed to
 * PayUtils.pay. The activity registers itself as a PayResultListener with PayListenerUtils, and
 * its onPaySuccess callback schedules a delayed query of the order state. Values pass between
 * these steps through SpUtil keys such as famousMasterSubsId and famousMasterPackageOrderId.
 * Replies are parsed on OkHttp's callback thread, and most view updates are posted back through
 * runOnUiThread.
 */
package com.ixberio.name.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.AliPayBean;
import com.ixberio.name.bean.FamousMasterNameBean;
import com.ixberio.name.bean.PayResultBean;
import com.ixberio.name.bean.WeiXinPayBean;
import com.ixberio.name.listener.PayResultListener;
import com.ixberio.name.util.PayListenerUtils;
import com.ixberio.name.util.PayUtils;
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
 * 支付界面
 */
public class FamousMasterSecondActivity extends BaseActivity implements View.OnClickListener, PayResultListener {

    //返回按钮
    private ImageView mIvFamousMasterSecondBack;
    //文本控件
    private TextView mTvFamousMasterSecondSurname, mTvFamousMasterSecondMan, mTvFamousMasterSecondPlaceOfBirth,
            mTvFamousMasterSecondTime,
            mTvFamousMasterSecondGregorianCalendar, mTvFamousMasterSecondCharacterLabel,
            mTvFamousMasterSecondPhone, mTvFamousMasterSecondPackages,
            mTvFamousMasterSecondPrice, mTvFamousMasterSecondType,
            mTvFamousMasterSecondNum, mTvDimension, mTvFamousMasterSecondCount;
    //弹窗
    private AlertDialog mDialog;

    /**
     * Payment channel icons; each click sets payFlag before initiatePay runs.
     */
    private ImageView mIvFamousMasterSecondWeixin, mIvFamousMasterSecondZhifubao;

    /**
     * Parsed pay-endpoint reply for the WECHAT channel, kept in a field so the runOnUiThread
     * Runnable can read it after the network callback has returned.
     */
    private WeiXinPayBean mWeiXinPayBean;
    /**
     * Parsed pay-endpoint reply for the ALIPAY channel, read the same way by the Runnable that
     * starts the payment.
     */
    private AliPayBean mAliPayBean;
    /**
     * Parsed pay-query reply, read on the UI thread to choose between the success screen and
     * onPayError.
     */
    private PayResultBean mPayResultBean;

    /**
     * Channel chosen by the last click, either "WECHAT" or "ALIPAY". initiatePay sends it as
     * payChannel, and its response callback branches on it again, so it has to stay unchanged
     * between the request and the reply.
     */
    private String payFlag;

    /**
     * initView must run before the setText calls below and before any submitName reply, because
     * both write to the bound TextViews.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_master_second);
        // The dialog layout is inflated with no parent and used as the whole dialog view. This one
        // instance is shown again for every later wait, and setCancelable(false) means only an
        // explicit dismiss or onDestroy removes it.
        View view = View.inflate(this, R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                //自定义样式
                .setView(view)
                .setCancelable(false)
                .create();
        mDialog.show();
        //初始化控件
        initView();
        //提交起名页的信息
        submitName();
        //添加支付结果的监听
        PayListenerUtils.getInstance(this).addListener(this);
        // Logs each SpUtil value this screen reads; the keys match those used by submitName and
        // initiatePay, including the famoutMasterPackagesId spelling used for goodsId.
        Log.e("FamousMasterSecondActiv", "姓氏：" + SpUtil.getInstance().getString("famousMasterSurname"));
        Log.e("FamousMasterSecondActiv", "男女：" + SpUtil.getInstance().getString("famousMasterManOrWoman"));
        Log.e("FamousMasterSecondActiv", "出生日期：" + SpUtil.getInstance().getString("famousMasterTime"));
        Log.e("FamousMasterSecondActiv", "阴阳历：" + SpUtil.getInstance().getString("famousMasterGregorianCalendar"));
        Log.e("FamousMasterSecondActiv", "出生地点：" + SpUtil.getInstance().getString("famousMasterPlaceOfBirth"));
        Log.e("FamousMasterSecondActiv", "手机号码：" + SpUtil.getInstance().getString("localNumber"));
        Log.e("FamousMasterSecondActiv", "性格标签：" + SpUtil.getInstance().getString("famousMasterCharacterLabel"));
        Log.e("FamousMasterSecondActiv", "套餐id：" + SpUtil.getInstance().getString("famoutMasterPackagesId"));
        Log.e("FamousMasterSecondActiv", "套餐名称：" + SpUtil.getInstance().getString("famousMasterPackagesName"));
        Log.e("FamousMasterSecondActiv", "套餐金额：" + SpUtil.getInstance().getString("famousMasterPackagesPrice"));
        Log.e("FamousMasterSecondActiv", "famousMasterPackagesType：" + SpUtil.getInstance().getString("famousMasterPackagesType"));
        Log.e("FamousMasterSecondActiv", "famousMasterPackagesNamesNum：" + SpUtil.getInstance().getString("famousMasterPackagesNamesNum"));
        Log.e("FamousMasterSecondActiv", "famousMasterPackagesNameDays：" + SpUtil.getInstance().getString("famousMasterPackagesNameDays"));
        Log.e("FamousMasterSecondActiv", "famousMasterPackagesScope：" + SpUtil.getInstance().getString("famousMasterPackagesScope"));
        // These four package fields are filled straight from SpUtil, without waiting for the
        // submit reply, unlike the other summary fields.
        mTvFamousMasterSecondType.setText(SpUtil.getInstance().getString("famousMasterPackagesType"));
        mTvFamousMasterSecondNum.setText(SpUtil.getInstance().getString("famousMasterPackagesNamesNum"));
        mTvFamousMasterSecondCount.setText(SpUtil.getInstance().getString("famousMasterPackagesNameDays"));
        mTvDimension.setText(SpUtil.getInstance().getString("famousMasterPackagesScope"));

    }

    //初始化控件
    private void initView() {
        // Binds every view that the callbacks write to and routes the back button and both channel
        // icons to onClick. The channel icon ids are spelled secnod, and onClick matches them as
        // they stand.
        mIvFamousMasterSecondBack = findViewById(R.id.iv_famous_master_second_back);
        mTvFamousMasterSecondSurname = findViewById(R.id.tv_famous_master_second_surname);
        mTvFamousMasterSecondMan = findViewById(R.id.tv_famous_master_second_man);
        mTvFamousMasterSecondPlaceOfBirth = findViewById(R.id.tv_famous_master_second_place_of_birth);
        mTvFamousMasterSecondTime = findViewById(R.id.tv_famous_master_second_time);
        mTvFamousMasterSecondGregorianCalendar = findViewById(R.id.tv_famous_master_second_gregorian_calendar);
        mTvFamousMasterSecondCharacterLabel = findViewById(R.id.tv_famous_master_second_character_label);
        mTvFamousMasterSecondPhone = findViewById(R.id.tv_famous_master_second_phone);
        mTvFamousMasterSecondPackages = findViewById(R.id.tv_famous_master_second_packages);
        mTvFamousMasterSecondPrice = findViewById(R.id.tv_famous_master_second_price);
        mTvFamousMasterSecondType = findViewById(R.id.tv_direction_type);
        mTvFamousMasterSecondNum = findViewById(R.id.tv_famous_master_second_num);
        mTvDimension = findViewById(R.id.tv_dimension);
        mTvFamousMasterSecondCount = findViewById(R.id.tv_famous_master_second_count);
        mIvFamousMasterSecondWeixin = findViewById(R.id.tv_famous_master_secnod_weixin);
        mIvFamousMasterSecondZhifubao = findViewById(R.id.tv_famous_master_secnod_zhifubao);
        mIvFamousMasterSecondWeixin.setOnClickListener(this);
        mIvFamousMasterSecondZhifubao.setOnClickListener(this);
        mIvFamousMasterSecondBack.setOnClickListener(this);
    }

    /***
     * 提交起名页的信息
     */
    private void submitName() {
        // Builds the JSON body from the details stored under the famousMaster keys plus
        // localNumber; Gson writes this Map<String, String> as one flat object with seven string
        // fields.
        Map<String, String> paramMap = new HashMap<String, String>(2);
        paramMap.put("surname", SpUtil.getInstance().getString("famousMasterSurname"));
        paramMap.put("gender", SpUtil.getInstance().getString("famousMasterManOrWoman"));
        paramMap.put("birth_date", SpUtil.getInstance().getString("famousMasterTime"));
        paramMap.put("date_type", SpUtil.getInstance().getString("famousMasterGregorianCalendar"));
        paramMap.put("birth_address", SpUtil.getInstance().getString("famousMasterPlaceOfBirth"));
        paramMap.put("mobile", SpUtil.getInstance().getString("localNumber"));
        paramMap.put("personalityTag", SpUtil.getInstance().getString("famousMasterCharacterLabel"));
        Gson gson = new Gson();
        String paramStr = gson.toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, paramStr);
        // Each request in this class sends the stored token as a Bearer Authorization header, with
        // the same content type, as initiatePay and payOrderResultQuery also do.
        Request request = new Request.Builder().url("https://api.example/submitName")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(body).build();
        // A new client is built for each request, using the socket factory and hostname verifier
        // from SSLSocketClient and 10-second connect, read and write timeouts. The other two
        // request methods repeat this setup.
        OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().
                sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                //链接超时
                .connectTimeout(10, TimeUnit.SECONDS)
                //读取超时
                .readTimeout(10, TimeUnit.SECONDS)
                //写入超时
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // enqueue runs the call off the main thread and invokes the callback on an OkHttp thread,
        // which is why the view changes below are wrapped in runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error the dialog is dismissed with no toast, so the summary fields
                // that come from the reply stay empty.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a final String because an OkHttp response body can be
                // consumed only once, and the UI Runnable parses this same text again with Gson.
                final String string = response.body().string();
                Log.e("onResponse,{}", "林大师起名提交姓名参数的接口：" + string);
                // code and message start as null. If the body is not JSON or lacks a key, the
                // JSONException leaves any value not yet read as null, and a null code matches no
                // branch below, so control falls to the last else.
                String code = null;
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    code = jsonObject.get("code").toString();
                    message = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only code "200" parses the full FamousMasterNameBean and fills the summary; the
                // other codes show the server message or redirect.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            FamousMasterNameBean famousMasterNameBean = gson.fromJson(string, FamousMasterNameBean.class);
                            mTvFamousMasterSecondSurname.setText(famousMasterNameBean.getData().getSurname());
                            // Gender is compared as the string "1"; any other value shows the
                            // second label.
                            if (famousMasterNameBean.getData().getGender().equals("1")) {
                                mTvFamousMasterSecondMan.setText("男");
                            } else {
                                mTvFamousMasterSecondMan.setText("女");
                            }
                            mTvFamousMasterSecondPlaceOfBirth.setText(famousMasterNameBean.getData().getBirthAddress());
                            mTvFamousMasterSecondTime.setText(famousMasterNameBean.getData().getBirthDate());
                            // dateType is compared as a number here, unlike gender: 1 selects the
                            // first calendar label and any other number selects the second.
                            if (famousMasterNameBean.getData().getDateType() == 1) {
                                mTvFamousMasterSecondGregorianCalendar.setText("公历");
                            } else {
                                mTvFamousMasterSecondGregorianCalendar.setText("农历");
                            }
                            // A null or empty personality tag shows a prompt text instead of
                            // leaving the field blank.
                            if (TextUtils.isEmpty(famousMasterNameBean.getData().getPersonalityTag())) {
                                mTvFamousMasterSecondCharacterLabel.setText("您未选择性格标签");
                            } else {
                                mTvFamousMasterSecondCharacterLabel.setText(famousMasterNameBean.getData().getPersonalityTag());
                            }

                            // Phone, package name and price come from SpUtil, not from the reply.
                            // The price gets a "¥ " prefix, so a stored 99 shows as "¥ 99".
                            mTvFamousMasterSecondPhone.setText(SpUtil.getInstance().getString("localNumber"));
                            mTvFamousMasterSecondPackages.setText(SpUtil.getInstance().getString("famousMasterPackagesName"));
                            mTvFamousMasterSecondPrice.setText("¥ " + SpUtil.getInstance().getString("famousMasterPackagesPrice"));
                            // Saves the subsId returned by the server. initiatePay reads
                            // famousMasterSubsId, so a payment click depends on this reply having
                            // arrived; otherwise it sends whatever the key already holds.
                            SpUtil.getInstance().putString("famousMasterSubsId", famousMasterNameBean.getData().getSubsId());
                            mDialog.dismiss();
                        }
                    });
                } else if ("315".equals(code)) {
                    // message is copied into a final local so the anonymous Runnable can capture
                    // it. For code "315" the server message is shown and the activity finishes.
                    final String finalMessage = message;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FamousMasterSecondActivity.this, finalMessage, Toast.LENGTH_LONG).show();
                            finish();
                            mDialog.dismiss();
                        }
                    });

                } else if ("1004".equals(code)) {
                    // Code "1004" shows a login prompt, finishes this screen and opens
                    // LoginActivity. The dialog is not dismissed here; onDestroy dismisses it once
                    // finish() takes effect.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Any other code, including a null one from an unparseable body, shows the
                    // server message and leaves the user on this screen with the summary unfilled.
                    final String finalMessage = message;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FamousMasterSecondActivity.this, finalMessage, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each payment icon shows the dialog again before initiatePay, so it covers the screen
        // until the pay reply, a payment callback or the result query dismisses it.
        switch (v.getId()) {
            case R.id.iv_famous_master_second_back://返回按钮
                finish();
                break;
            case R.id.tv_famous_master_secnod_weixin://微信支付
                // payFlag is written before initiatePay because that method both sends it and
                // reads it again in its response callback.
                payFlag = "WECHAT";
                mDialog.show();
                initiatePay();
                break;
            case R.id.tv_famous_master_secnod_zhifubao://支付宝支付
                payFlag = "ALIPAY";
                mDialog.show();
                initiatePay();
                break;
            default:
                break;
        }
    }

    /***
     * 发起微信或支付宝支付
     */
    private void initiatePay() {
        // The body mixes strings from SpUtil with the fixed integers orderType 1, source 1 and
        // isUrgent 0, hence Map<String, Object>. Gson writes the integers as JSON numbers and the
        // SpUtil values as strings.
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("goodsId", SpUtil.getInstance().getString("famoutMasterPackagesId"));
        paramMap.put("payChannel", payFlag);
        paramMap.put("orderType", 1);
        paramMap.put("source", 1);
        paramMap.put("isUrgent", 0);
        // amt is read from famousMasterPackagesPriceInt, a different key from the
        // famousMasterPackagesPrice shown on screen.
        paramMap.put("amt", SpUtil.getInstance().getString("famousMasterPackagesPriceInt"));
        paramMap.put("greatMasterId", SpUtil.getInstance().getString("famoutMasterId"));
        // subsId is the value saved from the submitName reply.
        paramMap.put("subsId", SpUtil.getInstance().getString("famousMasterSubsId"));
        Gson gson = new Gson();
        String paramStr = gson.toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, paramStr);
        Request request = new Request.Builder().url("https://api.example/api/pay/sendPay")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(body).build();
        OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().
                sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                //链接超时
                .connectTimeout(10, TimeUnit.SECONDS)
                //读取超时
                .readTimeout(10, TimeUnit.SECONDS)
                //写入超时
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // The reply arrives on an OkHttp thread, and payFlag is read there, after the click that
        // set it.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error only dismisses the dialog; the user can tap a channel icon again
                // to retry.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike submitName, this String is not captured by a Runnable. The Runnables read
                // the parsed beans from fields instead.
                String string = response.body().string();
                Log.e("onResponse,{}", "大师起名支付订单的接口：" + string);
                // Same parsing as submitName: a missing key or a non-JSON body leaves code null
                // and sends control to the final else.
                String code = null;
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    code = jsonObject.get("code").toString();
                    message = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // payFlag selects which bean class the reply is parsed into. Within either
                // channel, a "200" reply whose data code is not "SUCCESS" is shown as a failed
                // payment.
                if ("200".equals(code)) {
                    if (payFlag.equals("WECHAT")) {
                        Log.e("FamousMasterSecondActi", "微信支付");
                        Gson gson = new Gson();
                        mWeiXinPayBean = gson.fromJson(string, WeiXinPayBean.class);
                        if (mWeiXinPayBean.getData().getCode().equals("SUCCESS")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String appid = mWeiXinPayBean.getData().getAppid();
                                    String partnerid = mWeiXinPayBean.getData().getPartnerid();
                                    String prepayid = mWeiXinPayBean.getData().getPrepayid();
                                    String packageX = mWeiXinPayBean.getData().getPackageX();
                                    String noncestr = mWeiXinPayBean.getData().getNoncestr();
                                    String timestamp = mWeiXinPayBean.getData().getTimestamp();
                                    String sign = mWeiXinPayBean.getData().getSign();
                                    // The order id is saved before paying because
                                    // payOrderResultQuery later sends famousMasterPackageOrderId
                                    // as id.
                                    SpUtil.getInstance().putString("famousMasterPackageOrderId",
                                            mWeiXinPayBean.getData().getOrderId());
                                    //发起支付，参数以分隔符拼接
                                    PayUtils.getInstance(FamousMasterSecondActivity.this);
                                    // The seven fields are joined with one separator each, in the
                                    // order ! @ # $ & *, so appid A, partnerid P, prepayid X,
                                    // package K, noncestr N, timestamp T and sign S give
                                    // "A!P@X#K$N&T*S". The static pay receives 1 on this branch.
                                    PayUtils.pay(1, appid + "!" + partnerid + "@" + prepayid + "#"
                                            + packageX + "$" + noncestr + "&" + timestamp + "*" + sign);
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FamousMasterSecondActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    } else if (payFlag.equals("ALIPAY")) {
                        Log.e("FamousMasterSecondActi", "支付宝支付");
                        Gson gson = new Gson();
                        mAliPayBean = gson.fromJson(string, AliPayBean.class);
                        if (mAliPayBean.getData().getCode().equals("SUCCESS")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This channel passes the single orderInfo string to
                                    // PayUtils.pay with 2 instead of a joined field list, and
                                    // saves its order id the same way for the later query.
                                    final String orderInfo = mAliPayBean.getData().getOrderInfo();
                                    SpUtil.getInstance().putString("famousMasterPackageOrderId",
                                            mAliPayBean.getData().getOrderId());
                                    PayUtils.getInstance(FamousMasterSecondActivity.this);
                                    PayUtils.pay(2, orderInfo);
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FamousMasterSecondActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    // Replies other than "200" show the server message and dismiss the dialog
                    // without saving any order id.
                    final String finalMessage = message;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FamousMasterSecondActivity.this, finalMessage, Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPaySuccess() {
        // Handler() with no argument binds to the calling thread's looper. The query runs 4000 ms
        // after the success callback, and the dialog stays up until the query's reply dismisses
        // it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("FamousMasterSecondActiv", "两秒钟过后的操作");
                payOrderResultQuery();
            }
        }, 4000);
    }

    @Override
    public void onPayError() {
        // Shows a failure message through PayUtils and dismisses the dialog. payOrderResultQuery
        // also calls this, from its UI Runnable, for any order state other than 9.
        PayUtils.showMessage("支付失败");
        mDialog.dismiss();
    }

    @Override
    public void onPayCancel() {
        // Cancel dismisses the dialog the same way and runs no result query; payFlag and the saved
        // order id stay as they are until the next click.
        PayUtils.showMessage("取消支付");
        mDialog.dismiss();
    }

    /***
     * 发起支付结果验证请求
     */
    private void payOrderResultQuery() {
        Log.e("FamousMasterSecondActiv", "发起支付结果验证请求");
        // Sends only the order id saved from initiatePay's reply. Each new payment reply
        // overwrites that key, so the query checks the most recent order.
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("id", SpUtil.getInstance().getString("famousMasterPackageOrderId"));
        Gson gson = new Gson();
        String paramStr = gson.toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, paramStr);
        Request request = new Request.Builder().url("https://api.example/api/pay/query")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(body).build();
        OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().
                sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                //链接超时
                .connectTimeout(10, TimeUnit.SECONDS)
                //读取超时
                .readTimeout(10, TimeUnit.SECONDS)
                //写入超时
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error here dismisses the dialog with no message, so the user stays on
                // this screen without knowing the order state.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike the other two callbacks, only code is read, because no server message is
                // shown on this path.
                String string = response.body().string();
                Log.e("onResponse,{}", "林大师起名的支付结果验证接口：" + string);
                String code = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A "200" reply is parsed into PayResultBean on the network thread, and the state
                // check is posted to the UI thread.
                if ("200".equals(code)) {
                    Gson gson = new Gson();
                    mPayResultBean = gson.fromJson(string, PayResultBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only orderState 9 leads to success. That branch stores the order id,
                            // creation time and pay channel under famousMaster keys and then opens
                            // FamousMasterFourthActivity without finishing this one.
                            if (mPayResultBean.getData().getOrderState() == 9) {
                                Toast.makeText(FamousMasterSecondActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                SpUtil.getInstance().putString("famousMasterOrderId", mPayResultBean.getData().getOrderId());
                                SpUtil.getInstance().putString("famousMasterCreateTime", mPayResultBean.getData().getCreateTime());
                                SpUtil.getInstance().putString("famousMasterPayType", mPayResultBean.getData().getPayChannel());
                                startActivity(new Intent(FamousMasterSecondActivity.this, FamousMasterFourthActivity.class));
                                mDialog.dismiss();
                            } else {
                                // Not paid (yet): reported as a failed payment.
                                onPayError();
                            }
                        }
                    });
                } else {
                    // Any non-"200" code, including a null one from an unparseable body, just
                    // dismisses the dialog with no toast.
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so PayListenerUtils no longer calls back into
        // this activity. The dialog is dismissed too, which covers the "1004" path that finishes
        // without dismissing it.
        PayListenerUtils.getInstance(this).removeListener(this);
        if (null != mDialog) {
            mDialog.dismiss();
        }

    }
}
