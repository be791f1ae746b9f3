/*
 * Shows a name-test result screen and sells the matching package. On creation it shows a loading
 * dialog that cannot be cancelled and sends two independent HTTP calls: one fetches the first
 * package's price and id, and the other posts the stored test inputs and fills in the score, names
 * and surname. Tapping the pay view opens a bottom sheet whose option posts an order, saves the
 * returned order id in SpUtil and hands the order to PayUtils. PayListenerUtils then calls
 * onPaySuccess, onPayError or onPayCancel; on success the order is queried after 4000 ms, and
 * state 9 opens the details screen. The field mDialog is the loading dialog shared by all these
 * steps, and most ending paths dismiss it.
 */
package com.ixberio.name.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.AliPayBean;
import com.ixberio.name.bean.GetNamePackagesBean;
import com.ixberio.name.bean.HomeNameMeasurementBean;
import com.ixberio.name.bean.PayResultBean;
import com.ixberio.name.bean.WeiXinPayBean;
import com.ixberio.name.listener.PayResultListener;
import com.ixberio.name.util.PayListenerUtils;
import com.ixberio.name.util.PayUtils;

import com.ixberio.name.util.SpUtil;
import com.ixberio.name.util.StaticFunctions;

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
 * Registered with PayListenerUtils as a PayResultListener from onCreate until onDestroy removes
 * it, so payment outcomes reach the three callback methods below.
 */
