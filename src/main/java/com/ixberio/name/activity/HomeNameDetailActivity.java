/*
 * Shows a naming result built from the birth profile stored in SpUtil, then sells access to a
 * paged list of more names. onCreate posts the profile to the naming endpoint and fills the
 * header, the five-element bars and the name list from the reply. Tapping a name opens
 * GetNameDetailsActivity either at once or after a reward-video ad, depending on the
 * kyyIsDisplayFunction flag. The buy button fetches packages, opens a bottom pay sheet and starts
 * an Alipay or WeChat order; the result comes back through PayResultListener, the order is then
 * queried, and once it is paid the more-names list is loaded and paged with SmartRefreshLayout.
 * The subs_id and the order id pass between these steps through SpUtil rather than fields, and
 * every OkHttp callback posts to the UI thread before touching most views.
 */
package com.ixberio.name.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.adapter.GetNamePackagesAdapter;
import com.ixberio.name.adapter.HomeGetNameAdapter;
import com.ixberio.name.adapter.MoreNameAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.AliPayBean;
import com.ixberio.name.bean.GetNameListBean;
import com.ixberio.name.bean.GetNamePackagesBean;
import com.ixberio.name.bean.HomeGetNameBean;
import com.ixberio.name.bean.PayResultBean;
import com.ixberio.name.bean.WeiXinPayBean;
import com.ixberio.name.listener.PayResultListener;
import com.ixberio.name.util.PayListenerUtils;
import com.ixberio.name.util.PayUtils;
import com.ixberio.name.util.SSLSocketClient;
import com.ixberio.name.util.SpUtil;
import com.mob.MobSDK;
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
 * One screen that drives four HTTP calls (getName, package list, sendPay, pay query) plus the
 * name-list pager, and also acts as the pay-result listener registered in onCreate and removed in
 * onDestroy.
 */
public class HomeNameDetailActivity extends BaseActivity implements View.OnClickListener, PayResultListener {

    private TextView mTvHomeGetNameSurname;
    private TextView mTvHomeGetNameGender;
    private TextView mTvHomeGetNameTime;
    private TextView mTvHomeGetNamePlace;
    private TextView mTvGossip;
    private RecyclerView mNameResultRecyclerview;

    private ProgressBar mProgressbarJin;
    private TextView mTvNamingChineseCultureJin;
    private ProgressBar mProgressbarMu;
    private TextView mTvNamingChineseCultureMu;
    private ProgressBar mProgressbarShui;
    private TextView mTvNamingChineseCultureShui;
    private ProgressBar mProgressbarHuo;
    private TextView mTvNamingChineseCultureHuo;
    private ProgressBar mProgressbarTu;
    private TextView mTvNamingChineseCultureTu;
    private TextView mTvThreeFive;
    private TextView mTvLuckGod;
    /**
     * Holds the getNameRecordDetails extra. When it is non-empty the screen came from a stored
     * record, and getNameResult then leaves the saved getNameSubsId untouched instead of
     * overwriting it.
     */
    private String mGetNameRecordDetails;
    private LinearLayout mLl8;
    private TextView mTvNamingNameRecommendationConfirm;
    private RecyclerView mNamingRecyclerview;
    /**
     * Non-cancelable loading dialog shared by every request. It is shown before a call and
     * dismissed in that call's callbacks, so a path that never dismisses it leaves the screen
     * blocked.
     */
    private AlertDialog mDialog;
    /**
     * Package list from the last successful queryList call; showPayDialog reads it to build the
     * adapter and to preselect the first entry.
     */
    private GetNamePackagesBean mGetNamePackagesBean;
    private GetNamePackagesAdapter mGetNamePackagesAdapter;
    private Dialog mDialogPay;
    /**
     * Id of the package currently chosen in the pay sheet. showPayDialog sets it to the first
     * package, and each row click replaces it.
     */
    private String mId;
    /**
     * Either "ALIPAY" or "WECHAT", set by the pay buttons before initiatePay. The response parser
     * inside initiatePay reads the method parameter of the same name, which holds the same value.
     */
    private String payFlag;
    private WeiXinPayBean mWeiXinPayBean;
    private AliPayBean mAliPayBean;
    private PayResultBean mPayResultBean;
    private RecyclerView mMoreNameRecyclerview;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * 1-based page of the more-names list. Load-more raises it by one, and a failed request for a
     * page above 1 lowers it again.
     */
    private int pageNumber = 1;
    private MoreNameAdapter mMoreNameAdapter;
    /**
     * hasNext from the latest page reply; the load-more listener uses it to decide between
     * requesting another page and ending paging.
     */
    private boolean mHasNext;
    /**
     * Backing list for the first page of more names; page 1 replaces it with the reply's list, and
     * later pages are appended through the adapter.
     */
    private List<GetNameListBean.DataBean> data = new ArrayList<>();
    private ImageView mIvHomeNamingBack;
    private LinearLayout mLlHomeGuoXue;
    private TextView mTvHomeZtysTime;
    private TextView mTvHomeThreeFive;
    private TextView mTvHomeConstellation;
    private TextView mTvHomeZodiac;


