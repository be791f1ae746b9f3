/*
 * Runs the app's main screen: four tab pages in a custom view pager, kept in step with four
 * bottom-bar views, plus three background requests started on creation. Each request is posted
 * with OkHttp, parsed on the callback thread, and its results are written to SpUtil or shown as
 * dialogs through runOnUiThread. checkVersion may open the update dialog, which reads the
 * "isUpdataVersion" value stored by getAllParam; both requests are sent at the same moment, so
 * nothing guarantees that value has arrived first. Choosing to update registers a progress
 * receiver and starts DownloadService, and that receiver opens the package installer when progress
 * reaches 100.
 */
package com.ixberio.name;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.adapter.FragmentIndexAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.AllParamBean;
import com.ixberio.name.bean.CheckVersionBean;
import com.ixberio.name.bean.GetFreeFlagBean;
import com.ixberio.name.fragment.MasterNameFragment;
import com.ixberio.name.fragment.MineFragment;
import com.ixberio.name.fragment.NameFragment;
import com.ixberio.name.fragment.TestFragment;
import com.ixberio.name.service.DownloadService;
import com.ixberio.name.util.GetPhoneInfoUtils;

import com.ixberio.name.util.SpUtil;
import com.ixberio.name.view.MyViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private LinearLayout index_bottom_bar_home;
    private LinearLayout index_bottom_bar_naming;
    private LinearLayout index_bottom_bar_name_test;
    private LinearLayout index_bottom_bar_my;
    /**
     * Public and holds the four fragment pages; any index passed to setCurrentItem refers to the
     * order in which initData adds them.
     */
    public MyViewPager index_vp_fragment_list_top;

    private FragmentIndexAdapter mFragmentIndexAdapter;
    private List<Fragment> mFragments;


    /**
     * Time in milliseconds of the last Back press that showed the exit toast. It starts at 0, so
     * the first press always gives a difference far above 2000 and only shows the toast.
     */
    private long firstTime=0;

    /**
     * Assigned on the OkHttp callback thread and then read inside a Runnable posted to the UI
     * thread.
     */
    private GetFreeFlagBean mGetFreeFlagBean;
    private AllParamBean mAllParamBean;
    /**
     * Set in checkVersion's UI runnable before the update dialog opens, and later handed to
     * DownloadService as the "Link" extra.
     */
    private String mApkDownUrl;
    /**
     * Both this and mSeekBarDialog are assigned in startInstallApk on the main thread. The
     * receiver also runs on the main thread, so no broadcast can be handled before they are set.
     */
    private SeekBar mSeekBar;
    private AlertDialog mSeekBarDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first, because initData builds the adapter and marks
        // index_bottom_bar_home selected, and initEvent attaches listeners to those same views.
        initView();
        initData();
        initEvent();

        //获取免费开关控制的接口
        getFreeFlag();
        //获取所需的所有参数
        getAllParam();
        //检查版本的接口
        checkVersion();
        //带有 myOrderFlag 标识时切换页面
        String myOrderFlag = getIntent().getStringExtra("myOrderFlag");
        // TextUtils.isEmpty also catches null, so equals is never called on a missing extra.
        if(!TextUtils.isEmpty(myOrderFlag) && myOrderFlag.equals("1")){

            Log.e("MainActivity","接收到的");
            index_vp_fragment_list_top.setCurrentItem(4);
        }

        String token = SpUtil.getInstance().getString("token");
        // Logs only whether a token is stored and masks its value.
        Log.e("MainActivity","token："+(TextUtils.isEmpty(token) ? "" : "***"));

    }

    //获取免费开关控制的接口
    private void getFreeFlag() {
        // Request body fields are productCode, the channel name as qudaoCode and the local version
        // code, serialized to JSON by Gson.
        Map<String,Object> objectMap = new HashMap<>(2);
        objectMap.put("productCode", "zhangdashiqiming");
        objectMap.put("qudaoCode", GetPhoneInfoUtils.getChannelName(this));
        objectMap.put("version",GetPhoneInfoUtils.getVersionCode(this));
        String paramStr=new Gson().toJson(objectMap);
        Log.e("paramStr:{}",paramStr);
        MediaType JSON=MediaType.parse("application/json;charset=utf-8");
        RequestBody body=RequestBody.create(JSON, paramStr);

        Request request = new Request.Builder()
                .url("https://app-server.example/common/getFreeFlag")
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        // A new client is built for each call, with 10-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // enqueue runs both callbacks on an OkHttp worker thread, which is why the
        // SharedPreferences write below is posted with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure",e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body once and cannot be called again for the same
                // response.
                String responseStr = response.body().string();

                Log.e("onResponse,{}", "获取免费控制开关的接口：" + responseStr);
                JSONObject jsonObject = null;
                String code = null;
                String data = null;
                // JSONObject.get throws when a key is missing, and a parse failure also lands in
                // the catch. In both cases code or data stays null and the check below skips the
                // update.
                try {
                    jsonObject = new JSONObject( responseStr );
                    code=jsonObject.get("code").toString();
                    data=jsonObject.get("data").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses "200".equals so a null code is harmless. A numeric code 200 becomes "200"
                // through toString, so {"code":200,...} and {"code":"200",...} both pass.
                if("200".equals(code) && !TextUtils.isEmpty(data)){
                    // The raw response is parsed a second time, this time by Gson into the typed
                    // bean. The JSONObject only served as the gate above.
                    mGetFreeFlagBean=new Gson().fromJson(responseStr,GetFreeFlagBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stored under the key "freeColseFlag", exactly as spelled, and any
                            // reader must use that same spelling.
                            SpUtil.getInstance().putString("freeColseFlag",mGetFreeFlagBean.getData().getFreeCloseFlag());
                        }
                    });
                }

            }
        });
    }

    //获取所需的所有参数
    private void getAllParam() {
        // This endpoint is posted an empty JSON body.
        MediaType JSON=MediaType.parse("application/json;charset=utf-8");
        RequestBody body=RequestBody.create(JSON, "");

        Request request = new Request.Builder()
                .url("https://app-server.example/common/getAllParam")
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure",e.getMessage());
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String responseStr = response.body().string();

                Log.e("onResponse,{}", "获取所有参数的接口：" + responseStr);
                JSONObject jsonObject = null;
                String code = null;
                try {
                    jsonObject = new JSONObject( responseStr );
                    code=jsonObject.get("code").toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the code is checked here; the data list itself is not checked for emptiness
                // before the loop.
                if("200".equals(code)){
                    mAllParamBean=new Gson().fromJson(responseStr,AllParamBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Each entry whose key matches one of the listed names is copied to
                            // SpUtil under that same name, and unknown keys are ignored. If a key
                            // appears twice, the later entry overwrites the earlier one. An empty
                            // list stores nothing and leaves earlier values in place.
                            for (int i = 0; i < mAllParamBean.getData().size(); i++) {
                                String paramKey = mAllParamBean.getData().get(i).getParamKey();

                                if(paramKey.equals("CustomerServiceWeixin")){
                                    //客服的微信账号
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("CustomerServiceWeixin",paramValue);
                                }else if(paramKey.equals("CustomerServiceQq")){
                                    //客服的qq号码
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("CustomerServiceQq",paramValue);
                                }else if(paramKey.equals("isUpdataVersion")){
                                    //是否强制更新，0 时可稍后更新
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    // upDateApkDialog reads this value; "0" adds a postpone
                                    // button.
                                    SpUtil.getInstance().putString("isUpdataVersion",paramValue);
                                }else if(paramKey.equals("CustomerServicePhone")){
                                    //客服的手机号
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("CustomerServicePhone",paramValue);
                                }else if(paramKey.equals("shareTitle")){
                                    //分享标题
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("shareTitle",paramValue);
                                }else if(paramKey.equals("shareContent")){
                                    //分享内容
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("shareContent",paramValue);
                                }else if(paramKey.equals("shareUrl")){
                                    //分享路径url
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("shareUrl",paramValue);
                                }else if(paramKey.equals("hmzOldPrice")){
                                    //原价格
                                    String paramValue = mAllParamBean.getData().get(i).getParamValue();
                                    SpUtil.getInstance().putString("hmzOldPrice",paramValue);
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    //检查版本的接口
    private void checkVersion() {
        Map<String,Object> objectMap = new HashMap<>(2);
        // The body carries the same values as getFreeFlag, but the channel key here is qudao_code.
        objectMap.put("version", GetPhoneInfoUtils.getVersionCode(this));
        objectMap.put("productCode", "zhangdashiqiming");
        objectMap.put("qudao_code", GetPhoneInfoUtils.getChannelName(this));
        String paramStr=new Gson().toJson(objectMap);
        Log.e("paramStr:{}",paramStr);
        MediaType JSON=MediaType.parse("application/json;charset=utf-8");
        RequestBody body=RequestBody.create(JSON, paramStr);

        Request request = new Request.Builder()
                .url("https://app-server.example/common/checkVersion")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer "+ SpUtil.getInstance().getString("token"))
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure",e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String responseStr = response.body().string();

                Log.e("onResponse,{}", "检测版本的接口：" + responseStr);
                JSONObject jsonObject = null;
                String code = null;
                String data = null;
                try {
                    jsonObject = new JSONObject( responseStr );
                    code=jsonObject.get("code").toString();
                    data=jsonObject.get("data").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // data must be non-empty before the code is examined at all.
                if(!TextUtils.isEmpty(data)){
                    // "200" leads to the version comparison and "1004" sends the user to login.
                    // Any other code is ignored.
                    if(code.equals("200")){
                        // Declared final so the anonymous Runnable can capture it.
                        final CheckVersionBean checkVersionBean = new Gson().fromJson(responseStr, CheckVersionBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //服务器上的版本号
                                int serviceVersion = checkVersionBean.getData().getVersion();
                                Log.e("MainActivity", "serviceVersion:" + serviceVersion);

                                //本地的版本号
                                int localVersionCode = GetPhoneInfoUtils.getVersionCode(MainActivity.this);
                                Log.e("MainActivity", "localVersionCode:" + localVersionCode);
                                // The download URL is saved even when no update is needed.
                                mApkDownUrl = checkVersionBean.getData().getDownUrl();
                                // Example: local 1 and server 2 give 1 < 2, so the dialog opens.
                                // Equal or lower server versions do nothing.
                                if(localVersionCode < serviceVersion){
                                    //说明需要更新
                                    upDateApkDialog(checkVersionBean.getData().getRemark());

                                }

                            }
                        });
                    }else if(code.equals("1004")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //让用户重新登录
                                Toast.makeText(MainActivity.this,"为了更好的为您提供服务请登陆",Toast.LENGTH_SHORT).show();
                                // finish() removes this screen, so Back from LoginActivity does
                                // not return here.
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }
                        });

                    }
                }
            }
        });

    }

    /**
     * Builds the update prompt from the server remark. The positive button always starts the
     * download. The dialog cannot be cancelled, so without the negative button, updating is the
     * only way out.
     */
    private void upDateApkDialog(String remark) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("检测到有新版本");
        builder.setMessage(remark);
        builder.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInstallApk();
            }
        });
        Log.e("MainActivity","数据："+SpUtil.getInstance().getString("isUpdataVersion"));

        // The exact string "0" adds the postpone button. That button only shows a toast, and
        // AlertDialog closes itself after any button click.
        if(SpUtil.getInstance().getString("isUpdataVersion").equals("0")){
            //暂不更新
            builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(MainActivity.this,"更新后，用户体验更好！",Toast.LENGTH_SHORT).show();
                }
            });
        }
        builder.setCancelable(false);
        builder.show();
    }


    private void startInstallApk() {

        // A fresh receiver is made on each call and unregisters itself once progress reaches 100.
        ChangeSeekBar broadcastReceiver=new ChangeSeekBar();
        IntentFilter filter = new IntentFilter();
        //这里的 action 要和下载服务发送的一致
        filter.addAction("isDolowing");
        registerReceiver(broadcastReceiver,filter);
        //自定义下载的弹框效果
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_download_app, null);
        mSeekBar= (SeekBar) v.findViewById(R.id.seekBar);
        TextView tv_appdownload = (TextView) v.findViewById(R.id.tv_appdownload);
        // Fills the app name into the download title format string.
        tv_appdownload.setText(String.format(getResources().getString(R.string.app_download_title), getResources().getString(R.string.app_name)));
        // Not cancelable, so it closes only when the receiver sees a progress of 100.
        mSeekBarDialog=new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(v)
                .show();

        Intent downloadService=new Intent(this,DownloadService.class);
        // DownloadService reads the URL from the "Link" extra.
        downloadService.putExtra("Link",mApkDownUrl);
        startService(downloadService);
    }

    /**
     * Inner class, so it can reach the seek bar, the dialog and the activity for unregistering,
     * stopping the service and launching the installer.
     */
    public class ChangeSeekBar extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("isDolowing")) {
                //这里是把数据类型 String 转成 Double 类型
                int total = (int) Double.valueOf(intent.getStringExtra("total")).doubleValue();
                String mApkPath = intent.getStringExtra("path");
                // The maximum is 100, so total is treated as a percentage.
                mSeekBar.setMax(100);
                mSeekBar.setProgress(total);
                if (total == 100) {
                    // Closing the dialog, unregistering and stopping the service all happen only
                    // on the 100 case. Earlier broadcasts only move the bar.
                    mSeekBarDialog.dismiss();
                    //广播解注册
                    MainActivity.this.unregisterReceiver(this);
                    //完成以后要关闭Service
                    Intent stopServ = new Intent(context,DownloadService.class);
                    MainActivity.this.stopService(stopServ);
                    // Builds the File from the "path" extra sent with the final broadcast.
                    File apkFile = new File(mApkPath);
                    //判读版本是否在7.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.ixberio.name.fileProvider", apkFile);
                        Intent install = new Intent();
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.setAction(Intent.ACTION_VIEW);
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        MainActivity.this.startActivity(install);
                    } else {
                        // Older versions accept a plain file URI. FLAG_ACTIVITY_NEW_TASK is added
                        // only on this branch.
                        Uri uri = Uri.fromFile(apkFile);
                        Intent install = new Intent();
                        install.setAction(Intent.ACTION_VIEW);
                        install.setDataAndType(uri, "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity.this.startActivity(install);
                    }
                }
            }
        }
    }











    /**
     * Tab indexes 0 to 3 match the order in which initData adds the fragments.
     */
    private void initEvent() {
        //tab点击事件
        index_bottom_bar_home.setOnClickListener(new TabOnClickListener(0));
        index_bottom_bar_naming.setOnClickListener(new TabOnClickListener(1));
        index_bottom_bar_name_test.setOnClickListener(new TabOnClickListener(2));
        index_bottom_bar_my.setOnClickListener(new TabOnClickListener(3));
    }

    /**
     * Requires mFragments to be filled already, which is why initData calls this after building
     * the list.
     */
    private void initIndexFragmentAdapter() {
        mFragmentIndexAdapter = new FragmentIndexAdapter(getSupportFragmentManager(), mFragments);
        index_vp_fragment_list_top.setAdapter(mFragmentIndexAdapter);
        // The page listener is added only after setCurrentItem(0), so it never reports the first
        // page, and the home tab is marked selected by hand.
        index_bottom_bar_home.setSelected(true);
        index_vp_fragment_list_top.setCurrentItem(0);

        index_vp_fragment_list_top.setOffscreenPageLimit(0);

        // From here on, every page change, whether by swipe or by tab click, updates the
        // bottom-bar selection.
        index_vp_fragment_list_top.addOnPageChangeListener(new TabOnPageChangeListener());
    }

    private void initData() {
        // List order sets the page index; each title string is passed to its fragment's
        // newInstance.
        mFragments = new ArrayList<>();
        mFragments.add(MasterNameFragment.newInstance("大师起名"));
        mFragments.add(NameFragment.newInstance("宝宝起名"));
        mFragments.add(TestFragment.newInstance("姓名测评"));
        mFragments.add(MineFragment.newInstance("个人中心"));

        initIndexFragmentAdapter();
    }

    private void initView() {
        index_vp_fragment_list_top = (MyViewPager) findViewById(R.id.index_vp_fragment_list_top);
        index_bottom_bar_home = (LinearLayout) findViewById(R.id.index_bottom_bar_home);
        index_bottom_bar_naming = (LinearLayout) findViewById(R.id.index_bottom_bar_naming);
        index_bottom_bar_name_test = (LinearLayout) findViewById(R.id.index_bottom_bar_name_test);
        index_bottom_bar_my = (LinearLayout) findViewById(R.id.index_bottom_bar_my);
    }

    /**
     * Jumps straight to its page without smooth scrolling. The highlight is then set by
     * TabOnPageChangeListener, not by this click.
     */
    public class TabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View view) {
            index_vp_fragment_list_top.setCurrentItem(index, false);
        }
    }

    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // All four tabs are cleared first, so exactly one ends up selected for positions 0 to
            // 3, and none for any other position.
            resetTextView();
            switch (position) {
                case 0:
                    index_bottom_bar_home.setSelected(true);
                    break;
                case 1:
                    index_bottom_bar_naming.setSelected(true);
                    break;
                case 2:
                    index_bottom_bar_name_test.setSelected(true);
                    break;
                case 3:
                    index_bottom_bar_my.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Clears the selected state on all four bottom-bar views; onPageSelected then selects one.
     */
    private void resetTextView() {
        index_bottom_bar_home.setSelected(false);
        index_bottom_bar_naming.setSelected(false);
        index_bottom_bar_name_test.setSelected(false);
        index_bottom_bar_my.setSelected(false);
    }

    /**
     * Back must be pressed twice within 2000 ms to exit. Presses at 10000 and 11500 differ by
     * 1500, so System.exit(0) ends the whole process. A second press at 12500 differs by 2500,
     * which shows the toast again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long timeMillis=System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           //两秒内连按两次返回键退出
           if ( (timeMillis-firstTime)<2000 ) {
               System.exit(0);
                }else{
               Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
               firstTime=System.currentTimeMillis();
           }
           // Consumes the Back key, so the default handling never finishes the activity; other
           // keys go to super.
           return true;
        }
    return super.onKeyDown(keyCode, event);
    }
}
