/*
 * Loads one package's details when the screen opens and lets the user carry that package into the
 * next step. onCreate builds a non-cancelable dialog, binds the views, shows the dialog and posts
 * a JSON query whose id comes from SpUtil. On code "200", the OkHttp callback fills the views from
 * the first data entry on the UI thread. It also saves that entry's type and scope to SpUtil and
 * keeps the parsed bean in a field. The confirm tap reads that bean, writes name, price, count and
 * days to SpUtil and opens FamousMasterFirstActivity, so it relies on the request having succeeded
 * first.
 */
package com.ixberio.name.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.FamousMasterDetailsBean;
import com.ixberio.name.util.SpUtil;
import com.ixberio.name.util.StaticFunctions;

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

public class FamousMasterDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFamousMasterDetailsBack;
    private TextView mTvFamousMasterDetailsContent;
    private TextView mTvFamousMasterDetailsNum;
    private TextView mTvFamousMasterDetailsPrice;
    private TextView mTvFamousMasterDetailsConfirm;
    private TextView mTvFamousMasterDetailsName;
    private TextView mTvFamousMasterDetailsDays;
    private TextView mTvFamousMasterTitle;
    private AlertDialog mDialog;
    /**
     * Parsed reply, null until a "200" response arrives; onClick reads it to fill SpUtil before
     * moving on.
     */
    private FamousMasterDetailsBean mFamousMasterDetailsBean;
    private TextView mTvDirectionType;
    private TextView mTvDimension;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_master_details);

        // The dialog is created before initView and before the request is queued, because both
        // callbacks dismiss it and onCreate shows it right away.
        View savePicDialogView = View.inflate(this, R.layout.dialog, null);
        mDialog = new AlertDialog.Builder(FamousMasterDetailsActivity.this, AlertDialog.THEME_HOLO_LIGHT).setView(savePicDialogView).setCancelable(false).create();

        initView();
        mDialog.show();

        getFamousMasterPackagesDetails();
    }


    private void initView() {

        mIvFamousMasterDetailsBack = (ImageView) findViewById(R.id.iv_famous_master_details_back);
        mTvFamousMasterDetailsContent = (TextView) findViewById(R.id.tv_famous_master_details_content);
        mTvFamousMasterDetailsNum = (TextView) findViewById(R.id.tv_famous_master_details_num);
        mTvFamousMasterDetailsPrice = (TextView) findViewById(R.id.tv_famous_master_details_price);
        mTvFamousMasterDetailsConfirm = (TextView) findViewById(R.id.tv_famous_master_details_confirm);
        mTvFamousMasterDetailsName = (TextView) findViewById(R.id.tv_famous_master_details_name);
        mTvFamousMasterDetailsDays = (TextView) findViewById(R.id.tv_famous_master_details_days);
        mTvFamousMasterTitle = (TextView) findViewById(R.id.tv_famous_master_title);

        mTvDirectionType = (TextView) findViewById(R.id.tv_direction_type);
        mTvDimension = (TextView) findViewById(R.id.tv_dimension);

        mIvFamousMasterDetailsBack.setOnClickListener(this);
        mTvFamousMasterDetailsConfirm.setOnClickListener(this);

    }

    //获取名师套餐详情
    private void getFamousMasterPackagesDetails() {
        // The JSON body carries packType 2, sysType 3 and the id saved under
        // "famoutMasterPackagesId".
        Map<String, Object> params = new HashMap<>(2);
        params.put("packType", 2);
        params.put("sysType", 3);
        params.put("id", SpUtil.getInstance().getString("famoutMasterPackagesId"));
        Gson gson = new Gson();
        //传的paramsStr的数据
        String paramStr = gson.toJson(params);
        Log.e("paramStr:{}", paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        // The saved token is sent as a Bearer Authorization header on a JSON POST.
        Request request = new Request.Builder()
                .url("https://naming.example/api/package/queryList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(body)
                .build();

        // Each call builds its own client with 10-second connect, read and write limits.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        okHttpClient.newCall(request)//加入调度
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed call only closes the dialog; the views stay empty and the bean
                        // stays null, so the confirm tap keeps doing nothing.
                        Log.e("onFailure", String.valueOf(e.getMessage()));
                        mDialog.dismiss();

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once into a final string, reused by both the code check
                        // and the Gson parse on the UI thread.
                        final String string = response.body().string();
                        Log.e("onResponse,{}", "大师起名--获取套餐参数的接口：" + string);
                        String code = null;
                        try {
                            // A body that is not JSON or has no "code" leaves code null, which
                            // takes the non-200 branch.
                            JSONObject jb = new JSONObject(string);
                            code = jb.get("code").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a code of "200" fills the views and saves the type and scope. Every
                        // answer dismisses the dialog.
                        if ("200".equals(code)) {

                            FamousMasterDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only data.get(0) is used: the reply is expected to hold at
                                    // least one package, and any later entries are ignored.
                                    mFamousMasterDetailsBean = new Gson().fromJson(string, FamousMasterDetailsBean.class);
                                    // The title keeps the name up to its first '(' and appends 套餐;
                                    // a name like 金牌(3个) becomes 金牌套餐. The name is expected to
                                    // contain '(' for this substring.
                                    mTvFamousMasterTitle.setText(mFamousMasterDetailsBean.getData().get(0).getName().substring(0, mFamousMasterDetailsBean.getData().get(0).getName().indexOf("(")) + "套餐");
                                    mTvFamousMasterDetailsContent.setText(mFamousMasterDetailsBean.getData().get(0).getNameExtension());
                                    mTvDirectionType.setText(mFamousMasterDetailsBean.getData().get(0).getNameType());
                                    mTvDimension.setText(mFamousMasterDetailsBean.getData().get(0).getNameScope());

                                    //存储名字类型
                                    SpUtil.getInstance().putString("mTvDirectionType", mFamousMasterDetailsBean.getData().get(0).getNameType());
                                    //存储名字维度
                                    SpUtil.getInstance().putString("mTvDimension", mFamousMasterDetailsBean.getData().get(0).getNameScope());

                                    // Html.fromHtml colours only the label; e.g. namesNum 5 shows
                                    // the label followed by 5个.
                                    mTvFamousMasterDetailsNum.setText(Html.fromHtml("<font color='#59493F'>提供名字方案：</font>" + mFamousMasterDetailsBean.getData().get(0).getNamesNum() + "个"));

                                    // The full name, bracketed part included, is shown here with a
                                    // trailing colon, unlike the trimmed title.
                                    mTvFamousMasterDetailsName.setText(mFamousMasterDetailsBean.getData().get(0).getName() + "：");
                                    mTvFamousMasterDetailsDays.setText(mFamousMasterDetailsBean.getData().get(0).getNameDays() + "天");
                                    // The amount from getAmt is passed through
                                    // StaticFunctions.fen2yuan and prefixed with ¥; onClick stores
                                    // the same converted string for the later screens.
                                    mTvFamousMasterDetailsPrice.setText("¥ " + StaticFunctions.fen2yuan(mFamousMasterDetailsBean.getData().get(0).getAmt()));

                                    mDialog.dismiss();

                                }
                            });
                        } else {
                            // No views change on this path, so a rejected lookup leaves the fields
                            // blank and the bean null.
                            mDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_famous_master_details_back://返回
                finish();
                break;
            case R.id.tv_famous_master_details_confirm:
                // mFamousMasterDetailsBean is set only by a "200" response; until then the tap
                // does nothing.
                if (mFamousMasterDetailsBean == null) {
                    break;
                }
                // The name is trimmed
                // the same way as the title, but without the suffix. FamousMasterFourthActivity
                // reads this name and price back from SpUtil.
                SpUtil.getInstance().putString("famousMasterPackagesName", mFamousMasterDetailsBean.getData().get(0).getName().substring(0, mFamousMasterDetailsBean.getData().get(0).getName().indexOf("(")));
                // Price, count and days are stored as strings; the numeric count and days become
                // text by concatenation with an empty string.
                SpUtil.getInstance().putString("famousMasterPackagesPrice", StaticFunctions.fen2yuan(mFamousMasterDetailsBean.getData().get(0).getAmt()));

                SpUtil.getInstance().putString("famousMasterPackagesNamesNum", mFamousMasterDetailsBean.getData().get(0).getNamesNum() + "");
                SpUtil.getInstance().putString("famousMasterPackagesNameDays", mFamousMasterDetailsBean.getData().get(0).getNameDays() + "");
                // All four keys are written before the next screen starts, so they are already
                // saved when FamousMasterFirstActivity opens.
                startActivity(new Intent(FamousMasterDetailsActivity.this, FamousMasterFirstActivity.class));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window when the screen closes before a reply.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