    /**
     * Ad loader created in onCreate from the MobSDK context. getAd uses it only after a name
     * click, which comes after onCreate has returned.
     */
    private TTAdNative mTTAdNative;
    /**
     * Ad that was last loaded and is not yet shown; it is cleared as soon as it is shown, so each
     * loaded ad plays once.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set only when the ad's media is cached; it is reset together with the ad reference after the
     * ad is shown.
     */
    private boolean mIsLoaded;
    private AdSlot adSlot;
    /**
     * Reward result reported by onRewardVerify for the current play. It is reset to false when a
     * new ad starts, so only that play's verification can unlock the detail screen.
     */
    private boolean adrewardVerify;

    //点击查看详情的意图
    private Intent intentAfterAd;


    /**
     * The order matters here: the loading dialog and the pay listener must exist before any
     * request is sent, and initView must bind views before getNameResult's callback writes to
     * them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_name_detail);
        View contentView = View.inflate(this, R.layout.dialog, null);
        // setCancelable(false) stops back presses from closing the loading dialog, so only the
        // request callbacks or onDestroy can dismiss it.
        mDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(contentView).setCancelable(false).create();
        PayListenerUtils.getInstance(this).addListener(this);

        Intent intent = getIntent();
        mGetNameRecordDetails = intent.getStringExtra("getNameRecordDetails");
        // Reads the same extra as mGetNameRecordDetails; it only serves to test whether the screen
        // was opened from a name record.
        String flag = intent.getStringExtra("getNameRecordDetails");

        mDialog.show();
        initView();

        //判断是否免费是否是免费版
        if (SpUtil.getInstance().getString("freeColseFlag").equals("1")){
            //免费
            mLl8.setVisibility(View.GONE);
        }

        // Always runs, whether or not the screen came from a record, so the header and recommended
        // names are refreshed every time.
        getNameResult();
        // Coming from a record skips payment: the more-names list is shown and page 1 is requested
        // at once, using the getNameSubsId already stored in SpUtil, in parallel with
        // getNameResult.
        if (!TextUtils.isEmpty(flag)) {
            Log.e("HomeGetNameActivity","从起名记录过来的");
            mDialog.show();
            mSmartRefresh.setVisibility(View.VISIBLE);
            mMoreNameRecyclerview.setVisibility(View.VISIBLE);
            //更多起名列表
            getMoreNameData(pageNumber);
        }


        // Ad slot for a vertical reward video with a 500×500 express size. getAd passes it to
        // every load request.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MobSDK.getContext());
        adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

    }

    /**
     * Posts the saved surname, gender, birth time, calendar type and birthplace, with ztys fixed
     * to "2", as JSON to /getName with the stored bearer token. The reply's code picks one of four
     * outcomes: fill the views, show the message and close, go to login, or show the message.
     */
    private void getNameResult() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("surname", SpUtil.getInstance().getString("namingSurname"));
        params.put("gender", SpUtil.getInstance().getString("namingGender"));
        params.put("birth_date", SpUtil.getInstance().getString("namingTimeOfBirth"));
        params.put("date_type", SpUtil.getInstance().getString("namingCalendar"));
        params.put("birth_address", SpUtil.getInstance().getString("namingPlaceOfBirth"));
        params.put("ztys","2");

