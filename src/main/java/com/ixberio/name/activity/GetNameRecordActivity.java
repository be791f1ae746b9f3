/*
 * Loads the user's naming records from the server and lists them, or shows an empty-state image
 * when there are none. onCreate shows a wait dialog that cannot be cancelled, binds the views,
 * then posts the request. On success, the OkHttp callback parses the reply's code, then builds a
 * Gson bean and a RecyclerView adapter on the UI thread. A code of 1004 sends the user to the
 * login screen instead. Tapping a record copies its fields into SpUtil and opens the detail
 * screen.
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
import com.ixberio.name.adapter.GetNameRecordAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.GetNameRecordBean;
import com.ixberio.name.util.SpUtil;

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

public class GetNameRecordActivity extends BaseActivity implements View.OnClickListener
        , GetNameRecordAdapter.ViewClickListener
{
    private ImageView mIvGetNameRecordBack;
    private ImageView mIvNoGetNameRecord;
    private RecyclerView mGetNameRecordRecyclerview;
    private AlertDialog mDialog;
    public static final String getNameRecord = "jason.broadcast.getNameRecord";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_name_record);

        //请求网络的等待框
        View view = View.inflate(this, R.layout.dialog, null);
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // goes away only through the dismiss calls in the request callback.
        mDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)
                .setCancelable(false)
                .create();
        mDialog.show();
        // initView runs before the request is sent, so the view fields are set by the time the
        // callback fills them on the UI thread.
        initView();
        getGetNameRecordData();
    }


    private void getGetNameRecordData()
    {
        /**创建请求体，并添加Token*/
        String url = "https://naming-service.example/getNameRecordsByGroup";
        // The POST has an empty body, so the only request-specific data sent is the Authorization
        // header, built from the value SpUtil stores under "token".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "");
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody).build();
        /**创建客户端*/
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // A new client is built for each load, with 10 second connect, read and write timeouts.
        // enqueue runs the call off the main thread, and the callbacks arrive on an OkHttp worker
        // thread.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" before
                // logging.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();

            }

            @SuppressLint("MissingPermission")
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // string() reads the whole body once. The result is kept final so the runnable
                // below can parse the same text on the UI thread.
                final String string = response.body().string();
                Log.e("onResponse,{}", "起名记录的接口：" + string);
                // Stays null if the text is not JSON or has no "code" key, and then the last branch
                // runs.
                String code = null;
                try
                {
                    // get returns the raw value, and toString turns a numeric 200 and a string
                    // "200" into the same text. For example, {"code":1004} gives "1004".
                    code = new JSONObject(string).get("code").toString();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                if ("200".equals(code))
                {
                    // Views may only be changed on the main thread, so the parsing and list setup
                    // are posted there with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            GetNameRecordBean getNameRecordBean = new Gson().fromJson(string, GetNameRecordBean.class);
                            // A non-empty list shows the RecyclerView and hides the empty-state
                            // image, and an empty one does the reverse. The dialog is dismissed in
                            // both cases.
                            if (getNameRecordBean.getData().size() != 0)
                            {
                                mGetNameRecordRecyclerview.setVisibility(View.VISIBLE);
                                mIvNoGetNameRecord.setVisibility(View.GONE);
                                mGetNameRecordRecyclerview.setLayoutManager(new LinearLayoutManager(GetNameRecordActivity.this, LinearLayoutManager.VERTICAL, false));
                                GetNameRecordAdapter getNameRecordAdapter = new GetNameRecordAdapter(GetNameRecordActivity.this, getNameRecordBean);
                                mGetNameRecordRecyclerview.setAdapter(getNameRecordAdapter);
                                // The activity registers itself for row taps, which arrive in
                                // onViewClick with the tapped record.
                                getNameRecordAdapter.setViewClickListener(GetNameRecordActivity.this);
                            }
                            else
                            {
                                //显示没有起名里记录的图标
                                mGetNameRecordRecyclerview.setVisibility(View.GONE);
                                mIvNoGetNameRecord.setVisibility(View.VISIBLE);
                            }
                            mDialog.dismiss();
                        }
                    });
                }
                else if ("1004".equals(code))
                {
                    //重新回到登录页面让用户进行账户登录
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // finish() closes this screen before the login screen starts, so going
                            // back from login does not return to this list.
                            mDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            finish();
                            startActivity(new Intent(GetNameRecordActivity.this , LoginActivity.class));
                        }
                    });
                }
                else
                {
                    // Any other code, including a reply with no readable code, only dismisses the
                    // wait dialog and leaves the list and empty-state image as laid out.
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 初始化View功能
     */
    private void initView()
    {
        mIvGetNameRecordBack = findViewById(R.id.iv_get_name_record_back);
        mIvNoGetNameRecord = findViewById(R.id.tv_no_get_name_record);
        mGetNameRecordRecyclerview = findViewById(R.id.get_name_record_recyclerview);
        mIvGetNameRecordBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_get_name_record_back)
        {
            finish();
        }

    }

    @Override
    public void onViewClick(int p, final GetNameRecordBean.DataBean dataBean)
    {
        // Each field of the tapped record is saved in SpUtil under a naming key before the detail
        // screen starts. dateType becomes text by concatenation with "", so for example 1 becomes
        // "1".
        SpUtil.getInstance().putString("namingSurname", dataBean.getSurname());
        SpUtil.getInstance().putString("namingGender", dataBean.getGender());
        SpUtil.getInstance().putString("namingTimeOfBirth", dataBean.getBirthDate());
        SpUtil.getInstance().putString("namingCalendar", dataBean.getDateType() + "");
        SpUtil.getInstance().putString("namingPlaceOfBirth", dataBean.getBirthAddress());
        SpUtil.getInstance().putString("namingTrueSolarTime", dataBean.getZtys());
        SpUtil.getInstance().putString("getNameSubsId", dataBean.getSubsId());

        Intent intent = new Intent(this, HomeNameDetailActivity.class);
        // The extra "getNameRecordDetails" with value "1" is the only data put in the intent; the
        // record's fields travel through SpUtil.
        intent.putExtra("getNameRecordDetails", "1");
        startActivity(intent);
    }

}
