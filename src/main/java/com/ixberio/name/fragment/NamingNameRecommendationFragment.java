/*
 * Shows the name results for the naming form values stored in SpUtil, and lets the user buy a
 * package that unlocks a paged list of more names, running the whole payment round trip. initData
 * registers the fragment as a pay listener, shows the blocking dialog and loads the results. When
 * the host intent carries "getNameRecordDetails", it also reveals the paged list at once. Tapping
 * the prompt or the confirm button loads the packages and opens a bottom pay sheet; a channel
 * button calls initiatePay, which saves the order id under "packageOrderId" and launches
 * PayUtils.pay. The pay callbacks then lead to payOrderResultQuery, and order state 9 reveals the
 * list. All five requests post JSON with a Bearer token from SpUtil, run on OkHttp threads, and
 * hand view work to the UI thread while sharing mDialog, pageNumber and mHasNext.
 */
package com.ixberio.name.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.activity.GetNameDetailsActivity;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.adapter.GetNamePackagesAdapter;
import com.ixberio.name.adapter.HomeGetNameAdapter;
import com.ixberio.name.adapter.MoreNameAdapter;
import com.ixberio.name.base.BaseFragmentTwo;
import com.ixberio.name.bean.AliPayBean;
import com.ixberio.name.bean.GetNameListBean;
import com.ixberio.name.bean.GetNamePackagesBean;
import com.ixberio.name.bean.HomeGetNameBean;
import com.ixberio.name.bean.PayResultBean;
import com.ixberio.name.bean.WeiXinPayBean;
import com.ixberio.name.listener.PayResultListener;
import com.ixberio.name.util.PayListenerUtils;
import com.ixberio.name.util.PayUtils;

import com.ixberio.name.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
 * Implements PayResultListener so PayListenerUtils can report the payment outcome here; the
 * fragment is added in initData and removed in onDestroy.
 */
public class NamingNameRecommendationFragment extends BaseFragmentTwo implements View.OnClickListener, PayResultListener {
    /**
     * One-based page index for the more-name list. The load-more listener raises it before asking
     * for the page, and the failure handler lowers it again for pages above 1. For example, from
     * page 2 a load-more sets 3, and if that call fails it drops back to 2, so the next load-more
     * asks for 3 again.
     */
    private int pageNumber = 1;
    /**
     * Bottom pay sheet, built anew by every showPayDialog call and dismissed in
     * payOrderResultQuery once the order reaches state 9.
     */
    private Dialog mDialogPay;
    private RecyclerView mNamingRecyclerview;
    /**
     * Package list from the last 200 reply of getGetNamePackages; showPayDialog builds its adapter
     * from it and reads its first entry.
     */
    private GetNamePackagesBean mGetNamePackagesBean;
    private GetNamePackagesAdapter mGetNamePackagesAdapter;

