/*
 * Lists the user's past name tests fetched from the server and opens one in
 * NameMeasurementDetailsActivity when its row is tapped. onCreate shows a non-cancellable loading
 * dialog, binds the views and posts an empty-body request authorised by the saved token. The reply
 * does one of four things: it fills a RecyclerView, shows an empty-state image, redirects to login
 * on code 1004, or just closes the dialog. Tapping a row copies that record's fields into SpUtil,
 * and the details screen reads them back as its request parameters.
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
import com.ixberio.name.adapter.NameMeasurementRecordAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.NameMeasurementRecordBean;
import com.ixberio.name.util.SpUtil;

import java.io.IOException;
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

public class NameMeasurementRecordActivity extends BaseActivity implements View.OnClickListener, NameMeasurementRecordAdapter.ViewClickListener {
    private ImageView mIvNameMeasurementRecordBack;
    private ImageView mIvNoNameMeasurementRecord;
    private RecyclerView mNameMeasurementRecordRecyclerview;
    /**
     * Shown in onCreate before the request starts and dismissed by whichever callback branch ends
     * it.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_measurement_record);
        View view = View.inflate(NameMeasurementRecordActivity.this, R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(NameMeasurementRecordActivity.this, AlertDialog.THEME_HOLO_LIGHT).setView(view).setCancelable(false).create();
        mDialog.show();
        initView();
        getNameMeasurementRecordData();
    }

    private void getNameMeasurementRecordData() {
        // The body is empty, so the server can identify the user only by the Bearer token header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "");
        Request request = new Request.Builder().url("https://api.namingapp.example/getDetectNameRecords").addHeader("content-type", "application/json;charset=utf-8").addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token")).post(body).build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" before
                // logging.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a final local for the UI
                // runnable to parse with Gson.
                final String string = response.body().string();
                Log.e("onResponse,{}", "测名记录的接口：" + string);
                JSONObject jsonObject = null;
                String code = null;
                try {
                    jsonObject = new JSONObject(string);
                    // code remains null when the body is not JSON or lacks "code". Then the last
                    // branch runs.
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On code 200 the body is mapped to NameMeasurementRecordBean on the UI thread.
                // Codes 1004 and anything else follow the branches below.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NameMeasurementRecordBean nameMeasurementRecordBean = new Gson().fromJson(string, NameMeasurementRecordBean.class);
                            // A data list of size 0 hides the list and shows the empty-state
                            // image. Any other size builds a new layout manager and adapter each
                            // time data loads.
                            if (nameMeasurementRecordBean.getData().size() != 0) {
                                mNameMeasurementRecordRecyclerview.setVisibility(View.VISIBLE);
                                mIvNoNameMeasurementRecord.setVisibility(View.GONE);
                                mNameMeasurementRecordRecyclerview.setLayoutManager(new LinearLayoutManager(NameMeasurementRecordActivity.this, LinearLayoutManager.VERTICAL, false));
                                NameMeasurementRecordAdapter nameMeasurementRecordAdapter = new NameMeasurementRecordAdapter(NameMeasurementRecordActivity.this, nameMeasurementRecordBean);
                                mNameMeasurementRecordRecyclerview.setAdapter(nameMeasurementRecordAdapter);
                                // Registering the activity as the row listener sends taps to
                                // onViewClick along with that row's DataBean.
                                nameMeasurementRecordAdapter.setViewClickListener(NameMeasurementRecordActivity.this);
                            } else {
                                mNameMeasurementRecordRecyclerview.setVisibility(View.GONE);
                                mIvNoNameMeasurementRecord.setVisibility(View.VISIBLE);
                            }
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(code)) {
                    // This runs on the OkHttp thread, so the toast and the jump to login are
                    // posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //收起dialog
                            mDialog.dismiss();
                            // The toast uses the application context, so it still shows after
                            // finish() closes this screen.
                            Toast.makeText(getApplicationContext(), "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            finish();
                            Intent intent = new Intent(NameMeasurementRecordActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    mDialog.dismiss();
                }

            }

        });
    }

    /**
     * Only the back image gets a click listener here. The list's row listener is set once data
     * arrives.
     */
    private void initView() {
        mIvNameMeasurementRecordBack = (ImageView) findViewById(R.id.iv_name_measurement_record_back);
        mIvNoNameMeasurementRecord = (ImageView) findViewById(R.id.tv_no_name_measurement_record);
        mNameMeasurementRecordRecyclerview = (RecyclerView) findViewById(R.id.name_measurement_record_recyclerview);
        mIvNameMeasurementRecordBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_name_measurement_record_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewClick(int position, NameMeasurementRecordBean.DataBean data) {
        Log.e("NameMeasurementRecordAc", "点击了" + position);
        SpUtil.getInstance().putString("nameMeasurementSurname", data.getTestName());//姓名
        SpUtil.getInstance().putString("nameMeasurementMaonOrWoman", data.getGender());//性别
        SpUtil.getInstance().putString("nameMeasurementTimeOfBirth", data.getBirthDate());//出生时间
        // Appending "" turns whatever getDateType returns into text, so it is stored as a string
        // like the other fields.
        SpUtil.getInstance().putString("nameMeasurementGregorianCalendar", data.getDateType() + "");//出生公历还是农历
        SpUtil.getInstance().putString("nameMeasurementPlaceOfBirth", data.getBirthAddress());//出生地点
        SpUtil.getInstance().putString("nameMeasurementTrueSolarTime", data.getZtys());//是否开启真太阳时
        SpUtil.getInstance().putString("nameMeasurementSubsId", data.getSubsId());//子id
        // No extras are added to this Intent, so the details screen's header fields read null and
        // show empty text.
        Intent intent = new Intent(NameMeasurementRecordActivity.this, NameMeasurementDetailsActivity.class);
        startActivity(intent);
    }
}