        String paramStr = new Gson().toJson(params);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://naming-api.example/getName")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestJsonBody)
                .build();
        // Each request method builds its own client with the SSLSocketClient socket factory and
        // hostname verifier and 10-second connect, read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // enqueue runs the call off the main thread; onFailure only logs and dismisses the loading
        // dialog, so the screen stays with empty fields.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string and parsed twice:
                // first by JSONObject for code and message, then by Gson into the bean.
                String responseText = response.body().string();
                String code = null;
                String message = null;
                Log.e("onResponse,{}", "首页起名的接口：" + responseText);

                // If the body is not JSON or lacks code or message, the exception is printed and
                // code stays null. A null code matches none of the constants below, so the last
                // branch runs.
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                     code = jsonObject.get("code").toString();
                     message = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Comparing with the literal first keeps a null code from throwing; "200" is the
                // only reply that fills the screen.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // All view updates for the result happen inside this UI-thread
                            // Runnable, because OkHttp calls onResponse on a worker thread.
                            HomeGetNameBean homeGetNameBean = new Gson().fromJson(responseText, HomeGetNameBean.class);
                            mTvHomeGetNameSurname.setText(homeGetNameBean.getData().getSurname());
                            mTvHomeGetNameGender.setText(homeGetNameBean.getData().getGender());
                            // Shows only the first 11 characters of birth_date, so the server
                            // string must be at least 11 characters long or substring throws.
                            mTvHomeGetNameTime.setText(homeGetNameBean.getData().getBirth_date().substring(0,11));
                            mTvHomeGetNamePlace.setText(homeGetNameBean.getData().getBirth_address());
                            mTvGossip.setText(homeGetNameBean.getData().getGossip());
                            // Each element's percentage sets both a bar and a label; for example,
                            // a jin value of 30 sets the gold bar's progress to 30 and its label
                            // to "30%".
                            mProgressbarJin.setProgress(homeGetNameBean.getData().getFive_line_percent().getJin());
                            mTvNamingChineseCultureJin.setText(homeGetNameBean.getData().getFive_line_percent().getJin() + "%");
                            mProgressbarMu.setProgress(homeGetNameBean.getData().getFive_line_percent().getMu());
                            mTvNamingChineseCultureMu.setText(homeGetNameBean.getData().getFive_line_percent().getMu() + "%");
                            mProgressbarShui.setProgress(homeGetNameBean.getData().getFive_line_percent().getShui());
                            mTvNamingChineseCultureShui.setText(homeGetNameBean.getData().getFive_line_percent().getShui() + "%");
                            mProgressbarHuo.setProgress(homeGetNameBean.getData().getFive_line_percent().getHuo());
                            mTvNamingChineseCultureHuo.setText(homeGetNameBean.getData().getFive_line_percent().getHuo() + "%");
                            mProgressbarTu.setProgress(homeGetNameBean.getData().getFive_line_percent().getTu());
                            mTvNamingChineseCultureTu.setText(homeGetNameBean.getData().getFive_line_percent().getTu() + "%");
                            mTvThreeFive.setText(homeGetNameBean.getData().getFive_line_count());
                            mTvLuckGod.setText(homeGetNameBean.getData().getLuck_god());

                            // Shows the second entry of the ztys list, so the reply must carry at
                            // least two entries there.
                            mTvHomeZtysTime.setText(homeGetNameBean.getData().getZtys().get(1));
                            mTvHomeThreeFive.setText(homeGetNameBean.getData().getThree_five());
                            mTvHomeConstellation.setText(homeGetNameBean.getData().getConstellation());
                            mTvHomeZodiac.setText(homeGetNameBean.getData().getZodiac());

                            //获取一个subs_id去获取更多起名信息
                            if (TextUtils.isEmpty(mGetNameRecordDetails)){
                                Log.e("HomeGetNameActivity","获取到值");
                                SpUtil.getInstance().putString("getNameSubsId",homeGetNameBean.getData().getSubs_id());
                            }


                            // The layout manager and a new adapter are set on every successful
                            // reply, replacing any earlier list of recommended names.
                            mNameResultRecyclerview.setLayoutManager(new LinearLayoutManager(HomeNameDetailActivity.this, RecyclerView.VERTICAL, false));
                            HomeGetNameAdapter mHomeGetNameAdapter = new HomeGetNameAdapter(HomeNameDetailActivity.this, homeGetNameBean.getData().getList());
                            mNameResultRecyclerview.setAdapter(mHomeGetNameAdapter);