public class HomeNameMeasurementActivity extends BaseActivity implements View.OnClickListener, PayResultListener {
    private ImageView mIvHomeNameMeasurementBack;
    private TextView mTvHomeNameMeasurementPrice,mTvPhoneticSpell1,mTvPhoneticSpell2,mTvPhoneticSpell3;
    //接受三个名字的控件
    private TextView mTvGetNameName1,mTvGetNameName2,mTvGetNameName3,mTvSurname,mTvSurnameInfo,mTvTestScore;
    private  TextView  mIvPleasePay;
    /**
     * Sent as payChannel. onCreate and the sheet's only option both set it to "ALIPAY", and the
     * pay reply is parsed with the bean that matches it.
     */
    private  String payFlag;
    /**
     * Id of data[0] from the package list reply, sent later as goodsId. It stays null until that
     * reply has arrived with code 200.
     */
    private  String  mId;
    private WeiXinPayBean mWeiXinPayBean;
    private AliPayBean mAliPayBean;
    /**
     * Rebuilt on every showPayDialog call, so only the latest sheet is kept for dismissal in
     * onDestroy.
     */
    private  Dialog mDialogPay;
    /**
     * Assigned on the OkHttp worker thread and then read inside the posted Runnable.
     */
    private  PayResultBean mPayResultBean;
    private  View mPayDialogView;
    /**
     * Loading dialog shared by every request in this screen; it is shown in onCreate and again
     * before each payment.
     */
    private AlertDialog mDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_name_measurement);
        PayListenerUtils.getInstance(this).addListener(this);
        // Because setCancelable(false) blocks back presses and outside taps, the dialog stays up
        // until a response path dismisses it. The package request never dismisses it, so on a
        // normal start the result request closes it.
        View contentView = View.inflate(this, R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(contentView)
                .setCancelable(false)
                .create();
        mDialog.show();
        // Default channel, set before any click can reach initiatePay.
        payFlag="ALIPAY";
        // Views must be bound before the requests start, because their callbacks write into these
        // fields.
        initView();
        // Both requests are enqueued without waiting on each other, so their replies may arrive in
        // either order.
        getNameMeasurementPackages();
        getNameMeasurementResult();
    }

    /**
     * Posts packType 1 and sysType 3 to the package list endpoint. On code 200 it shows the first
     * entry's amount and keeps that entry's id in mId. A failure is only logged and other codes
     * are ignored, which leaves the price text and mId unchanged.
     */
    private void getNameMeasurementPackages() {
        //首页测名套餐参数
        int packType=1; //  int	套餐类型,1：测名套餐,2：取名套餐
        int sysType=3; // int	目标系统,1：安卓,2：IOS,3：公共
        Map<String, Object> paramMap=new HashMap<>(2);
        paramMap.put("packType",packType); //   int	套餐类型,1：测名套餐,2：取名套餐
        paramMap.put("sysType",sysType); //  int	目标系统,1：安卓,2：IOS,3：公共
        // Produces an object such as {"packType":1,"sysType":3}; the key order follows HashMap
        // iteration.
        String paramStr= new Gson().toJson(paramMap);
        Log.e("paramStr:{}",paramStr);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=utf-8"),paramStr);
        Request request = new Request.Builder()
                .url("https://service.example/api/package/queryList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer "+SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        // Every request in this class builds its own client with 10-second connect, read and write
        // timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp worker thread, so view updates are posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure",e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so its text is kept in a final local
                // that the Runnable also uses.
                final  String  responseText=response.body().string();
                Log.e("onResponse,{}","获取套餐参数的接口："+responseText);
                String  code=null;
                // If the body is not JSON or has no "code" key, the JSONException is caught and
                // code stays null, so the 200 branch below is skipped.
                try {
                    JSONObject jsonObject=new JSONObject(responseText);
                    code=jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("200".equals(code)){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //下面是分析具体的数据
                                GetNamePackagesBean getNamePackagesBean=new Gson().fromJson(responseText,GetNamePackagesBean.class);
                                // Only data[0] is used, so an empty data list throws here. The
                                // amount is passed through StaticFunctions.fen2yuan and 元 is
                                // appended.
                                mTvHomeNameMeasurementPrice.setText(StaticFunctions.fen2yuan(getNamePackagesBean.getData().get(0).getAmt())+"元");
                                mId=getNamePackagesBean.getData().get(0).getId();

                            }
                        });


                }
            }
        });
    }

    /**
     * Posts five values read from SpUtil plus ztys "1", then routes the reply by its code. Code
     * 200 fills the result views and saves subs_id. Codes 314 and 315 show the server message and
     * close the screen. Code 1004 opens LoginActivity. Any other code, including null from an
     * unparsable body, shows the message and keeps the screen open.
     */
    private void getNameMeasurementResult() {
        Map<String, Object> paramMap=new HashMap<>(2);
        paramMap.put("test_name",SpUtil.getInstance().getString("nameMeasurementSurname")); // String	是	待测姓名共1个
        paramMap.put("gender",SpUtil.getInstance().getString("nameMeasurementMaonOrWoman")); // String	是	用户性别  1 男,2 女
        paramMap.put("birth_date",SpUtil.getInstance().getString("nameMeasurementTimeOfBirth")); // String	String	是	公历时间戳或阴历
        paramMap.put("date_type",SpUtil.getInstance().getString("nameMeasurementGregorianCalendar"));
        paramMap.put("birth_address",SpUtil.getInstance().getString("nameMeasurementPlaceOfBirth"));
        paramMap.put("ztys","1");
        String paramStr= new Gson().toJson(paramMap);
        Log.e("paramStr:{}",paramStr);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=utf-8"),paramStr);
        Request request = new Request.Builder()
                .url("https://service.example/detectName")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer "+SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" before it is
                // logged.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final  String  responseText=response.body().string();
                Log.e("onResponse,{}","首页测名的接口："+responseText);
                String  code=null;
                String message=null;
                // code is read before message, so a reply that has "code" but no "message" keeps
                // its code and leaves finalMessage null for the toasts.
                try {
                    JSONObject jsonObject=new JSONObject(responseText);
                    code=jsonObject.get("code").toString();
                    message=jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the anonymous Runnables can capture it.
                final String finalMessage=message;
                if ("200".equals(code)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HomeNameMeasurementBean homeNameMeasurementBean=new Gson().fromJson(responseText,HomeNameMeasurementBean.class);
                            //存储订单号
                            SpUtil.getInstance().putString("nameMeasurementSubsId",homeNameMeasurementBean.getData().getSubs_id());
                            mTvTestScore.setText(homeNameMeasurementBean.getData().getTotal_score());
                            // Indexes 0 and 1 are read unconditionally, so the list must hold at
                            // least two names.
                            mTvGetNameName1.setText(homeNameMeasurementBean.getData().getName().getList().get(0));
                            mTvGetNameName2.setText(homeNameMeasurementBean.getData().getName().getList().get(1));
                            //判断名字是否是3
                            if (3 == homeNameMeasurementBean.getData().getName().getList().size()) {
                                mTvGetNameName3.setText(homeNameMeasurementBean.getData().getName().getList().get(2));
                            } else {
                                mTvGetNameName3.setVisibility(View.GONE);
                            }
                            mTvSurname.setText(homeNameMeasurementBean.getData().getSurname().getWord());
                            mDialog.dismiss();
                      }
                    });
                }else if ("314".equals(code)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNameMeasurementActivity.this, finalMessage, Toast.LENGTH_LONG).show();
                            // finish only marks the activity for closing, so dismissing the dialog
                            // afterwards still runs before the window is destroyed.
                            finish();
                            mDialog.dismiss();
                        }
                    });

                }else if ("315".equals(code)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNameMeasurementActivity.this, finalMessage, Toast.LENGTH_LONG).show();
                            finish();
                            mDialog.dismiss();
                        }
                    });
                }else if ("1004".equals(code)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This branch does not dismiss mDialog itself; finish leads to
                            // onDestroy, which dismisses it.
                            Toast.makeText(HomeNameMeasurementActivity.this, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            //返回到登陆界面
                            startActivity(new Intent(HomeNameMeasurementActivity.this,LoginActivity.class));
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNameMeasurementActivity.this, finalMessage, Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Binds the views that the response handlers write to, and makes this activity the click
     * listener for the back view and the pay view.
     */
    private void initView() {
        mIvHomeNameMeasurementBack=(ImageView)findViewById(R.id.iv_home_name_measurement_back) ;
        mTvHomeNameMeasurementPrice=(TextView)findViewById(R.id.tv_home_name_measurement_price);
        mTvPhoneticSpell1=(TextView)findViewById(R.id.item_more_name_phonetic_spell1);
        mTvPhoneticSpell2=(TextView)findViewById(R.id.item_more_name_phonetic_spell2);
        mTvPhoneticSpell3=(TextView)findViewById(R.id.item_more_name_phonetic_spell3);
        mTvGetNameName1=(TextView)findViewById(R.id.item_more_name_name1);
        mTvGetNameName2=(TextView)findViewById(R.id.item_more_name_name2);
        mTvGetNameName3=(TextView)findViewById(R.id.item_more_name_name3);
        mTvSurname=(TextView)findViewById(R.id.tv_surname);
        mTvSurnameInfo=(TextView)findViewById(R.id.tv_surname_info);
        mTvTestScore=(TextView)findViewById(R.id.tv_test_score);
        mIvPleasePay = (TextView) findViewById(R.id.iv_please_pay);
        mIvHomeNameMeasurementBack.setOnClickListener(this);
        mIvPleasePay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_name_measurement_back:
                finish();
                break;
            case R.id.iv_please_pay:
                showPayDialog();

                break;
            default:
        }
    }
    /**
     * Builds a new bottom sheet on each tap from its own layout. Only its image option gets a
     * click handler, which closes the sheet, sets payFlag to "ALIPAY", shows the loading dialog
     * again and starts an order for mId.
     */
    private void showPayDialog() {
        mDialogPay = new Dialog(HomeNameMeasurementActivity.this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        mPayDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_name_measurement_pay,null);
        ImageView ivNameMeasurementZhifubao = (ImageView)mPayDialogView.findViewById(R.id.iv_name_measurement_zhifubao);
        ivNameMeasurementZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogPay.dismiss();
                payFlag="ALIPAY";
                mDialog.show();
                // mId is still null here if the package reply has not arrived yet.
                initiatePay(mId,payFlag);

            }
        });
        mDialogPay.setContentView(mPayDialogView);
        // Setting gravity to the bottom and the width to the full display makes the dialog a sheet
        // along the screen's bottom edge.
        Window window = mDialogPay.getWindow();
        window.setGravity(Gravity.BOTTOM);//显示在底部
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(attributes);
        //显示对话框
        mDialogPay.show();
    }

    /**
     * Posts an order for goodsId through channel payFlag, with orderType 1, source 1 and the
     * subsId saved by the result request. On code 200 it parses the reply with the bean for that
     * channel. If the bean's data.code is "SUCCESS", it saves the order id and calls PayUtils.pay,
     * and the outcome returns later through the PayResultListener methods.
     */
    private  void  initiatePay(String goodsId,String payFlag){
        Map<String, Object> paramMap=new HashMap<>(2);
        paramMap.put("goodsId",goodsId); //   商品id
        paramMap.put("payChannel",payFlag); //  支付渠道  WECHAT 微信  ALIPAY支付宝
        paramMap.put("orderType",1);  //  订单类型  0:未知 1:测名 2:取名
        paramMap.put("source",1); //  交易来源 0:未知 1:app  2:小程序  3:公众号
        paramMap.put("subsId",SpUtil.getInstance().getString("nameMeasurementSubsId"));
        String paramStr= new Gson().toJson(paramMap);
        Log.e("paramStr:{}",paramStr);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=utf-8"),paramStr);
        Request request = new Request.Builder()
                .url("https://service.example/api/pay/sendPay")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer "+SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final  String  responseText=response.body().string();
                Log.e("onResponse,{}","测名支付订单的接口："+responseText);
                String  code=null;
                String message=null;
                try {
                    JSONObject jsonObject=new JSONObject(responseText);
                    code=jsonObject.get("code").toString();
                    message=jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String finalMessage=message;
                // Unlike the other branches, this one starts LoginActivity directly on the OkHttp
                // thread. It leaves mDialog for onDestroy to dismiss.
                if ("1004".equals(code)) {
                    startActivity(new Intent(HomeNameMeasurementActivity.this, LoginActivity.class));
                    finish();
                }else if ("200".equals(code)){
                    // payFlag here is the method parameter, which shadows the field, so the branch
                    // follows the channel this request was sent with.
                    if (payFlag.equals("WECHAT")) {
                        Log.e("HomeNameMeasurementActi","微信支付");
                        mWeiXinPayBean = new Gson().fromJson(responseText, WeiXinPayBean.class);
                        // Two codes are checked: the outer "code" from the JSON, and data.code
                        // inside the bean. Only "SUCCESS" starts a payment; any other value shows
                        // a toast and closes the loading dialog.
                        if (mWeiXinPayBean.getData().getCode().equals("SUCCESS")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                   //拉起微信支付
                                    String appid=mWeiXinPayBean.getData().getAppid();
                                    String  partnerid=mWeiXinPayBean.getData().getPartnerid();
                                    String  prepayid=mWeiXinPayBean.getData().getPrepayid();
                                    String  packageX=mWeiXinPayBean.getData().getPackageX();
                                    String  noncestr=mWeiXinPayBean.getData().getNoncestr();
                                    String  timestamp=mWeiXinPayBean.getData().getTimestamp();
                                    String  sign=mWeiXinPayBean.getData().getSign();
                                    // The order id is stored before payment starts because
                                    // payOrderResultQuery reads it back from SpUtil once the
                                    // payment callback fires.
                                    SpUtil.getInstance().putString("nameMeasurementPackageOrderId",mWeiXinPayBean.getData().getOrderId());
                                    // getInstance is called for its effect before the static pay
                                    // call, and its return value is not kept.
                                    PayUtils.getInstance(HomeNameMeasurementActivity.this);
                                    // The seven fields are joined into one string with the
                                    // separators ! @ # $ & * in that order. For example, fields A,
                                    // P, X, K, N, T and S give A!P@X#K$N&T*S, which is passed to
                                    // pay with type 1.
                                    PayUtils.pay(1,appid+"!"+partnerid+"@"+prepayid+"#"+packageX+"$"+noncestr+"&"+timestamp+"*"+sign);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeNameMeasurementActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    } else if (payFlag.equals("ALIPAY")) {
                        Log.e("HomeNameMeasurementActi","支付宝支付");
                        mAliPayBean = new Gson().fromJson(responseText, AliPayBean.class);
                        if (mAliPayBean.getData().getCode().equals("SUCCESS")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //拉起支付宝支付
                                    String orderInfo=mAliPayBean.getData().getOrderInfo();
                                    // Saved before pay starts because payOrderResultQuery reads
                                    // this key after the success callback.
                                    SpUtil.getInstance().putString("nameMeasurementPackageOrderId",mAliPayBean.getData().getOrderId());
                                    PayUtils.getInstance(HomeNameMeasurementActivity.this);
                                    // The server's orderInfo string is passed as it is, with type
                                    // 2.
                                    PayUtils.pay(2,orderInfo);

                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeNameMeasurementActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    }

            }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNameMeasurementActivity.this, finalMessage, Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * new Handler() uses the looper of the thread that calls this method. The single order query
     * starts 4000 ms after the callback.
     */
    @Override
    public void onPaySuccess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run(){
                Log.e("HomeNameMeasurementActi","两秒钟过后的操作");
                payOrderResultQuery();
            }
        }, 4000);
    }

    @Override
    public void onPayError() {
        // Also called from payOrderResultQuery when the order state is not 9, so that case shows
        // the same failure message.
        PayUtils.showMessage("支付失败");
        mDialog.dismiss();
    }

    @Override
    public void onPayCancel() {
        PayUtils.showMessage("取消支付");
        mDialog.dismiss();
    }

    /**
     * Posts the order id saved before payment to the query endpoint. On code 200 it parses the
     * result and checks the order state on the UI thread. A failure or any other code only
     * dismisses the loading dialog and shows no message.
     */
    private void payOrderResultQuery() {
        Log.e("HomeNameMeasurementActi","发起支付结果验证请求");
        Map<String, Object> paramMap=new HashMap<>(2);
        paramMap.put("id",SpUtil.getInstance().getString("nameMeasurementPackageOrderId")); //   订单id
        String paramStr= new Gson().toJson(paramMap);
        Log.e("paramStr:{}",paramStr);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json;charset=utf-8"),paramStr);
        Request request = new Request.Builder()
                .url("https://service.example/api/pay/query")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer "+SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final  String  responseText=response.body().string();
                Log.e("onResponse,{}","测名的支付结果验证接口："+responseText);
                String  code=null;
                try {
                    JSONObject jsonObject=new JSONObject(responseText);
                    code=jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("200".equals(code)){
                    // The parse runs on the worker thread, and the field is set before the
                    // Runnable that reads it is posted.
                    mPayResultBean=new Gson().fromJson(responseText, PayResultBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only orderState 9 closes this screen and opens the details screen.
                            // Any other state is reported as a failed payment, and no further
                            // query is made.
                            if (mPayResultBean.getData().getOrderState()==9){
                                Toast.makeText(HomeNameMeasurementActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                // finish only marks the activity for closing, so the details
                                // screen can still be started after it.
                                finish();
                                startActivity(new Intent(HomeNameMeasurementActivity.this, NameMeasurementDetailsActivity.class));
                                mDialog.dismiss();
                            } else {
                                // Not paid (yet): reported as a failed payment.
                                onPayError();
                            }
                        }
                    });
                } else {
                    // Non-200 replies close the loading dialog silently, and the user stays on
                    // this screen.
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Removing the listener stops PayListenerUtils from calling into this destroyed activity.
     * Dismissing both dialogs keeps either of them from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This call uses the same getInstance(this) access as the registration in onCreate, so the
        // listener is removed from the same PayListenerUtils it was added to.
        PayListenerUtils.getInstance(this).removeListener(this);
        if (mDialog != null){
            mDialog.dismiss();
        }
        if (mDialogPay!=null){
            mDialogPay.dismiss();
        }
    }
}
