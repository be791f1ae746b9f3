/*
 * Runs one of two text lookups, chosen once per screen by the "searchFlag" extra: "1" queries a
 * surname, and any other value queries a dictionary entry. Tapping confirm with non-empty input
 * shows a modal dialog and posts the input as JSON with a bearer token from SpUtil. The reply
 * arrives on an OkHttp background thread, where the body is read and its "code" checked. The
 * display and the dialog dismissal are then posted to the UI thread. Both lookups write into the
 * same result views and show or hide them to match the kind of answer, and each reply or failure
 * branch ends by dismissing the dialog.
 */
package com.ixberio.name.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.BaiJiaXingResultBean;
import com.ixberio.name.bean.XinHuaDictionaryBean;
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
 * 百家姓查询和新华字典查询页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /** 接收传递过来的查询标志，值为1表示百家姓，其他值表示新华字典 */
    private String mSearchFlag;

    private ImageView mIvSearchBack;
    private TextView mTvSearchTitle;
    private EditText mEtSearchContent;
    private TextView mTvSearchConfirm;
    private TextView mTvXinhuaDictionary;
    private TextView mTvXinhuaDictionaryPinyin;
    private TextView mTvXinhuaDictionaryBushou;
    private TextView mTvXinhuaDictionaryBihua;
    private TextView mTvXinhuaDictionaryWubi;
    private LinearLayout mLlXinhuaDictionaryXiangxijieshi;
    /**
     * Shown or hidden together with mLl4, mTv2 and the explanation container, as one block of
     * result views.
     */
    private TextView mTv1;
    private LinearLayout mLl4;
    private TextView mTv2;

    /**
     * Built once in onCreate and reused for every search. Because it is not cancelable, only the
     * dismiss calls in the callbacks or in onDestroy close it.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The dialog layout is inflated without a parent because the AlertDialog attaches it as
        // its own content.
        View dialogView = View.inflate(SearchActivity.this, R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(SearchActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        /** 获取键为searchFlag中的值 */
        mSearchFlag = getIntent().getStringExtra("searchFlag");

        // Sits between reading the flag and setting the title, since mTvSearchTitle is assigned
        // inside initView.
        initView();

        // The flag is read only here and in onClick and is never reassigned, so one screen
        // instance runs only one kind of lookup.
        if (mSearchFlag.equals("1")) {
            mTvSearchTitle.setText("百家姓");
        } else {
            mTvSearchTitle.setText("新华字典");
        }
    }

    private void initView() {

        mIvSearchBack = (ImageView) findViewById(R.id.iv_search_back);
        mTvSearchTitle = (TextView) findViewById(R.id.tv_search_title);
        mEtSearchContent = (EditText) findViewById(R.id.et_search_content);
        mTvSearchConfirm = (TextView) findViewById(R.id.tv_search_confirm);
        mTvXinhuaDictionary = (TextView) findViewById(R.id.tv_xinhua_dictionary);
        mTvXinhuaDictionaryPinyin = (TextView) findViewById(R.id.tv_xinhua_dictionary_pinyin);
        mTvXinhuaDictionaryBushou = (TextView) findViewById(R.id.tv_xinhua_dictionary_bushou);
        mTvXinhuaDictionaryBihua = (TextView) findViewById(R.id.tv_xinhua_dictionary_bihua);
        mTvXinhuaDictionaryWubi = (TextView) findViewById(R.id.tv_xinhua_dictionary_wubi);
        mLlXinhuaDictionaryXiangxijieshi = (LinearLayout) findViewById(R.id.ll_xinhua_dictionary_xiangxijieshi);
        mTv1 = (TextView) findViewById(R.id.tv1);
        mLl4 = (LinearLayout) findViewById(R.id.ll4);
        mTv2 = (TextView) findViewById(R.id.tv2);

        mIvSearchBack.setOnClickListener(this);
        mTvSearchConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.tv_search_confirm:
                // TextUtils.isEmpty rejects only zero-length text; an input of a single space
                // passes and is sent as it is.
                if (TextUtils.isEmpty(mEtSearchContent.getText().toString())) {
                    Toast.makeText(SearchActivity.this, "请先输入要查询的文字", Toast.LENGTH_SHORT).show();
                } else {
                    if (mSearchFlag.equals("1")) {
                        // Shown synchronously before the call is queued, so it is already up when
                        // the callback posts its dismiss.
                        mDialog.show();
                        /** 百家姓查询的接口 */
                        getBaiJiaXingResultData();
                    } else {
                        mDialog.show();
                        /** 新华字典查询的接口 */
                        getXinHuaDictionaryData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 百家姓查询的接口
     *
     * @description {"surname":"王"}
     */
    private void getBaiJiaXingResultData() {

        // The input text is read when the request is built, so edits made while waiting do not
        // change this query.
        Map<String, String> map = new HashMap<>(2);
        map.put("surname", mEtSearchContent.getText().toString());

        String jsonStr = new Gson().toJson(map);
        Log.e("paramStr:{}", jsonStr);

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody reqBody = RequestBody.create(mediaType, jsonStr);

        Request request = new Request.Builder()
                .url("https://api.babyapp.example/common/QueryNameOrigin")
                .addHeader("content-type", "application/json;charset=utf-8")
                /** Bearer是Bearer自己的意思，这里添加上就行了，别去掉 */
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(reqBody)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        // Each call builds its own client with 10 second connect, read and write timeouts.
        OkHttpClient newOkHttpClient = okHttpClient.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // enqueue runs the call on OkHttp's dispatcher threads and returns at once, so onClick
        // does not block.
        newOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" for the log.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                /** 请求失败时关闭dialog */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Also reached when reading the body fails, because onResponse forwards
                        // that error to onFailure.
                        mDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once. The text is kept final for the UI Runnable,
                // which parses it again with Gson. A read that breaks off is a failure too.
                final String string;
                try {
                    string = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // The raw reply is logged before parsing, so a body that is not JSON still appears
                // in the log.
                Log.e("onResponse,{}", "百家姓参数的接口：" + string);

                JSONObject jsonObject = null;
                String code = null;
                String message = null;
                try {
                    jsonObject = new JSONObject(string);
                    // code is assigned before message is read, so a body with "code" but no
                    // "message" keeps its code while message stays null. toString lets a numeric
                    // and a string 200 match alike.
                    code = jsonObject.get("code").toString();
                    message = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Copied to a final local because the anonymous Runnable below can capture only
                // effectively final variables.
                final String finalMessage = message;
                // Only a "200" code leads to the display branch. There Gson parses the same text
                // again into a typed bean, because the JSONObject served only for the code and the
                // message.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // This branch fills none of the pinyin, bihua, bushou or wubi views,
                            // so they are hidden while the rest of the result block is shown.
                            mTv1.setVisibility(View.VISIBLE);
                            mLl4.setVisibility(View.VISIBLE);
                            mTvXinhuaDictionaryPinyin.setVisibility(View.GONE);
                            mTvXinhuaDictionaryBihua.setVisibility(View.GONE);
                            mTvXinhuaDictionaryBushou.setVisibility(View.GONE);
                            mTvXinhuaDictionaryWubi.setVisibility(View.GONE);
                            mTv2.setVisibility(View.VISIBLE);
                            mLlXinhuaDictionaryXiangxijieshi.setVisibility(View.VISIBLE);
                            /** 把返回的json转换成查询对象 */
                            BaiJiaXingResultBean baiJiaXingResultBean = new Gson().fromJson(string, BaiJiaXingResultBean.class);

                            /** 把请求到的数据给展示到页面上 */
                            mTvXinhuaDictionary.setText(baiJiaXingResultBean.getData().getXing());

                            // The intro is shown in one TextView built in code and placed in the
                            // explanation container.
                            TextView textView = new TextView(SearchActivity.this);
                            // setTextSize with a bare number uses scaled pixels, so 14 follows the
                            // user's font-size setting.
                            textView.setTextSize(14);
                            textView.setTextColor(getResources().getColor(R.color.main_text_color));
                            textView.setText(baiJiaXingResultBean.getData().getIntro());
                            // Clearing first keeps repeated searches from stacking old text, so
                            // the container ends with exactly one TextView holding the intro.
                            mLlXinhuaDictionaryXiangxijieshi.removeAllViews();
                            mLlXinhuaDictionaryXiangxijieshi.addView(textView);

                            /** 数据返回成功后，关闭dialog */
                            mDialog.dismiss();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On any code other than "200", including a body that failed to parse,
                            // the result block is hidden and the server's message is shown in a
                            // toast.
                            mTv1.setVisibility(View.GONE);
                            mLl4.setVisibility(View.GONE);
                            mTv2.setVisibility(View.GONE);
                            mLlXinhuaDictionaryXiangxijieshi.setVisibility(View.GONE);
                            Toast.makeText(SearchActivity.this, finalMessage, Toast.LENGTH_SHORT).show();
                            /** 关闭dialog */
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 新华字典查询的接口
     */
    private void getXinHuaDictionaryData() {

        Map<String, String> map = new HashMap<>(2);
        // Same request shape as the surname lookup, but the input goes under "word" and the post
        // goes to the dictionary endpoint.
        map.put("word", mEtSearchContent.getText().toString());

        String jsonStr = new Gson().toJson(map);
        Log.e("paramStr:{}", jsonStr);

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody reqBody = RequestBody.create(mediaType, jsonStr);

        Request request = new Request.Builder()
                .url("https://api.babyapp.example/common/QueryDictionary")
                .addHeader("content-type", "application/json;charset=utf-8")
                /** Bearer是Bearer自己的意思，这里添加上就行了，别去掉 */
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(reqBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient newOkHttpClient = okHttpClient.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        newOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", String.valueOf(e.getMessage()));
                /** 请求失败时关闭dialog */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String string;
                try {
                    // As in the surname lookup, a failed body read is passed to onFailure, which
                    // dismisses the dialog.
                    string = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                Log.e("onResponse,{}", "新华字典参数的接口：" + string);

                JSONObject jsonObject = null;
                String code = null;
                try {
                    jsonObject = new JSONObject(string);
                    // Only "code" is read here; the error text for this lookup comes from the
                    // parsed data's remark field instead.
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A "200" code is not enough on its own: inside, the data's showapi_fee_code must
                // also be 0 before the entry is shown; otherwise its remark is shown in a toast.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /** 把返回的json转换成XinHuaDictionaryBean对象 */
                            XinHuaDictionaryBean xinHuaDictionaryBean = new Gson().fromJson(string, XinHuaDictionaryBean.class);

                            /** 把请求到的数据给展示到页面上 */
                            if (xinHuaDictionaryBean.getData().getShowapi_fee_code() == 0) {

                                // Only four views are made visible here. The pinyin, bihua, bushou
                                // and wubi views keep their layout visibility, because only the
                                // surname branch hides them and that branch never runs on a
                                // dictionary screen.
                                mTv1.setVisibility(View.VISIBLE);
                                mLl4.setVisibility(View.VISIBLE);
                                mTv2.setVisibility(View.VISIBLE);
                                mLlXinhuaDictionaryXiangxijieshi.setVisibility(View.VISIBLE);
                                mTvXinhuaDictionary.setText(xinHuaDictionaryBean.getData().getHanzi());
                                mTvXinhuaDictionaryPinyin.setText("拼音：" + xinHuaDictionaryBean.getData().getPinyin());
                                mTvXinhuaDictionaryBihua.setText("笔画：" + xinHuaDictionaryBean.getData().getBihua());
                                mTvXinhuaDictionaryBushou.setText("部首：" + xinHuaDictionaryBean.getData().getBushou());
                                mTvXinhuaDictionaryWubi.setText("五笔：" + xinHuaDictionaryBean.getData().getWubi());

                                // Cleared before the loop so each search shows only its own
                                // explanations. Three detail_explain entries give three TextViews,
                                // and an empty list leaves the container empty.
                                mLlXinhuaDictionaryXiangxijieshi.removeAllViews();
                                // getDetail_explain() is called again for the size check and for
                                // each element, and each element's toString becomes the line text.
                                for (int i = 0; i < xinHuaDictionaryBean.getData().getDetail_explain().size(); i++) {
                                    TextView textView = new TextView(SearchActivity.this);
                                    textView.setTextSize(14);
                                    textView.setTextColor(getResources().getColor(R.color.main_text_color));
                                    textView.setText(xinHuaDictionaryBean.getData().getDetail_explain().get(i).toString());
                                    mLlXinhuaDictionaryXiangxijieshi.addView(textView);
                                }
                            } else {
                                // The result block is hidden so that a previous entry does not
                                // stay on screen beside the remark.
                                mTv1.setVisibility(View.GONE);
                                mLl4.setVisibility(View.GONE);
                                mTv2.setVisibility(View.GONE);
                                mLlXinhuaDictionaryXiangxijieshi.setVisibility(View.GONE);
                                // LENGTH_LONG, unlike the short toast in the surname lookup, gives
                                // the remark more time on screen.
                                Toast.makeText(SearchActivity.this, xinHuaDictionaryBean.getData().getRemark(), Toast.LENGTH_LONG).show();
                            }

                            /** 数据返回后，关闭dialog */
                            mDialog.dismiss();
                        }
                    });
                } else {
                    /** 返回错误码时关闭dialog */
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // There is no toast and no change of visibility here, so the previous
                            // result stays on screen after an error code.
                            mDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy keeps the non-cancelable dialog from outliving the activity's
        // window while a reply is still pending.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
