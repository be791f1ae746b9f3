/*
 * Shows a grid of the letters A to Z and a result list filled from a network lookup keyed by
 * letter. On creation one request goes out with an empty letter. Each tap on a letter highlights
 * it, shows it in a text view and sends a new request. Requests are posted as JSON with a bearer
 * token from SpUtil. The reply arrives on an OkHttp background thread, which checks its code and
 * hands the body to the UI thread. There the reply is dropped unless its letter still equals
 * mLatestZimu, so only the newest request fills the list.
 */
package com.ixberio.name.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.adapter.QueryBabyAllMingziAdapter;
import com.ixberio.name.adapter.ZimuAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.QueryBabyAllMingziBean;
import com.ixberio.name.util.SpUtil;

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
 * 稀有名字
 */
public class RareNameActivity extends BaseActivity implements View.OnClickListener, ZimuAdapter.ViewClickListener {

    private ImageView mIvReraNameBack;
    private RecyclerView mZimuRecyclerview;
    private TextView mTvReraNameZimu;
    private RecyclerView mResultRecyclerview;
    /**
     * Filled with 26 letters in onCreate before initRecyclerview hands it to the adapter; the
     * adapter's callback passes this list back to onViewClick.
     */
    private List<String> zimuList = new ArrayList<>();
    private ZimuAdapter mZimuAdapter;
    /** The letter of the latest request; an answer for any other letter is stale. */
    private String mLatestZimu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rera_name);

        // Runs before the first request because the reply's UI step reads mResultRecyclerview,
        // which initView assigns.
        initView();

        /**  调请求数据的接口 */
        dutemingzi("");

        /** 初始化首字母列表 */
        zimuList.add("A");
        zimuList.add("B");
        zimuList.add("C");
        zimuList.add("D");
        zimuList.add("E");
        zimuList.add("F");
        zimuList.add("G");
        zimuList.add("H");
        zimuList.add("I");
        zimuList.add("J");
        zimuList.add("K");
        zimuList.add("L");
        zimuList.add("M");
        zimuList.add("N");
        zimuList.add("O");
        zimuList.add("P");
        zimuList.add("Q");
        zimuList.add("R");
        zimuList.add("S");
        zimuList.add("T");
        zimuList.add("U");
        zimuList.add("V");
        zimuList.add("W");
        zimuList.add("X");
        zimuList.add("Y");
        zimuList.add("Z");

        /** 初始化RecyclerView */
        initRecyclerview();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerview() {
        // Seven columns lay out the 26 letters as rows of 7, 7, 7 and 5.
        mZimuRecyclerview.setLayoutManager(new GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false));

        mZimuAdapter = new ZimuAdapter(RareNameActivity.this, zimuList);
        mZimuRecyclerview.setAdapter(mZimuAdapter);
        // Registering the activity routes a tap on any letter to onViewClick.
        mZimuAdapter.setViewClickListener(this);
    }

    private void initView() {
        mIvReraNameBack = (ImageView) findViewById(R.id.iv_rera_name_back);
        mZimuRecyclerview = (RecyclerView) findViewById(R.id.zimu_recyclerview);
        mTvReraNameZimu = (TextView) findViewById(R.id.tv_rera_name_zimu);
        mResultRecyclerview = (RecyclerView) findViewById(R.id.result_recyclerview);

        mIvReraNameBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rera_name_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each tap highlights the letter, shows it and sends its own request. Only the response for
     * the latest letter fills the result list.
     */
    @Override
    public void onViewClick(int position, List<String> list) {
        // The same position indexes both the adapter selection and the list, so tapping position 2
        // selects and requests "C".
        mZimuAdapter.setDefSelect(position);
        mTvReraNameZimu.setText(list.get(position).toString());
        dutemingzi(list.get(position).toString());
    }

    /**
     * 独特名字的接口
     *
     * @param zimu 取名字的首字母
     */
    private void dutemingzi(final String zimu) {
        Map<String, String> map = new HashMap<>(2);
        map.put("name", zimu);
        // Set on the UI thread before the call is queued, and the reply's Runnable also runs on
        // the UI thread, so the check there sees the latest value. Example: tap A, then B; when
        // A's reply lands, mLatestZimu is "B" and A's reply is ignored.
        mLatestZimu = zimu;

        // Gson writes the one-entry map as {"name":"A"} for letter A, or with an empty value for
        // the first request.
        String jsonStr = new Gson().toJson(map);
        Log.e("paramStr:{}", jsonStr);

        /** 用json参数创建请求体 */
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody reqBody = RequestBody.create(mediaType, jsonStr);

        Request request = new Request.Builder()
                .url("https://api.babyapp.example/api/babyName/dutemingzi")
                .addHeader("content-type", "application/json;charset=utf-8")
                /** Bearer是Bearer自己的意思，这里添加上就行了，别去掉 */
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(reqBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        // newBuilder derives a client with 10 second connect, read and write limits; a new client
        // is built on every call.
        OkHttpClient newOkHttpClient = okHttpClient.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        newOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logged, so the result list keeps whatever it showed before.
                Log.e("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Read here on the background thread. The body can be consumed only once, so the
                // text is kept in a final variable for the UI Runnable.
                final String string = response.body().string();
                Log.e("onResponse,{}", "独特的少女名字的接口：" + string);

                JSONObject jsonObject = null;
                String code = null;
                try {
                    jsonObject = new JSONObject(string);
                    // toString lets a numeric 200 and a string "200" compare the same. If the body
                    // is not JSON or lacks "code", code stays null and nothing is shown.
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("200".equals(code)) {
                    // Views may be touched only on the main thread, so the rest is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // zimu is the letter this request was sent with, captured through the
                            // final parameter.
                            if (!zimu.equals(mLatestZimu)) {
                                return;
                            }
                            /** 把返回的json转换成对象 */
                            QueryBabyAllMingziBean queryBabyAllMingziBean = new Gson().fromJson(string, QueryBabyAllMingziBean.class);

                            /** 把请求数据进行展示 */
                            mResultRecyclerview.setLayoutManager(new GridLayoutManager(RareNameActivity.this, 5, GridLayoutManager.VERTICAL, false));

                            /** 适配器 */
                            QueryBabyAllMingziAdapter queryBabyAllMingziAdapter = new QueryBabyAllMingziAdapter(RareNameActivity.this, queryBabyAllMingziBean);
                            // Every accepted reply gets a fresh layout manager and adapter, so no
                            // names from an earlier letter stay in the list.
                            mResultRecyclerview.setAdapter(queryBabyAllMingziAdapter);
                        }
                    });
                }
            }
        });
    }
}
