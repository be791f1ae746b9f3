/*
 * Loads the detail data for the "asName" area of a name's details. On lazy load, a non-cancelable
 * progress dialog opens, and then a POST goes out carrying the detail area plus the "nameId" and
 * "tk" values read from SpUtil, with a bearer token. The callbacks close the dialog on network
 * failure and on every response code, once the fragment is still attached. A "200" body is parsed
 * into NamingChineseCultureBean with Gson.
 */
package com.ixberio.name.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.NamingChineseCultureBean;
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

public class NameDetailsAsNameFragment extends BaseFragment {

    /**
     * Key under which newInstance stores its string argument in the fragment's Bundle.
     */
    private static final String SECTION_STRING = "fragment_string";
    /**
     * The dialog is shared between lazyLoad and the request callbacks. It is created before the
     * request is enqueued, so the callbacks never see it null.
     */
    private AlertDialog mDialog;


    /**
     * The argument goes into setArguments so that it survives when the framework recreates the
     * fragment.
     */
    public static NameDetailsAsNameFragment newInstance(String fragmentString) {
        NameDetailsAsNameFragment fragment = new NameDetailsAsNameFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, fragmentString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // 进度条
        View view = View.inflate(getActivity(), R.layout.dialog, null);
        // setCancelable(false) keeps the user from closing the dialog, so it stays up until a
        // callback dismisses it.
        mDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setView(view).setCancelable(false).create();
        mDialog.show();

        getNamingChineseCultureData();

    }

    /**
     * 获取起名详情-人如其名数据
     */
    private void getNamingChineseCultureData() {
        // The map holds three entries despite its initial capacity of 2, because HashMap grows as
        // needed. The body becomes a JSON object with keys "detailArea", "nameId" and "tk", in no
        // fixed key order.
        Map<String, Object> mHashMap = new HashMap<>(2);
        mHashMap.put("detailArea", "asName");
        mHashMap.put("nameId",  SpUtil.getInstance().getString("nameId"));
        mHashMap.put("tk",  SpUtil.getInstance().getString("tk"));

        String paramStr = new Gson().toJson(mHashMap);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        final Request request = new Request.Builder()
                .url("https://name-api.example/getNameDetail")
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
        // OkHttp runs both callback methods on a worker thread, not on the main thread.
        call.enqueue(new Callback() {
            //请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null".
                Log.e("onFailure", String.valueOf(e.getMessage()));
                // Dialog.dismiss may be called from any thread.
                mDialog.dismiss();
            }

            //请求成功执行的方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                Log.e("onResponse,{}", "起名详情--人如其名的接口：" + string);
                // code stays null when the body is not valid JSON or has no "code"; the last
                // branch then closes the dialog.
                String  code = null;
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
                // The dialog is closed only after the body has been parsed on the main thread.
                if ("200".equals(code)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //解析接口数据
                            NamingChineseCultureBean mNamingChineseCultureBean = new Gson().fromJson(string, NamingChineseCultureBean.class);
                            mDialog.dismiss();
                        }
                    });
                } else {
                    // Every other outcome lands here: any other code, and a null code from an
                    // unparseable body.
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
     * Layout resource id for this fragment's content, handed to BaseFragment.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_name_details_as_name;
    }



}