                            // A tapped name is turned into an Intent for GetNameDetailsActivity.
                            // Whether it opens at once or after an ad depends on
                            // kyyIsDisplayFunction.
                            mHomeGetNameAdapter.setViewClickListener(new HomeGetNameAdapter.ViewClickListener() {
                                @Override
                                public void onViewClick(int position, HomeGetNameBean.DataBean.ListBean dataBean) {
                                    Log.e("NamingNameRecommendatio", "点击了：" + dataBean.getName().toString());

                                    // tk and nameId go into SpUtil rather than the Intent, so they
                                    // are available once the detail screen starts.
                                    SpUtil.getInstance().putString("tk",dataBean.getTk());
                                    SpUtil.getInstance().putString("nameId",dataBean.getName_id());

                                    Intent intent = new Intent(HomeNameDetailActivity.this, GetNameDetailsActivity.class);
                                    // The first two pinyin and character entries are always read,
                                    // so every name needs at least two; a third pair is added only
                                    // when the name has exactly three characters.
                                    intent.putExtra("mTvPhoneticSpell1", dataBean.getPhonetic_spell().get(0));
                                    intent.putExtra("mTvPhoneticSpell2", dataBean.getPhonetic_spell().get(1));
                                    intent.putExtra("mTvGetNameName1", dataBean.getName().get(0));
                                    intent.putExtra("mTvGetNameName2", dataBean.getName().get(1));
                                    // The total score is sent as a String, e.g. a score of 95
                                    // becomes "95".
                                    intent.putExtra("totalScore",String.valueOf(dataBean.getTotal_score()));
                                    if (dataBean.getName().size() == 3) {
                                        intent.putExtra("mTvGetNameName3", dataBean.getName().get(2));
                                        intent.putExtra("mTvPhoneticSpell3", dataBean.getPhonetic_spell().get(2));
                                    }

                                    //判断是否显示广告
                                    if ("1".equals(SpUtil.getInstance().getString("kyyIsDisplayFunction"))){
                                        startActivity(intent);
                                    }else {
                                        intentAfterAd = intent;
                                        getAd();
                                    }
                                }
                            });
                            // Dismissed only after the list and its click handler are in place, so
                            // the user cannot tap before names are clickable.
                            mDialog.dismiss();
                        }
                    });
                } else if ("312".equals(code)){
                    String finalMessage = message;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNameDetailActivity.this, finalMessage, Toast.LENGTH_LONG).show();
                            finish();
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNameDetailActivity.this, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(HomeNameDetailActivity.this, LoginActivity.class));
                            finish();
                        }
                    });
                } else {
                    String finalMessage = message;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNameDetailActivity.this,finalMessage,Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads a reward video for the pending detail Intent. onRewardVideoAdLoad stores the ad and
     * attaches the play listener, and onRewardVideoCached shows it. The Intent is started on a
     * load error, on a playback error, or on completion if the reward was verified; closing or
     * skipping alone never starts it.
     */
    private void getAd() {
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                //加载失败跳转
                startActivity(intentAfterAd);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad object is available but its media is not cached yet, so it is not marked
                // as ready until onRewardVideoCached.
                mIsLoaded = false;
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    // Navigation on completion depends on onRewardVerify having reported true
                    // during this play; otherwise the user stays on this screen.
                    @Override
                    public void onVideoComplete() {
                        //判断是否给了奖励
                        if (adrewardVerify)
                            startActivity(intentAfterAd);
                    }

                    @Override
                    public void onVideoError() {
                        //播放失败跳转
                        startActivity(intentAfterAd);
                    }

                    // Only the first argument, whether the reward was granted, is kept; the amount
                    // and names passed along are ignored.
                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        adrewardVerify = b;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }


                });
            }


            // Showing happens here rather than in onRewardVideoAdLoad so the video plays from
            // cache once it is ready.
            @Override
            public void onRewardVideoCached() {
                //先上加载好广告
                mIsLoaded = true;
                // The ad reference is set in onRewardVideoAdLoad; the toast branch is taken only
                // if that reference is still null when caching is reported.
                if (mttRewardVideoAd != null && mIsLoaded) {

                    //在获取到广告后展示
                    mttRewardVideoAd.showRewardVideoAd(HomeNameDetailActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // Clearing the ad and both flags right after showing means each tap loads a
                    // fresh ad, and a reward verified in an earlier play cannot count for this
                    // one.
                    mttRewardVideoAd = null;
                    mIsLoaded = false;
                    adrewardVerify = false;
                } else {
                    Toast.makeText(MobSDK.getContext(), "请先加载广告", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * Must run after setContentView, since every lookup uses the inflated layout; it also wires
     * the click and load-more listeners.
     */
    private void initView() {
        //起名信息
        mTvHomeGetNameSurname = (TextView) findViewById(R.id.tv_home_get_name_surname);
        mTvHomeGetNameGender = (TextView) findViewById(R.id.tv_home_get_name_gender);
        mTvHomeGetNameTime = (TextView) findViewById(R.id.tv_home_get_name_time);
        mTvHomeGetNamePlace = (TextView) findViewById(R.id.tv_home_get_name_place);
        mTvGossip = (TextView) findViewById(R.id.tv_gossip);
        mLl8 = (LinearLayout) findViewById(R.id.ll8);
        mNameResultRecyclerview = (RecyclerView) findViewById(R.id.name_result_recyclerview);

        //更多起名recyclerview
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        mMoreNameRecyclerview = (RecyclerView) findViewById(R.id.more_name_recyclerview);
        // The more-names list gets its layout manager here, but its adapter is attached only when
        // page 1 arrives in getMoreNameData.
        mMoreNameRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        //底部立即购买
        mTvNamingNameRecommendationConfirm = (TextView) findViewById(R.id.tv_naming_name_recommendation_confirm);
        mIvHomeNamingBack = (ImageView) findViewById(R.id.iv_home_naming_back);
        // Both the buy button and the back arrow go to this activity's onClick.
        mTvNamingNameRecommendationConfirm.setOnClickListener(this);
        mIvHomeNamingBack.setOnClickListener(this);

        //进度条
        mProgressbarJin = (ProgressBar) findViewById(R.id.progressbar_jin);
        mTvNamingChineseCultureJin = (TextView) findViewById(R.id.tv_naming_chinese_culture_jin);
        mProgressbarMu = (ProgressBar) findViewById(R.id.progressbar_mu);
        mTvNamingChineseCultureMu = (TextView) findViewById(R.id.tv_naming_chinese_culture_mu);
        mProgressbarShui = (ProgressBar) findViewById(R.id.progressbar_shui);
        mTvNamingChineseCultureShui = (TextView) findViewById(R.id.tv_naming_chinese_culture_shui);
        mProgressbarHuo = (ProgressBar) findViewById(R.id.progressbar_huo);
        mTvNamingChineseCultureHuo = (TextView) findViewById(R.id.tv_naming_chinese_culture_huo);
        mProgressbarTu = (ProgressBar) findViewById(R.id.progressbar_tu);
        mTvNamingChineseCultureTu = (TextView) findViewById(R.id.tv_naming_chinese_culture_tu);
        mTvThreeFive = (TextView) findViewById(R.id.tv_three_five);
        mTvLuckGod = (TextView) findViewById(R.id.tv_luck_god);


        //国学特色
        mLlHomeGuoXue = (LinearLayout) findViewById(R.id.ll_home_guoxue);
        mTvHomeZtysTime = (TextView) findViewById(R.id.tv_home_get_ztys_time);
        mTvHomeThreeFive = (TextView) findViewById(R.id.tv_home_get_name_three_five);
        mTvHomeConstellation = (TextView) findViewById(R.id.tv_home_get_name_constellation);
        mTvHomeZodiac = (TextView) findViewById(R.id.tv_home_get_name_zodiac);

        //判断是否显示国学特色
        if ("1".equals(SpUtil.getInstance().getString("kyyIsDisplayFunction"))){
            mLlHomeGuoXue.setVisibility(View.GONE);
        }else {
            mLlHomeGuoXue.setVisibility(View.VISIBLE);
        }

        // Paging is driven by mHasNext from the last reply. mMoreNameAdapter must already have
        // been created by a page-1 load before this listener fires.
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, e.g. from 1 to 2. finishLoadMore
                // is called at once instead of waiting for the reply, and the loading dialog
                // covers the wait.
                if (mHasNext){
                    //后边还有数据，显示加载框
                    mDialog.show();
                    pageNumber = pageNumber + 1;
                    getMoreNameData(pageNumber);
                    mSmartRefresh.finishLoadMore();
                }else {
                    // With no next page, the adapter's end-of-list state is set and the refresh
                    // layout stops offering load-more.
                    mMoreNameAdapter.loadMoreEnd();
                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Both the buy button and ll1 start the same flow: show the loading dialog and fetch
        // packages, which then opens the pay sheet.
        switch (v.getId()){
            case R.id.tv_naming_name_recommendation_confirm:
            case R.id.ll1:
                mDialog.show();
                getGetNamePackages();
                break;
            case R.id.iv_home_naming_back:
                finish();
                break;
            default:
        }
    }

    /**
     * Requests the package list with packType 0 and sysType 3. Only a "200" reply stores the
     * packages and opens the pay sheet; any other reply just closes the loading dialog.
     */
    private void getGetNamePackages() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("packType", 0);
        params.put("sysType", 3);

        String paramStr = new Gson().toJson(params);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://naming-api.example/api/package/queryList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestJsonBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                String code = null;
                Log.e("onResponse,{}", "获取套餐参数的接口：" + responseText);
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ("200".equals(code)) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bean must be stored before showPayDialog, which reads it to
                            // build the rows and pick the default package.
                            mGetNamePackagesBean = new Gson().fromJson(responseText, GetNamePackagesBean.class);

                            showPayDialog();
                            mDialog.dismiss();
                        }
                    });
                } else {
                    // Failure is silent: no message is shown and the pay sheet does not open.
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the bottom pay sheet from mGetNamePackagesBean, preselects the first package and
     * wires the two pay buttons to initiatePay. The package list must contain at least one entry,
     * since entry 0 is read unconditionally.
     */
    private void showPayDialog() {
        mDialogPay = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.dialog_naming_pay, null);
        mNamingRecyclerview = (RecyclerView) mView.findViewById(R.id.naming_recyclerview);
        ImageView mIvCompanyNamePackagesZhifubao = (ImageView) mView.findViewById(R.id.iv_company_name_packages_zhifubao);
        ImageView mIvCompanyNamePackagesWeixin = (ImageView) mView.findViewById(R.id.iv_company_name_packages_weixin);

        //默认支付方式
        payFlag = "ALIPAY";

        // When isWeixinPay is "1" the WeChat button is hidden, leaving Alipay as the only choice.
        if (SpUtil.getInstance().getString("isWeixinPay").equals("1")) {
            mIvCompanyNamePackagesWeixin.setVisibility(View.GONE);
        }

        mNamingRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mGetNamePackagesAdapter = new GetNamePackagesAdapter(this, mGetNamePackagesBean);
        mNamingRecyclerview.setAdapter(mGetNamePackagesAdapter);

        // A row click moves the highlight and updates mId, so the next pay button press orders
        // that package.
        mGetNamePackagesAdapter.setViewClickListener(new GetNamePackagesAdapter.ViewClickListener() {
            @Override
            public void onViewClick(int position, GetNamePackagesBean.DataBean dataBean) {
                mGetNamePackagesAdapter.setDefSelect(position);
                mId = dataBean.getId();
            }
        });

        // Preselecting row 0 both highlights it and fills mId, so a pay button works without a
        // prior tap.
        mGetNamePackagesAdapter.setDefSelect(0);
        mId = mGetNamePackagesBean.getData().get(0).getId();

        mIvCompanyNamePackagesZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an empty package id, for example when the first package came back
                // with no id.
                if (TextUtils.isEmpty(mId)) {
                    Toast.makeText(HomeNameDetailActivity.this, "请先选择套餐再进行支付", Toast.LENGTH_SHORT).show();
                } else {
                    payFlag = "ALIPAY";
                    mDialog.show();
                    initiatePay(mId, payFlag);//id代表起名套餐
                }
            }
        });

        mIvCompanyNamePackagesWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mId)) {
                    Toast.makeText(HomeNameDetailActivity.this, "请先选择套餐再进行支付", Toast.LENGTH_SHORT).show();
                } else {
                    payFlag = "WECHAT";
                    mDialog.show();
                    initiatePay(mId, payFlag);//id代表起名套餐
                }
            }
        });

        // The sheet is pinned to the bottom of the window and stretched to the display width,
        // using the ActionSheetDialogStyle theme.
        mDialogPay.setContentView(mView);
        Window dialogWindow = mDialogPay.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        mDialogPay.show();
    }

    /**
     * Creates an order on /api/pay/sendPay for the package id and channel, with orderType 1,
     * source 1 and the stored getNameSubsId. A "200" reply is parsed as a WeChat or Alipay bean
     * depending on the channel, and when that bean's code is "SUCCESS" the order id is stored and
     * the matching PayUtils.pay call hands off to the payment app.
     */
    private void initiatePay(String id, String payFlag) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("goodsId", id);
        params.put("payChannel", payFlag);
        params.put("orderType", 1);
        params.put("source", 1);
        params.put("subsId", SpUtil.getInstance().getString("getNameSubsId"));

        String paramStr = new Gson().toJson(params);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://naming-api.example/api/pay/sendPay")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestJsonBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                String code = null;
                String message = null;
                Log.e("onResponse,{}", "起名支付订单的接口：" + responseText);
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    code = jsonObject.get("code").toString();
                    message = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 1004 sends the user to login and closes this screen before any channel
                // handling.
                if ("1004".equals(code)) {
                    startActivity(new Intent(HomeNameDetailActivity.this, LoginActivity.class));
                    finish();
                }
                else if ("200".equals(code)) {
                    // payFlag here is initiatePay's own parameter, not the field, so the reply is
                    // parsed with the channel this call was made for.
                    if (payFlag.equals("WECHAT")) {
                        Log.e("NamingNameRecommendatio", "微信支付");
                        mWeiXinPayBean = new Gson().fromJson(responseText, WeiXinPayBean.class);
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
                                    // The order id is kept in SpUtil because the result arrives
                                    // later through onPaySuccess, and payOrderResultQuery reads it
                                    // from there.
                                    SpUtil.getInstance().putString("packageOrderId", mWeiXinPayBean.getData().getOrderId());

                                    // The returned instance is not used; only the call is made
                                    // before the static pay method runs.
                                    PayUtils.getInstance(HomeNameDetailActivity.this);
                                    // Type 1 passes the seven WeChat fields joined by fixed
                                    // separators in the order
                                    // appid!partnerid@prepayid#package$noncestr&timestamp*sign;
                                    // for example, the values a to g would become "a!b@c#d$e&f*g".
                                    PayUtils.pay(1, appid + "!" + partnerid + "@" + prepayid + "#" + packageX + "$" +
                                            noncestr + "&" + timestamp + "*" + sign);

                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeNameDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    } else if (payFlag.equals("ALIPAY")) {
                        Log.e("NamingNameRecommendatio", "支付宝支付");
                        mAliPayBean = new Gson().fromJson(responseText, AliPayBean.class);
                        // Only a data code of "SUCCESS" starts the Alipay flow; otherwise a
                        // failure toast is shown and the loading dialog closes.
                        if (mAliPayBean.getData().getCode().equals("SUCCESS")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String orderInfo = mAliPayBean.getData().getOrderInfo();
                                    SpUtil.getInstance().putString("packageOrderId", mAliPayBean.getData().getOrderId());
                                    PayUtils.getInstance(HomeNameDetailActivity.this);
                                    // Type 2 passes the server-built orderInfo string as it is,
                                    // and the order id has already been stored for the later
                                    // status query.
                                    PayUtils.pay(2, orderInfo);

                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeNameDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    mDialog.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    String finalMessage = message;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNameDetailActivity.this, finalMessage,Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Called through PayListenerUtils when the payment app reports success. The query is delayed
     * by 4000 ms (4 s) on a Handler bound to the calling thread's looper before the server is
     * asked about the order.
     */
    @Override
    public void onPaySuccess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("NamingNameRecommendatio", "五秒钟过后的操作");
                payOrderResultQuery();
            }
        }, 4000);
    }

    /**
     * Also called by payOrderResultQuery when the server has not marked the order paid; the pay
     * sheet stays open so another attempt can be made.
     */
    @Override
    public void onPayError() {
        PayUtils.showMessage("支付失败");
        mDialog.dismiss();
    }

    @Override
    public void onPayCancel() {
        PayUtils.showMessage("取消支付");
        mDialog.dismiss();
    }

    /**
     * Asks /api/pay/query about the order id stored by initiatePay. Only order state 9 counts as
     * paid: it closes both dialogs, reveals the more-names list and hides the buy button.
     */
    private void payOrderResultQuery() {
        Log.e("NamingNameRecommendatio", "发起支付结果验证请求");
        Map<String, Object> params = new HashMap<>(2);
        params.put("id", SpUtil.getInstance().getString("packageOrderId"));

        String paramStr = new Gson().toJson(params);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://naming-api.example/api/pay/query")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestJsonBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                String code = null;
                Log.e("onResponse,{}", "起名的支付结果验证接口：" + responseText);
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ("200".equals(code)) {
                    // The bean is stored in a field before the Runnable, which then reads it on
                    // the UI thread.
                    mPayResultBean = new Gson().fromJson(responseText, PayResultBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPayResultBean.getData().getOrderState() == 9) {
                                Toast.makeText(HomeNameDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                mDialog.dismiss();
                                mDialogPay.dismiss();
                                mSmartRefresh.setVisibility(View.VISIBLE);
                                mMoreNameRecyclerview.setVisibility(View.VISIBLE);
                                mTvNamingNameRecommendationConfirm.setVisibility(View.GONE);
                                // Loads the list starting at pageNumber; when that is still 1,
                                // page 1 creates a fresh adapter for the list that was just made
                                // visible.
                                getMoreNameData(pageNumber);

                            } else {
                                // Not paid (yet): reported as a failed payment.
                                onPayError();
                            }
                        }
                    });
                } else {
                    // A non-200 reply only closes the loading dialog; the pay sheet stays up with
                    // no message.
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests one page of eight names for the stored subs_id, as
     * {"condition":{"subs_id":…},"size":8,"current":page}. Page 1 replaces the adapter and its
     * list, while later pages are appended. It is called from onCreate for records, after a
     * confirmed payment, and from load-more.
     */
    private void getMoreNameData(int page) {

        Map<String, Object> getNameListParams = new HashMap<>(2);
        Map<String, Object> params = new HashMap<>(2);
        params.put("subs_id", SpUtil.getInstance().getString("getNameSubsId"));
        getNameListParams.put("condition", params);
        getNameListParams.put("size", 8);
        getNameListParams.put("current", page);

        String paramStr = new Gson().toJson(getNameListParams);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://naming-api.example/getNameDetailList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestJsonBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        // A load-more page that failed is asked for again by the next load-more.
                        if (page > 1) {
                            pageNumber--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                String code = null;
                Log.e("onResponse,{}", "起名号码列表的接口：" + responseText);
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A non-200 reply leaves the list as it is and does not dismiss the loading dialog
                // here.
                if ("200".equals(code)) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GetNameListBean getNameListBean = new Gson().fromJson(responseText, GetNameListBean.class);
                            //后边是否还有数据
                            mHasNext = getNameListBean.isHasNext();

                            // The first page builds a new adapter over the reply's list; clearing
                            // the old list first also empties the adapter that was holding it.
                            if (page == 1) {
                                data.clear();
                                data = getNameListBean.getData();
                                mMoreNameAdapter = new MoreNameAdapter(R.layout.item_more_name, data);
                                mMoreNameRecyclerview.setAdapter(mMoreNameAdapter);
                            } else {
                                // Later pages are appended to the existing adapter, which must
                                // have been created by an earlier page-1 reply.
                                mMoreNameAdapter.addData(getNameListBean.getData());
                                mMoreNameAdapter.notifyDataSetChanged();
                            }

                            mDialog.dismiss();
                        }
                    });
                }

            }
        });
    }

    /**
     * Unregisters from PayListenerUtils so payment results are no longer delivered to a destroyed
     * screen, closes the loading dialog if it is still showing, and drops any ad that was loaded
     * but not shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PayListenerUtils.getInstance(this).removeListener(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (mttRewardVideoAd != null){
            mttRewardVideoAd = null;
        }
    }
}
