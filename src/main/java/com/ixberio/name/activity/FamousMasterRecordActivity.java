/*
 * Shows the signed-in user's past master-naming records, fetched from a server and listed in a
 * RecyclerView. onCreate shows a modal loading dialog, binds the views, then posts an authorized
 * request whose response code picks one of three outcomes. A code of 200 either fills the list or
 * shows the empty-state image. A code of 1004 sends the user to LoginActivity. Tapping a record
 * comes back through onViewClick, which copies that record's fields into an Intent for
 * FamousMasterFourthActivity.
 */
package com.ixberio.name.activity;

import android.annotation.SuppressLint;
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
import com.ixberio.name.adapter.FamousMasterRecordAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.FamousMasterRecordBean;
import com.ixberio.name.util.SpUtil;
import com.ixberio.name.util.StaticFunctions;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 大师起名历史记录页面
public class FamousMasterRecordActivity extends BaseActivity
        implements View.OnClickListener, FamousMasterRecordAdapter.ViewClickListener {

    /**
     * Assigned in initView; the callback toggles visibility between the list and the empty-state
     * image, so exactly one of them is shown after a successful load.
     */
    private ImageView mIvFamousMasterRecordBack, mIvNoFamousMasterRecord;
    private RecyclerView mFamousMasterRecordRecyclerview;
    /**
     * Shared by onCreate and the network callback; it is shown before the request starts and
     * dismissed by the callback's outcomes.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_master_record);
        // 加载加载中对话框的布局
        View mDialogView = View.inflate(this, R.layout.dialog, null);
        // Built non-cancelable, so the user cannot close it with back or an outside tap; it stays
        // until a response branch dismisses it.
        mDialog = new AlertDialog.Builder(FamousMasterRecordActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(mDialogView).setCancelable(false)
                .create();
        mDialog.show();
        // initView runs before the request so the view fields are set before any callback touches
        // them.
        initView();
        getFamousMasterRecordData();
    }

    // 大师起名记录的数据
    private void getFamousMasterRecordData() {
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        // The POST body is empty; the caller is identified only by the Bearer header built from
        // the token stored under the key "token".
        RequestBody body = RequestBody.create(JSON, "");
        Request request = new Request.Builder()
                .url("https://naming-service.example/getGreatNameList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                // post请求参数
                .post(body)
                .build();
        // A new client is built per call, with 10-second connect, read and write timeouts;
        // exceeding any of them ends in onFailure.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // On a network failure only the dialog is closed, so the list and the empty image
                // keep their layout defaults.
                mDialog.dismiss();
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // code stays null if the body is not JSON or has no "code" field, and then the last
                // branch below runs.
                String code = null;
                // The body can be read only once, so it is kept as a final String: the code check
                // reads it here and the Runnable parses it again with Gson.
                final String string = response.body().string();
                // 根据code值判断状态码
                Log.e("onResponse,{}", "林大师起名记录的接口：" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // toString makes a numeric 200 and a string "200" compare the same, e.g.
                    // {"code":200} gives "200".
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 转化当前的类
                            FamousMasterRecordBean famousMasterRecordBean = new Gson().fromJson(string, FamousMasterRecordBean.class);
                            // 判断是否有数据，否的话就显示暂无数据
                            if (famousMasterRecordBean.getData().size() != 0) {
                                // A non-empty data list shows the RecyclerView and hides the
                                // empty-state image; an empty list does the reverse.
                                mFamousMasterRecordRecyclerview.setVisibility(View.VISIBLE);
                                mIvNoFamousMasterRecord.setVisibility(View.GONE);
                                // 设置其布局的方式
                                mFamousMasterRecordRecyclerview.setLayoutManager(new LinearLayoutManager(FamousMasterRecordActivity.this,
                                        LinearLayoutManager.VERTICAL, false));
                                // The adapter receives the whole parsed bean, and the activity
                                // registers itself as the click listener so that item taps reach
                                // onViewClick.
                                FamousMasterRecordAdapter famousMasterRecordAdapter = new FamousMasterRecordAdapter(FamousMasterRecordActivity.this, famousMasterRecordBean);
                                mFamousMasterRecordRecyclerview.setAdapter(famousMasterRecordAdapter);
                                famousMasterRecordAdapter.setViewClickListener(FamousMasterRecordActivity.this);
                            } else {
                                mFamousMasterRecordRecyclerview.setVisibility(View.GONE);
                                mIvNoFamousMasterRecord.setVisibility(View.VISIBLE);
                            }
                            // Runs after either the list branch or the empty branch, so the dialog
                            // closes once the page content is settled.
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(code)) {
                    // onResponse runs on an OkHttp worker thread, so the toast and the jump to
                    // login are posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            // finish removes this page from the back stack, so leaving the login
                            // screen does not return to an unauthorized record list.
                            FamousMasterRecordActivity.this.finish();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Any other code, including null from an unparsable body, only closes the
                    // dialog and leaves the views as laid out.
                    mDialog.dismiss();
                }
            }
        });
    }

    private void initView() {
        mIvFamousMasterRecordBack = findViewById(R.id.iv_famous_master_record_back);    // 返回标识

        mIvNoFamousMasterRecord = findViewById(R.id.iv_no_famous_master_record);        // 没有大师起名记录时展示的图片

        mFamousMasterRecordRecyclerview = findViewById(R.id.famous_master_record_recyclerview);    // RecyclerView

        // Only the back arrow gets this listener; record taps arrive through the adapter callback
        // instead.
        mIvFamousMasterRecordBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id other than the back arrow does nothing.
        switch (view.getId()) {
            case R.id.iv_famous_master_record_back:
                // 点击返回
                finish();
                break;
        }
    }

    // 点击记录条目，带上该记录的信息跳转到 FamousMasterFourthActivity
    @Override
    public void onViewClick(int position, FamousMasterRecordBean.DataBean dataBean) {
        Intent intent = new Intent(FamousMasterRecordActivity.this, FamousMasterFourthActivity.class);
        intent.putExtra("famousMasterSuccessGo", "1");                      // 标志从历史记录进入
        intent.putExtra("famousOrderId", dataBean.getOrderId());
        intent.putExtra("famousSignStr", dataBean.getSignStr());
        intent.putExtra("famousCreateTime", dataBean.getCreateTime());
        intent.putExtra("famousSurname", dataBean.getSurname());
        intent.putExtra("famousGender", dataBean.getGender());
        intent.putExtra("famousBirthAddress", dataBean.getBirthAddress());
        intent.putExtra("famousBirthDate", dataBean.getBirthDate());
        // Concatenating with an empty string stores the date type as a String extra rather than
        // its numeric type.
        intent.putExtra("famousDateType", dataBean.getDateType() + "");
        intent.putExtra("famousPersonalityTag", dataBean.getPersonalityTag());
        intent.putExtra("famousMobile", dataBean.getMobile());
        intent.putExtra("famousName", dataBean.getName());
        // The amount is passed through StaticFunctions.fen2yuan, and the result is stored in place
        // of the raw getAmt value.
        intent.putExtra("famousPrice", StaticFunctions.fen2yuan(dataBean.getAmt()));
        intent.putExtra("famousPayChannel", dataBean.getPayChannel());
        // All extras come from the tapped dataBean; the position argument is not used.
        startActivity(intent);
    }
}