    //待支付的字段
    private String mId;
    /**
     * Kept in fields because the UI-thread runnables posted from onResponse read them after the
     * network thread has moved on.
     */
    private WeiXinPayBean mWeiXinPayBean;
    private AliPayBean mAliPayBean;
    private RecyclerView mNameResultRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Parsed query reply, stored on the network thread and read by the runnable that checks the
     * order state.
     */
    private PayResultBean mPayResultBean;
    private LinearLayout mLl1;
    private RecyclerView mMoreNameRecyclerview;
    private TextView mTvNamingNameRecommendationConfirm;
    private View mView1;
    private MoreNameAdapter mMoreNameAdapter;
    /**
     * Copied from each page reply's hasNext. The load-more listener uses it to choose between
     * asking for the next page and ending loading. It is false until the first page arrives.
     */
    private boolean mHasNext;
    /**
     * Rows shown by mMoreNameAdapter; a page-one reply replaces the list, and later pages are
     * appended through the adapter.
     */
    private List<GetNameListBean.DataBean> data = new ArrayList<>();
    //支付渠道：ALIPAY 或 WECHAT
    private String payFlag;
    /**
     * Non-cancelable progress dialog built in initData. Each user action shows it before its
     * request, and the reply handlers dismiss it, so the screen stays blocked while a call runs.
     */
    private AlertDialog mDialog;
    @Override
    protected boolean setFragmentTarget() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_naming_name_recommendation;
    }

    @Override
    protected void initData() {
        //该fragment中支付成功要回调
        PayListenerUtils.getInstance(getActivity()).addListener(this);

        // The dialog is created and shown before any request is sent, because every reply and
        // failure handler dismisses mDialog without a null check.
        View view = View.inflate(getActivity(), R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setView(view).setCancelable(false).create();
        mDialog.show();
        // The extra comes from the hosting activity's intent, not from fragment arguments. A
        // non-empty value means the user arrived from a naming record that may already be paid
        // for.
        String getNameRecordDetails = getActivity().getIntent().getStringExtra("getNameRecordDetails");
        // initView must run first, because the reply handlers of both requests below use the views
        // it looks up.
        initView();
        getNameResult();
        if (!TextUtils.isEmpty(getNameRecordDetails)) {
            Log.e("HomeGetNameActivity", "从起名记录过来的");
            mDialog.show();
            // Hides the purchase prompt and reveals the paged list, the same switch
            // payOrderResultQuery makes after a confirmed payment, then loads page 1.
            mLl1.setVisibility(View.GONE);
            mView1.setVisibility(View.GONE);
            mSmartRefresh.setVisibility(View.VISIBLE);
            mMoreNameRecyclerview.setVisibility(View.VISIBLE);
            //获取起名号码列表
            getMoreNameData(pageNumber);
        }
    }


    /**
     * 获取起名的结果列表
     */
    private void getNameResult() {
        // The request body is the five naming-form values that SpUtil holds plus the fixed ztys
        // value. Gson turns the map into one flat JSON object such as {"surname":…, "ztys":"2"},
        // with key order left to the HashMap.
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("surname",SpUtil.getInstance().getString("namingSurname"));
        paramMap.put("gender", SpUtil.getInstance().getString("namingGender"));
        paramMap.put("birth_date",SpUtil.getInstance().getString("namingTimeOfBirth"));
        paramMap.put("date_type",SpUtil.getInstance().getString("namingCalendar"));
        paramMap.put("birth_address",SpUtil.getInstance().getString("namingPlaceOfBirth"));
        //用户状态固定传2
        paramMap.put("ztys","2");
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        // The body is sent as UTF-8 JSON with a Bearer header built from the SpUtil "token" value;
        // the other four requests follow the same pattern.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://api.naming.example/getName")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
        // enqueue runs the callbacks on an OkHttp worker thread, so any view or adapter work below
        // is posted through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads and closes the body, so the text is kept in a local and parsed
                // again by Gson below.
                String string = response.body().string();
                Log.e("onResponse,{}", "首页起名的接口：" + string);
                String code = null;
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // If the body is not JSON or lacks "code", the JSONException leaves code null.
                    // A missing "message" leaves message null while code keeps its value. A null
                    // code matches neither known code and goes to the last else branch.
                    code = jsonObject.get("code").toString();
                    message = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The fragment may have been detached while the request ran.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Comparisons are written as "200".equals(code) so that a null code does not
                // throw.
                if ("200".equals(code)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The full body is parsed a second time, on the UI thread, into the
                            // typed result bean whose data list feeds the adapter.
                            HomeGetNameBean homeGetNameBean = new Gson().fromJson(string,HomeGetNameBean.class);
                            //名字结果列表
                            mNameResultRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            // 在这里执行需要在UI线程中运行的代码(获取列表)
                            HomeGetNameAdapter homeGetNameAdapter = new HomeGetNameAdapter(getActivity(),homeGetNameBean.getData().getList());
                            //设置适配器
                            mNameResultRecyclerview.setAdapter(homeGetNameAdapter);
                            // Tapping a result opens GetNameDetailsActivity with the row's tk and
                            // name_id as the "tk" and "nameId" extras.
                            homeGetNameAdapter.setViewClickListener(new HomeGetNameAdapter.ViewClickListener() {
                                @Override
                                public void onViewClick(int position, HomeGetNameBean.DataBean.ListBean dataBean) {
                                    //跳转到名字详情
                                    Log.e("NamingNameRecommendatio", "点击了：" + dataBean.getName().toString());
                                    Intent mIntent = new Intent(getActivity(), GetNameDetailsActivity.class);
                                    mIntent.putExtra("tk", dataBean.getTk());
                                    mIntent.putExtra("nameId", dataBean.getName_id());
                                    startActivity(mIntent);

                                }
                            });
                            // The blocking dialog closes only after the adapter and click listener
                            // are in place.
                            mDialog.dismiss();
                        }
                    });

                } else if ("1004".equals(code)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        }
                    });
                } else {
                    // message is copied into a local that is never reassigned, so the anonymous
                    // Runnable can capture it.
                    String finalMessage = message;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), finalMessage, Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                }

            }
        });

    }

    /**
     * Uses getView(), so the fragment's layout must already be inflated when this runs.
     */
    private void initView() {
        mNameResultRecyclerview = getView().findViewById(R.id.name_result_recyclerview);
        mSmartRefresh = getView().findViewById(R.id.smart_refresh);
        mMoreNameRecyclerview = getView().findViewById(R.id.more_name_recyclerview);
        // The more-name list gets its layout manager here, but its adapter only arrives with the
        // first page reply in getMoreNameData.
        mMoreNameRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLl1 = getView().findViewById(R.id.ll1);
        mView1 = getView().findViewById(R.id.view1);
        mTvNamingNameRecommendationConfirm = getView().findViewById(R.id.tv_naming_name_recommendation_confirm);
        mLl1.setOnClickListener(this);
        mTvNamingNameRecommendationConfirm.setOnClickListener(this);
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With a next page, the index is raised and the page requested. finishLoadMore is
                // called at once rather than on the reply, and the blocking dialog covers the
                // wait.
                if (mHasNext) {
                    mDialog.show();
                    pageNumber++;
                    getMoreNameData(pageNumber);
                    mSmartRefresh.finishLoadMore();
                }else{
                    // With no next page, both the adapter and the refresh layout are marked
                    // finished, so no further load-more requests are made.
                    mMoreNameAdapter.loadMoreEnd();
                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // The ll1 prompt row and the confirm text share one action: show the dialog and load the
        // packages that feed the pay sheet.
        switch (view.getId()) {
            default:
                break;
            case R.id.ll1:
            case R.id.tv_naming_name_recommendation_confirm:
                //获取套餐并弹出支付框
                mDialog.show();
                getGetNamePackages();
                break;
        }
    }
    /**
     * 获取套餐参数列表
     */
    private void getGetNamePackages() {
        // Fixed packType and sysType values select which packages the server lists.
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("packType",0);
        paramMap.put("sysType",3);
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://api.naming.example/api/package/queryList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string();
                Log.e("onResponse,{}", "获取套餐参数的接口：" + string);
                String code = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The fragment may have been detached while the request ran.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Only a 200 reply opens the pay sheet. Other codes close the dialog.
                if ("200".equals(code)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stored in the field before showPayDialog runs, because that method
                            // builds its adapter from this field.
                            mGetNamePackagesBean = new Gson().fromJson(string,GetNamePackagesBean.class);
                            showPayDialog();
                            mDialog.dismiss();
                        }
                    });

                } else {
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
     * Needs mGetNamePackagesBean with at least one package, since entry 0 is preselected. For
     * example, with packages A and B, A is highlighted and mId holds A's id; tapping B moves the
     * highlight and sets mId to B's id.
     */
    private void showPayDialog() {
        mDialogPay = new Dialog(getContext(), R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_naming_pay, null);
        mNamingRecyclerview = contentView.findViewById(R.id.naming_recyclerview);
        TextView iv_company_name_packages_zhifubao = contentView.findViewById(R.id.iv_company_name_packages_zhifubao);
        TextView iv_company_name_packages_weixin = contentView.findViewById(R.id.iv_company_name_packages_weixin);
        //1.首先给他给一个默认的值
        payFlag ="ALIPAY";

        //2.isWeixinPay为1时不显示微信支付
        if (SpUtil.getInstance().getString("isWeixinPay").equals("1")) {
            // When the stored "isWeixinPay" flag equals "1", the WECHAT button is hidden and only
            // the ALIPAY button remains.
            iv_company_name_packages_weixin.setVisibility(View.GONE);
        }
        //设置RecyclerView管理器
        mNamingRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //设置适配器
        mGetNamePackagesAdapter = new GetNamePackagesAdapter(getActivity(), mGetNamePackagesBean);
        mNamingRecyclerview.setAdapter(mGetNamePackagesAdapter);
        //设置条目点击方法
        mGetNamePackagesAdapter.setViewClickListener(new GetNamePackagesAdapter.ViewClickListener() {
            @Override
            public void onViewClick(int position, GetNamePackagesBean.DataBean dataBean) {
                // The highlight and mId change together, so the highlighted row is always the
                // package that a channel button will buy.
                mGetNamePackagesAdapter.setDefSelect(position);
                mId = dataBean.getId();
            }
        });
        // The first package is preselected, so a channel can be tapped without picking a package
        // first.
        mGetNamePackagesAdapter.setDefSelect(0);
        mId = mGetNamePackagesBean.getData().get(0).getId();
        iv_company_name_packages_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty package id only shows a toast. Otherwise the channel is recorded in
                // payFlag, the dialog is shown, and initiatePay gets the id and channel.
                if (TextUtils.isEmpty(mId)) {
                    Toast.makeText(getContext(), "请先选择套餐再进行支付", Toast.LENGTH_SHORT).show();
                } else {
                    payFlag = "ALIPAY";
                    mDialog.show();
                    initiatePay(mId, payFlag);
                }
            }
        });
        iv_company_name_packages_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mId)) {
                    Toast.makeText(getContext(), "请先选择套餐再进行支付", Toast.LENGTH_SHORT).show();
                } else {
                    payFlag = "WECHAT";
                    mDialog.show();
                    initiatePay(mId, payFlag);
                }
            }
        });
        //初始化视图
        mDialogPay.setContentView(contentView);
        // The window sits at the bottom and takes the full display width, giving the dialog its
        // action-sheet look.
        Window dialogWindow = mDialogPay.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        mDialogPay.show();
    }

    /**
     * 发起支付
     */
    private void initiatePay(String goodsId, String payFlag) {
        Map<String, Object> paramMap = new HashMap<>(2);
        // goodsId is the chosen package id, and subsId is the same "getNameSubsId" value that
        // getMoreNameData later uses to fetch the unlocked names.
        paramMap.put("goodsId", goodsId);
        paramMap.put("payChannel", payFlag);
        paramMap.put("orderType", 1);
        paramMap.put("source", 1);
        paramMap.put("subsId", SpUtil.getInstance().getString("getNameSubsId"));
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://api.naming.example/api/pay/sendPay")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string();
                Log.e("onResponse,{}", "起名支付订单的接口：" + string);
                String code = null;
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    code = jsonObject.get("code").toString();
                    message = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The fragment may have been detached while the request ran.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Inside the callback, payFlag is the captured method parameter, not the field.
                // Only "WECHAT" and "ALIPAY" are handled, and they are the only values the sheet's
                // buttons pass.
                if ("200".equals(code)) {
                    if (payFlag.equals("WECHAT")) {
                        Log.e("NamingNameRecommendatio", "微信支付");
                        // The WECHAT reply is parsed on the network thread and stored in the field
                        // that the posted runnable reads.
                        mWeiXinPayBean = new Gson().fromJson(string, WeiXinPayBean.class);
                        // Payment is launched only when the inner code is SUCCESS. Any other inner
                        // code is reported as a failed payment.
                        if (mWeiXinPayBean.getData().getCode().equals("SUCCESS")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String appId = mWeiXinPayBean.getData().getAppid();
                                    String partnerId = mWeiXinPayBean.getData().getPartnerid();
                                    String prepayId = mWeiXinPayBean.getData().getPrepayid();
                                    String packageValue = mWeiXinPayBean.getData().getPackageX();
                                    String nonceStr = mWeiXinPayBean.getData().getNoncestr();
                                    String timeStamp = mWeiXinPayBean.getData().getTimestamp();
                                    String sign = mWeiXinPayBean.getData().getSign();
                                    // The order id must be stored before payment is launched,
                                    // because payOrderResultQuery reads it back from SpUtil after
                                    // the payment callback and has no other way to get it.
                                    SpUtil.getInstance().putString("packageOrderId", mWeiXinPayBean.getData().getOrderId());
                                    PayUtils.getInstance(getActivity());
                                    // Type 1 is the WECHAT path. The seven reply fields are joined
                                    // in a fixed order with the separators ! @ # $ & *, as in
                                    // appId!partnerId@prepayId#package$nonce&timestamp*sign.
                                    PayUtils.pay(1, appId + "!" + partnerId + "@" + prepayId + "#" + packageValue + "$" + nonceStr + "&" + timeStamp+"*"+sign);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    } else if (payFlag.equals("ALIPAY")) {
                        Log.e("NamingNameRecommendatio", "支付宝支付");
                        //支付宝支付
                        mAliPayBean = new Gson().fromJson(string, AliPayBean.class);
                        // Same rule as the WECHAT branch: only an inner code of SUCCESS launches
                        // payment.
                        if (mAliPayBean.getData().getCode().equals("SUCCESS")) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //调起支付宝支付
                                    String orderInfo = mAliPayBean.getData().getOrderInfo();
                                    // As in the WECHAT branch, the order id is saved before
                                    // launching, so the later query can find this order.
                                    SpUtil.getInstance().putString("packageOrderId", mAliPayBean.getData().getOrderId());
                                    PayUtils.getInstance(getActivity());
                                    // Type 2 is the ALIPAY path and passes the server's orderInfo
                                    // string through unchanged.
                                    PayUtils.pay(2, orderInfo);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    String finalMessage = message;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), finalMessage, Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPaySuccess() {
        // new Handler() binds to the current thread's Looper, so this callback must arrive on a
        // thread that has one, such as the main thread. The result query then runs after 4000 ms.
        Handler handler = new Handler();
        //延迟4秒后再查询支付结果
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("NamingNameRecommendatio", "两秒钟过后的操作");
                //查询订单支付结果
                payOrderResultQuery();
            }
        }, 4000);

    }
    @Override
    public void onPayError() {
        // Also reached from payOrderResultQuery when the queried order is not in state 9; either
        // way the pay sheet stays open for another try.
        PayUtils.showMessage("支付失败");
        mDialog.dismiss();
    }
    @Override
    public void onPayCancel() {
        // A cancelled payment only closes the blocking dialog, leaving the pay sheet open.
        PayUtils.showMessage("取消支付");
        mDialog.dismiss();
    }

    /**
     * 支付以后的请求接口
     */
    private void payOrderResultQuery() {
        Log.e("NamingNameRecommendatio", "发起支付结果验证请求");
        Map<String, Object> paramMap = new HashMap<>(2);
        // The order id is read back from SpUtil, so this checks the order that initiatePay
        // launched most recently.
        paramMap.put("id", SpUtil.getInstance().getString("packageOrderId"));
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://api.naming.example/api/pay/query")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string();
                Log.e("onResponse,{}", "起名的支付结果验证接口：" + string);
                String code = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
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
                    // Parsed on the network thread into the field; the order-state check happens
                    // on the UI thread.
                    mPayResultBean = new Gson().fromJson(string, PayResultBean.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //订单状态为9时显示起名号码列表
                            if (mPayResultBean.getData().getOrderState() == 9) {
                                // Only state 9 closes the pay sheet and unlocks the list; it then
                                // loads the page that pageNumber currently holds.
                                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                                mDialogPay.dismiss();
                                //1.首先进行刷一下对话框
                                mDialog.dismiss();
                                // Dismissing and showing again at once leaves the blocking dialog
                                // up while getMoreNameData runs, and its reply closes the dialog.
                                mDialog.show();
                                //2.进行一下赋值列表
                                mLl1.setVisibility(View.GONE);
                                mView1.setVisibility(View.GONE);
                                mSmartRefresh.setVisibility(View.VISIBLE);
                                mMoreNameRecyclerview.setVisibility(View.VISIBLE);
                                //3.获取起名号码列表
                                getMoreNameData(pageNumber);
                            } else {
                                // Not paid (yet): reported as a failed payment.
                                onPayError();
                            }
                        }
                    });
                } else {
                    // A non-200 query reply only closes the blocking dialog; the pay sheet stays
                    // open.
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * 获取起名号码列表
     */
    private void getMoreNameData(int pageNumber) {

        // The body nests the subscription id under "condition" and asks for 5 rows per page, e.g.
        // {"condition":{"subs_id":…},"size":5,"current":2}.
        Map<String, Object> paramMap = new HashMap<>(2);
        Map<String, Object> conditionMap = new HashMap<>(2);
        conditionMap.put("subs_id", SpUtil.getInstance().getString("getNameSubsId"));
        paramMap.put("condition", conditionMap);
        paramMap.put("size",5);
        paramMap.put("current",pageNumber);
        String paramStr = new Gson().toJson(paramMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://api.naming.example/getNameDetailList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
                // A load-more page that failed is asked for again by the next load-more.
                if (pageNumber > 1) {
                    // Here the bare pageNumber is the requested-page parameter, so the field is
                    // named through the outer class to roll it back.
                    NamingNameRecommendationFragment.this.pageNumber--;
                }
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string();
                Log.e("onResponse,{}", "起名号码列表的接口：" + string);
                String code = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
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
                            GetNameListBean getNameListBean = new Gson().fromJson(string, GetNameListBean.class);
                            // hasNext is refreshed on every page, so the load-more listener always
                            // follows the latest reply.
                            mHasNext = getNameListBean.isHasNext();
                            // The parameter decides the path. Page 1 builds a new adapter on the
                            // reply list, replacing any earlier one. Later pages append through
                            // the existing adapter, which page 1 must already have created.
                            if (pageNumber == 1) {
                                //第一页直接赋值
                                data.clear();
                                // From here on, data and the adapter's list are the list from the
                                // page-one reply.
                                data = getNameListBean.getData();
                                mMoreNameAdapter = new MoreNameAdapter(R.layout.item_more_name, data);
                                mMoreNameRecyclerview.setAdapter(mMoreNameAdapter);
                            } else {
                                //加载更多
                                mMoreNameAdapter.addData(getNameListBean.getData());
                                // Called after addData so the list redraws with the appended rows.
                                mMoreNameAdapter.notifyDataSetChanged();
                            }
                            mDialog.dismiss();

                        }
                    });
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        // The fragment is removed from PayListenerUtils so later payment callbacks no longer reach
        // it, and mDialog is closed if initData created it.
        super.onDestroy();
        //该fragment中支付成功要回调
        PayListenerUtils.getInstance(getActivity()).removeListener(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
