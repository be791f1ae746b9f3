/*
 * Loads and shows the signed-in user's orders. onCreate shows a blocking dialog and calls
 * getMyOrders(), which posts an empty JSON body with a Bearer header built from the stored token.
 * The answer's code is read on the worker thread, and the rest runs on the UI thread: the dialog
 * is dismissed, then a 200 answer fills the list or shows the empty image, and 1004 sends the user
 * to LoginActivity.
 */
package com.ixberio.name.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.adapter.MyOrdersAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.MyOrdersBean;
import com.ixberio.name.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    private ImageView mIvNoMyOrder;
    private RecyclerView mMyOrderRecyclerview;
    /**
     * Shown in onCreate and dismissed only inside onResponse.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        View view = View.inflate(this, R.layout.dialog, null);
        // Not cancelable, so the back key cannot close it while the request is out.
        mDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(view).setCancelable(false).create();
        mDialog.show();
        mIvNoMyOrder = (ImageView) findViewById(R.id.iv_no_my_order);
        mMyOrderRecyclerview = (RecyclerView) findViewById(R.id.my_order_recyclerview);
        findViewById(R.id.iv_my_order_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getMyOrders();
    }

    private void getMyOrders() {
        // The body is empty: the request names the user only through the token header.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "");
        Request request = new Request.Builder()
                .url("https://api.example/api/order/queryList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody).build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                Log.e("onResponse,{}", "我的订单的接口：" + string);
                String code = null;
                try {
                    // The value is compared as a string, so a numeric 200 and a string "200" in
                    // the JSON both match the checks below.
                    code = new JSONObject(string).get("code").toString();
                } catch (JSONException e) {
                    // If parsing fails, the code stays null. Neither branch below then runs, but
                    // the dialog is still dismissed.
                    e.printStackTrace();
                }
                final String finalCode = code;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        if ("200".equals(finalCode)) {
                            // The full Gson parse happens only once the code is known to be 200.
                            MyOrdersBean myOrdersBean = new Gson().fromJson(string, MyOrdersBean.class);
                            // An empty data list shows the empty-state image instead of the list.
                            if (myOrdersBean.getData().size() != 0) {
                                mMyOrderRecyclerview.setVisibility(View.VISIBLE);
                                mIvNoMyOrder.setVisibility(View.GONE);
                                mMyOrderRecyclerview.setLayoutManager(new LinearLayoutManager(MyOrderActivity.this, LinearLayoutManager.VERTICAL, false));
                                mMyOrderRecyclerview.setAdapter(new MyOrdersAdapter(MyOrderActivity.this, myOrdersBean));
                            } else {
                                mMyOrderRecyclerview.setVisibility(View.GONE);
                                mIvNoMyOrder.setVisibility(View.VISIBLE);
                            }
                        } else if ("1004".equals(finalCode)) {
                            Toast.makeText(MyOrderActivity.this, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(MyOrderActivity.this, LoginActivity.class));
                            // finish() removes the order screen, so leaving the login screen does
                            // not return to it.
                            finish();
                        }
                    }
                });
            }
        });
    }
}
