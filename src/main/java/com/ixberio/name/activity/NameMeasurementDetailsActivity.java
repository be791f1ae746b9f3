/*
 * Shows a name-test result in two parts. The header shows the name characters, their phonetic
 * spellings and the total score, all taken from the launching Intent's extras. Six tab fragments
 * in a pager show the detailed result fetched from the server. onCreate binds views, then initView
 * wires the tab clicks and shows a blocking loading dialog, then initData builds the fragments,
 * attaches the pager adapter and starts the request. The request reads its fields from SpUtil
 * under keys that NameMeasurementRecordActivity.onViewClick writes, so those values must be stored
 * before this screen starts.
 */
package com.ixberio.name.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.adapter.FragmentIndexAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.NameMeasurementDetailsBean;
import com.ixberio.name.fragment.NameTestDetailsChaoLiuFragment;
import com.ixberio.name.fragment.NameTestDetailsNationFragment;
import com.ixberio.name.fragment.NameTestDetailsShengXiaoFragment;
import com.ixberio.name.fragment.NameTestDetailsSoundFragment;
import com.ixberio.name.fragment.NameTestDetailsThreeFiveFragment;
import com.ixberio.name.fragment.NameTestDetailsTotalFragment;
import com.ixberio.name.util.SpUtil;
import com.ixberio.name.view.MyViewPager;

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

