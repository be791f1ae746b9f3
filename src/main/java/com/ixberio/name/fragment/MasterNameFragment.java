/*
 * Sets up the master-naming page once it is lazily loaded. init binds three views, then two POST
 * requests run side by side, each with an empty JSON body and a bearer token read from SpUtil.
 * When a response carries code "200", its callback moves to the main thread. There it parses the
 * body with Gson and builds an adapter: a two-column grid of masters with the first item selected,
 * or, when any orders come back, a looping auto-scrolling list of recent orders. Code "1004"
 * finishes the hosting activity and opens the login screen, and any other code is ignored. init
 * has to run before the requests because the callbacks use the view fields it fills.
 */
package com.ixberio.name.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.activity.FamousMasterSelectPackageActivity;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.adapter.FamousMasterAdapter;
import com.ixberio.name.adapter.FamousMasterNewOrderAdapter;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.GetMasterListBean;
import com.ixberio.name.bean.GetMasterNewOrderListBean;
import com.ixberio.name.util.ScrollSpeedLinearLayoutManger;
import com.ixberio.name.util.SpUtil;
import com.ixberio.name.view.ScrollRecyclerView;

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
 * 大师起名
 */

public class MasterNameFragment extends BaseFragment {

    /**
     * Key under which newInstance stores its string argument in the fragment's Bundle.
     */
    private static final String SECTION_STRING = "fragment_string";
    private RecyclerView mRvMasterList;
    private ScrollRecyclerView mRvNewOrderList;
    /**
     * The parsed responses are held in these fields. They are written only inside runOnUiThread,
     * so they are set on the main thread.
     */
    private GetMasterListBean mGetMasterListBean;
    private GetMasterNewOrderListBean mGetMasterNewOrderListBean;
    private FamousMasterAdapter mFamousMasterAdapter;
    private FamousMasterNewOrderAdapter mFamousMasterNewOrderAdapter;
    private LinearLayout mSvNewOrder;

    /**
     * The argument goes into setArguments rather than a constructor, because the framework
     * rebuilds fragments through the no-arg constructor and restores the Bundle.
     */
    public static MasterNameFragment newInstance(String fragmentString) {
        MasterNameFragment fragment = new MasterNameFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, fragmentString);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters: init sets the view fields before either request is enqueued. The two
     * requests run independently and their callbacks may arrive in either order, but each one
     * touches only its own views.
     */
    @Override
    protected void lazyLoad() {
        //初始化可见控件
        init();
        //获取大师列表
        getFamousMasterList();
        //查询最新起名订单
        getFamousMasterNewOrder();
    }

    /**
     * 获取大师列表
     */
    private void getFamousMasterList() {
        // An empty map serialises through Gson to "{}", so the request body is an empty JSON
        // object. The capacity argument does not change that.
        Map<String, Object> mHashMap = new HashMap<>(2);
        String paramStr = new Gson().toJson(mHashMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        final Request request = new Request.Builder()
                .url("https://name-api.example/greatMaster/getGreatMasterList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        // Connect, read and write each time out after 10 seconds. A stalled request then ends up
        // in onFailure.
        final OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once, and OkHttp calls both callback methods on its own worker
        // thread. That is why all view work below is posted with runOnUiThread.
        call.enqueue(new Callback() {
            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, so the master grid stays without an adapter.
                Log.e("onFailure", e.getMessage());
            }

            //请求成功执行的方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read once, so the whole text is kept in a final local.
                // The same string is parsed again by Gson inside the Runnable.
                final String string = response.body().string();
                Log.e("onResponse,{}", "大师起名--获取大师列表接口：" + string);
                // The code stays null when the body is not JSON or has no "code", and then neither
                // branch below matches. toString makes a numeric 200 and a string "200" compare
                // the same way: get returns an Integer 200, which prints as "200".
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
                // Codes other than "200" and "1004" fall through, and nothing is shown.
                if ("200".equals(code)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGetMasterListBean = new Gson().fromJson(string, GetMasterListBean.class);
                            // Items fill the grid row by row across two columns. For example, 5
                            // masters give 3 rows, and the last row holds one item.
                            mRvMasterList.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
                            mFamousMasterAdapter = new FamousMasterAdapter(getActivity(), mGetMasterListBean);
                            mRvMasterList.setAdapter(mFamousMasterAdapter);
                            //大师选择事件
                            mFamousMasterAdapter.setViewClickListener(new FamousMasterAdapter.ViewClickListener() {
                                @Override
                                public void onViewClick(int position, GetMasterListBean.DataBean mDataBean) {
                                    // The tapped row is marked as selected first, and then the
                                    // master's id and name are written to SpUtil. The keys
                                    // "famoutMasterId" and "famousMasterName" must match,
                                    // character for character, wherever they are read.
                                    mFamousMasterAdapter.setDefSelect(position);
                                    Log.e("FamousMasterPackagesAct", "点击了：" + mDataBean.getName());
                                    //保存选择的大师-id和name
                                    SpUtil.getInstance().putString("famoutMasterId", mDataBean.getId());
                                    SpUtil.getInstance().putString("famousMasterName", mDataBean.getName());
                                    //获取大师套餐
                                    startActivity(new Intent(getContext(), FamousMasterSelectPackageActivity.class));
                                }
                            });
                            // The first master is selected by default. This runs after the
                            // listener is attached and does not start the package screen, because
                            // only onViewClick does that.
                            mFamousMasterAdapter.setDefSelect(0);
                        }
                    });
                } else if ("1004".equals(code)) {
                    // The callback thread has no Looper, and Toast needs one on the thread that
                    // creates it. The toast, the finish and the jump to the login screen are
                    // posted to the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            // finish and startActivity run in the same Runnable, so this activity
                            // closes while the login screen opens.
                            activity.finish();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询最新起名订单
     */
    private void getFamousMasterNewOrder() {
        Map<String, Object> mHashMap = new HashMap<>(2);
        String paramStr = new Gson().toJson(mHashMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        final Request request = new Request.Builder()
                .url("https://name-api.example/greatMaster/queryNewOrderList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        final OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.getMessage());
            }

            //请求成功执行的方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                Log.e("onResponse,{}", "大师起名--获取最新订单列表：" + string);
                String code = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same detach check as in the master list is needed here too, because the
                // Runnables below dereference activity.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if ("200".equals(code)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parse happens on the main thread, just before the views that use
                            // the bean are configured.
                            mGetMasterNewOrderListBean = new Gson().fromJson(string, GetMasterNewOrderListBean.class);
                            // With an empty list, the marquee container's visibility is left as it
                            // is and no scrolling is set up.
                            if (mGetMasterNewOrderListBean.getData().size() != 0) {
                                //显示自动跑马灯布局
                                mSvNewOrder.setVisibility(View.VISIBLE);
                                //自定义item移动速度
                                mRvNewOrderList.setLayoutManager(new ScrollSpeedLinearLayoutManger(getActivity()));
                                mFamousMasterNewOrderAdapter = new FamousMasterNewOrderAdapter(getActivity(), mGetMasterNewOrderListBean);
                                mRvNewOrderList.setAdapter(mFamousMasterNewOrderAdapter);
                                // This listener keeps the list looping. Whenever scrolling stops
                                // with the last item fully visible, it jumps back to position 0
                                // without animation and smooth-scrolls toward the end again. For
                                // example, with 8 orders and index 7 fully in view at idle, the
                                // list snaps to 0 and heads for position 8.
                                mRvNewOrderList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                            // The cast only holds while the layout manager set
                                            // above is a ScrollSpeedLinearLayoutManger. Any other
                                            // manager here would throw a ClassCastException on the
                                            // first idle state.
                                            ScrollSpeedLinearLayoutManger manager = (ScrollSpeedLinearLayoutManger) recyclerView.getLayoutManager();
                                            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                                            int itemCount = manager.getItemCount();
                                            // 判断是否滑动到了最后一个item
                                            if (lastItemPosition == (itemCount - 1)) {  //如果滑到最后一个则从第一个item开始动
                                                manager.scrollToPosition(0);
                                                // The target is the adapter's item count, which is
                                                // one past the last index, so the scroll runs to the
                                                // end of the list.
                                                mRvNewOrderList.smoothScrollToPosition(mFamousMasterNewOrderAdapter.getItemCount());
                                            }
                                        }
                                    }
                                });
                                //延迟0.1秒后开始滚动
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Integer.MAX_VALUE sends the first scroll toward the end
                                        // of the list. When it goes idle there, the listener above
                                        // restarts the loop from position 0.
                                        mRvNewOrderList.smoothScrollToPosition(Integer.MAX_VALUE);
                                    }
                                }, 100);
                            }
                        }
                    });
                } else if ("1004".equals(code)) {
                    // Same handling as the master list, posted to the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            activity.finish();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                    });
                }
            }
        });
    }

    /**
     * The views are looked up in the fragment's inflated layout. All three fields must be set
     * before any callback posts work that uses them.
     */
    private void init() {
        mRvMasterList = (RecyclerView) findViewById(R.id.rv_famous_master_list);
        mRvNewOrderList = (ScrollRecyclerView) findViewById(R.id.rv_famous_master_new_order_list);
        mSvNewOrder = (LinearLayout) findViewById(R.id.index_master_sv);
    }

    /**
     * Layout resource id for this fragment's content, handed to BaseFragment.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_master_name;
    }
}