public class NameMeasurementDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvGetNameDetailsBack;
    /**
     * Holds the six tab fragments in pager order. It is filled in initData and read by position in
     * the success callback.
     */
    private List<Fragment> mFragments;
    private FragmentIndexAdapter mFragmentIndexAdapter;
    public MyViewPager name_detail_content;
    private TextView name_detail_total;
    private TextView name_detail_sound;
    private TextView name_detail_name_nation;
    private TextView name_detail_three;
    private TextView name_detail_chaliu;
    private TextView name_detail_shengxiao;
    private TextView mTvGetNameName1;
    private TextView mTvGetNameName2;
    private TextView mTvGetNameName3;
    private TextView mTvGetNameComprehensiveScore;
    /**
     * Created and shown in initView. Whichever callback branch ends the request dismisses it.
     */
    private AlertDialog mDialog;
    private TextView mTvPhoneticSpell1;
    private TextView mTvPhoneticSpell2;
    private TextView mTvPhoneticSpell3;
    private TextView name_detail_asName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_measurement_details);
        name_detail_content = (MyViewPager) findViewById(R.id.name_detail_content);
        name_detail_total = (TextView) findViewById(R.id.name_detail_total);
        name_detail_sound = (TextView) findViewById(R.id.name_detail_sound);
        name_detail_name_nation = (TextView) findViewById(R.id.name_detail_name_nation);
        name_detail_three = (TextView) findViewById(R.id.name_detail_three);
        mIvGetNameDetailsBack = (ImageView) findViewById(R.id.iv_name_measurement_back);
        name_detail_chaliu = (TextView) findViewById(R.id.name_detail_chaoliu);
        name_detail_shengxiao = (TextView) findViewById(R.id.name_detail_shengxiao);
        mTvPhoneticSpell1 = (TextView) findViewById(R.id.item_more_name_phonetic_spell1);
        mTvPhoneticSpell2 = (TextView) findViewById(R.id.item_more_name_phonetic_spell2);
        mTvPhoneticSpell3 = (TextView) findViewById(R.id.item_more_name_phonetic_spell3);
        mTvGetNameName1 = (TextView) findViewById(R.id.item_more_name_name1);
        mTvGetNameName2 = (TextView) findViewById(R.id.item_more_name_name2);
        mTvGetNameName3 = (TextView) findViewById(R.id.item_more_name_name3);
        mTvGetNameComprehensiveScore = (TextView) findViewById(R.id.item_more_name_total_score);

        // A missing extra comes back as null, and setText shows null as empty text. The extras are
        // read before initView and initData, but they are put on the views only after both have
        // run.
        Intent intent = getIntent();
        String phoneticSpell1 = intent.getStringExtra("mTvPhoneticSpell1");
        String phoneticSpell2 = intent.getStringExtra("mTvPhoneticSpell2");
        String phoneticSpell3 = intent.getStringExtra("mTvPhoneticSpell3");
        String name1 = intent.getStringExtra("mTvGetNameName1");
        String name2 = intent.getStringExtra("mTvGetNameName2");
        String name3 = intent.getStringExtra("mTvGetNameName3");
        String totalScore = intent.getStringExtra("totalScore");
        // initView creates mDialog, and the request that initData starts dismisses it, so initView
        // has to run first.
        initView();
        initData();
        mTvPhoneticSpell1.setText(phoneticSpell1);
        mTvPhoneticSpell2.setText(phoneticSpell2);
        mTvGetNameName1.setText(name1);
        mTvGetNameName2.setText(name2);
        mTvGetNameComprehensiveScore.setText(totalScore);
        // Only phoneticSpell3 is tested. When it is null, neither the third spelling nor name3 is
        // set, even if a name3 extra was passed.
        if (phoneticSpell3 != null) {
            mTvPhoneticSpell3.setText(phoneticSpell3);
            mTvGetNameName3.setText(name3);
        }


    }

    /**
     * Needs mFragments already filled, which is why initData calls this only after adding all six
     * fragments.
     */
    private void initIndexFragmentAdapter() {
        mFragmentIndexAdapter = new FragmentIndexAdapter(getSupportFragmentManager(), mFragments);
        name_detail_content.setAdapter(mFragmentIndexAdapter);
        // The page listener is added after setCurrentItem(0), so no onPageSelected sets up the
        // first tab. Its selected state is set here by hand, and its background and text colour
        // stay as the layout defines them.
        name_detail_total.setSelected(true);
        name_detail_content.setCurrentItem(0);
        // A limit of 6 pages on each side of the current one covers all six pages. The pager
        // therefore keeps every fragment instead of destroying pages far from the current one.
        name_detail_content.setOffscreenPageLimit(6);
        name_detail_content.addOnPageChangeListener(new TabOnPageChangeListener());
    }

    /**
     * Each tab label gets a listener that carries its pager index, 0 to 5 in the same order as
     * mFragments. The back image uses the activity's own onClick.
     */
    private void initView() {
        name_detail_total.setOnClickListener(new TabOnClickListener(0));
        name_detail_sound.setOnClickListener(new TabOnClickListener(1));
        name_detail_name_nation.setOnClickListener(new TabOnClickListener(2));
        name_detail_three.setOnClickListener(new TabOnClickListener(3));
        name_detail_chaliu.setOnClickListener(new TabOnClickListener(4));
        name_detail_shengxiao.setOnClickListener(new TabOnClickListener(5));
        mIvGetNameDetailsBack.setOnClickListener(this);

        View view = View.inflate(NameMeasurementDetailsActivity.this, R.layout.dialog, null);
        // The dialog cannot be cancelled by the user. The response and failure callbacks dismiss
        // it.
        mDialog = new AlertDialog.Builder(NameMeasurementDetailsActivity.this, AlertDialog.THEME_HOLO_LIGHT).setView(view).setCancelable(false).create();
        mDialog.show();

    }

    /**
     * Builds a JSON body from seven values stored in SpUtil and posts it with the saved token as a
     * Bearer header. The reply is handled asynchronously in the callback below. Each SpUtil key
     * feeds one request field, for example nameMeasurementSurname goes to test_name and
     * nameMeasurementSubsId goes to subs_id.
     */
    private void getNameMeasurementDetailsData() {
        Map<String, String> map = new HashMap(2);
        map.put("test_name", SpUtil.getInstance().getString("nameMeasurementSurname"));
        map.put("gender", SpUtil.getInstance().getString("nameMeasurementMaonOrWoman"));
        map.put("birth_date", SpUtil.getInstance().getString("nameMeasurementTimeOfBirth"));
        map.put("date_type", SpUtil.getInstance().getString("nameMeasurementGregorianCalendar"));
        map.put("birth_address", SpUtil.getInstance().getString("nameMeasurementPlaceOfBirth"));
        map.put("ztys", SpUtil.getInstance().getString("nameMeasurementTrueSolarTime"));
        map.put("subs_id", SpUtil.getInstance().getString("nameMeasurementSubsId"));
        // Gson writes the map as one flat JSON object of string fields. Key order follows HashMap
        // iteration and is not fixed.
        final String paramStr = new Gson().toJson(map);
        Log.e("paramStr:{}", paramStr);
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, paramStr);
        Request request = new Request.Builder().url("https://api.namingapp.example/detectNameDetail").addHeader("content-type", "application/json;charset=utf-8").addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token")).post(body).build();
        // A new client with 10-second connect, read and write timeouts is built for each call. A
        // timeout arrives in onFailure as an IOException.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
        Call call = okHttpClient.newCall(request);

        // OkHttp calls back on a background thread. For that reason each branch posts its UI work
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" before
                // logging.
                Log.e("onFailure", String.valueOf(e.getMessage()));
                mDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once. The string is therefore kept in a final
                // local and reused by the UI runnable for Gson parsing.
                final String string = response.body().string();
                Log.e("onResponse,{}", "获取测名详情的接口：" + string);
                JSONObject jsonObject = null;
                String code = null;
                // code stays null when the body is not JSON or has no "code" field, and then the
                // last branch runs. "code" is read before "data.name", so a missing name still leaves
                // code set.
                try {
                    jsonObject = new JSONObject(string);
                    code = jsonObject.get("code").toString();
                    String name = jsonObject.getJSONObject("data").getJSONObject("name").toString();
                    Log.e("NameMeasurementDetailsA", name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // There are three outcomes: code 200 fills the fragments, 1004 sends the user to
                // login, and any other code or an unparsable body only closes the dialog.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole response is mapped to the bean, and the same instance goes
                            // to all six fragments. Each cast below must match the class added at
                            // that index in initData, or it throws ClassCastException.
                            NameMeasurementDetailsBean nameMeasurementDetailsBean = new Gson().fromJson(string, NameMeasurementDetailsBean.class);
                            ((NameTestDetailsTotalFragment) mFragments.get(0)).setNameMeasurementDetailsBean(nameMeasurementDetailsBean);
                            ((NameTestDetailsSoundFragment) mFragments.get(1)).setNameMeasurementDetailsBean(nameMeasurementDetailsBean);
                            ((NameTestDetailsNationFragment) mFragments.get(2)).setNameMeasurementDetailsBean(nameMeasurementDetailsBean);
                            ((NameTestDetailsThreeFiveFragment) mFragments.get(3)).setNameMeasurementDetailsBean(nameMeasurementDetailsBean);
                            ((NameTestDetailsChaoLiuFragment) mFragments.get(4)).setNameMeasurementDetailsBean(nameMeasurementDetailsBean);
                            ((NameTestDetailsShengXiaoFragment) mFragments.get(5)).setNameMeasurementDetailsBean(nameMeasurementDetailsBean);
                            mDialog.dismiss();
                        }
                    });
                } else if ("1004".equals(code)) {
                    // This branch runs on the OkHttp thread, not the UI thread, so the toast and
                    // the jump to login are posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //收起dialog
                            mDialog.dismiss();
                            // The toast uses the application context, so it can still show after
                            // finish() closes this screen.
                            Toast.makeText(getApplicationContext(), "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                            // The activity finishes itself before starting LoginActivity, so it is
                            // not left on the back stack behind the login screen.
                            finish();
                            Intent intent = new Intent(NameMeasurementDetailsActivity.this, LoginActivity.class);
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
     * Fragments are created in tab order, each given its title. The adapter is attached next and
     * the request starts after that, because the success branch reads mFragments entries 0 to 5.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(NameTestDetailsTotalFragment.newInstance("综合评分"));
        mFragments.add(NameTestDetailsSoundFragment.newInstance("音形义详解"));
        mFragments.add(NameTestDetailsNationFragment.newInstance("国学起名"));
        mFragments.add(NameTestDetailsThreeFiveFragment.newInstance("三行五格"));
        mFragments.add(NameTestDetailsChaoLiuFragment.newInstance("潮流"));
        mFragments.add(NameTestDetailsShengXiaoFragment.newInstance("生肖"));
        initIndexFragmentAdapter();
        getNameMeasurementDetailsData();
        // When the stored flag equals "1", the labels for pages 2 and 3 are hidden. Their
        // fragments stay in the pager, so swiping can still reach them.
        if ("1".equals(SpUtil.getInstance().getString("kyyIsDisplayFunction"))) {
            name_detail_name_nation.setVisibility(View.GONE);
            name_detail_three.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the tab highlighting in step with the pager, whether the page changed by a swipe or by
     * a tab click.
     */
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // All six tabs are reset first, so at most one tab is highlighted after each change. A
            // position outside 0 to 5 leaves none highlighted.
            resetTextView();
            switch (position) {
                case 0:
                    name_detail_total.setSelected(true);
                    name_detail_total.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_total.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                case 1:
                    name_detail_sound.setSelected(true);
                    name_detail_sound.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_sound.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                case 2:
                    name_detail_name_nation.setSelected(true);
                    name_detail_name_nation.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_name_nation.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                case 3:
                    name_detail_three.setSelected(true);
                    name_detail_three.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_three.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                case 4:
                    name_detail_chaliu.setSelected(true);
                    name_detail_chaliu.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_chaliu.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                case 5:
                    name_detail_shengxiao.setSelected(true);
                    name_detail_shengxiao.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_shengxiao.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Returns every tab to its unselected state, background and text colour. onPageSelected then
     * styles the one selected tab.
     */
    private void resetTextView() {
        name_detail_total.setSelected(false);
        name_detail_sound.setSelected(false);
        name_detail_name_nation.setSelected(false);
        name_detail_three.setSelected(false);
        name_detail_chaliu.setSelected(false);
        name_detail_total.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_sound.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_name_nation.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_three.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_chaliu.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_total.setTextColor(getResources().getColor(R.color.main_text_color));
        name_detail_sound.setTextColor(getResources().getColor(R.color.main_text_color));
        name_detail_name_nation.setTextColor(getResources().getColor(R.color.main_text_color));
        name_detail_three.setTextColor(getResources().getColor(R.color.main_text_color));
        name_detail_chaliu.setTextColor(getResources().getColor(R.color.main_text_color));
        name_detail_shengxiao.setSelected(false);
        name_detail_shengxiao.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_shengxiao.setTextColor(getResources().getColor(R.color.main_text_color));
    }

    /**
     * Ties a tab label to a fixed pager index given at construction.
     */
    public class TabOnClickListener implements View.OnClickListener {
        private int index = 0;

        public TabOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
                // Passing false switches the page without a scroll animation. The pager's
                // onPageSelected then restyles the tabs when the page actually changes.
                name_detail_content.setCurrentItem(index, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; the tab labels use
        // TabOnClickListener.
        switch (v.getId()) {
            case R.id.iv_name_measurement_back:
                finish();
                break;
            default:
                break;
        }

    }
}
