/*
 * Runs the first step of the master naming flow. The user picks a naming package, enters surname,
 * sex, birthplace, birth time and calendar type, and chooses up to six character labels. init
 * binds the views and wires the listeners. It also starts a background parse of the city data and
 * two OkHttp requests, whose callbacks build the package grid and the label grid on the main
 * thread. The chosen package is written to SpUtil as soon as it is selected, while the form fields
 * are written only in submit, after the confirm checks pass. count and mSelectCharacterLabel track
 * the chosen labels together, and the next screen starts only when at least one label is chosen.
 */
package com.ixberio.name.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.ixberio.name.R;
import com.ixberio.name.adapter.CharacterLabelAdapter;
import com.ixberio.name.adapter.FamousMasterPackagesAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.CharacterLabelBean;
import com.ixberio.name.bean.CityJsonBean;
import com.ixberio.name.bean.GetNamePackagesBean;
import com.ixberio.name.listener.OnItemClickLitener;
import com.ixberio.name.util.CityLevelsListDate;

import com.ixberio.name.util.SpUtil;
import com.ixberio.name.util.StaticFunctions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * 第一步
 * 选择套餐与填写信息
 */
public class FamousMasterSelectPackageActivity extends BaseActivity implements View.OnClickListener {

    private CharacterLabelAdapter mCharacterLabelAdapter;
    private FamousMasterPackagesAdapter mFamousMasterPackagesAdapter;
    private static final String SECTION_STRING = FamousMasterSelectPackageActivity.class.getSimpleName();

    private RecyclerView mFamousMasterBackagesRecyclerview;
    private EditText mEtFamousMasterFirstSurname;
    private TextView mTvFamousMasterFirstMan, mTvFamousMasterFirstWoman, mTvFamousMasterFirstPlaceOfBirth, mTvFamousMasterFirstTime,
            mTvFamousMasterFirstGregorianCalendar, mTvFamousMasterFirstConfirm, mTvFamousMasterFirstLunarCalendar, mTvSelectLableCount,
            mTvFamousMasterName;
    private ImageView mIvFamousBack;
    private RecyclerView mSelectCharacterRecycleView;
    private TimePickerView pvCustomTime;
    /**
     * Chosen label texts in tap order. The same list is handed to CharacterLabelAdapter and is
     * joined with commas in submit. The label click handler keeps its size equal to count.
     */
    private List<String> mSelectCharacterLabel = null;
    private String[] mSplit;
    /**
     * 1 for male, 2 for female. It starts at 1, is set by the two sex buttons and is saved as a
     * string in submit.
     */
    private int isFamousMasterManOrWoman = 1;
    /**
     * 1 when the gregorian button is chosen and 2 for the lunar one. It starts at 1 and is saved
     * as a string in submit.
     */
    private int isFamousMasterGregorianCalendar = 1;
    /**
     * Parsed package response. The click handler reads prices from it by position, so it must be
     * the same list the adapter shows.
     */
    private GetNamePackagesBean mGetNamePackagesBean;
    /**
     * Number of selected labels. The label click handler keeps it between 0 and 6.
     */
    private int count = 0;
    private TextView mTvNamePerson, mTvNameScope, mTvNameType, mTvNamePrice, mTvNameNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_master_select_package);
        // init must run first: it binds the views and creates mSelectCharacterLabel, which the
        // next lines use.
        init();
        // The request is asynchronous, so the package views are filled in later on the main
        // thread.
        getFamousMasterPackages();
        count = 0;
        // Resets the label selection. The label callback that builds the adapter is posted to the
        // main thread and cannot run before onCreate returns, so the adapter starts from this
        // empty list.
        mSelectCharacterLabel.clear();
        // With count at 0 this shows "（已选择0/6个）".
        mTvSelectLableCount.setText("（已选择" + count + "/" + 6 + "个）");
        Log.e("famoutMasterId", "master id：" + SpUtil.getInstance().getString("famoutMasterId"));
        Log.e("famousMasterName", "master id：" + SpUtil.getInstance().getString("famousMasterName"));
        mTvFamousMasterName.setText(SpUtil.getInstance().getString("famousMasterName") + "起名");
    }

    /**
     * 获取大师起名下的套餐
     */
    private void getFamousMasterPackages() {

        // The body asks for packType 2 and sysType 3, which Gson serializes to a JSON object such
        // as {"packType":2,"sysType":3}.
        Map<String, Object> params = new HashMap<>(2);
        params.put("packType", 2);
        params.put("sysType", 3);

        String paramStr = new Gson().toJson(params);
        Log.e("paramStr:{}", paramStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        // The token stored in SpUtil is sent as a bearer header.
        Request request = new Request.Builder()
                .url("https://service.example/api/package/queryList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        // A new client with 10-second connect, read and write timeouts is built for each request.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, so the view changes below are
        // posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged. The package grid stays empty and no default
                // package is stored.
                Log.e("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string and reused for both
                // the code check and the Gson parse.
                final String responseText = response.body().string();
                Log.e("onResponse,{}", "大师起名--获取套餐参数的接口：" + responseText);

                String code = null;
                // If the body is not JSON or has no code field, code stays null and neither branch
                // below runs, so nothing is shown.
                try {
                    code = new JSONObject(responseText).get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only "200" builds the grid and "1004" sends the user to login. Any other code is
                // dropped after the log line above.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Gson maps the whole response, including its data list, into
                            // GetNamePackagesBean.
                            mGetNamePackagesBean = new Gson().fromJson(responseText, GetNamePackagesBean.class);
                            // Six grid columns laid out vertically.
                            mFamousMasterBackagesRecyclerview.setLayoutManager(new GridLayoutManager(FamousMasterSelectPackageActivity.this, 6, LinearLayoutManager.VERTICAL, false));
                            mFamousMasterPackagesAdapter = new FamousMasterPackagesAdapter(FamousMasterSelectPackageActivity.this, mGetNamePackagesBean);
                            mFamousMasterBackagesRecyclerview.setAdapter(mFamousMasterPackagesAdapter);
                            // A tap marks the package in the adapter, stores that entry's fields
                            // under the SpUtil keys and refreshes the five summary views. The
                            // confirm step later requires famoutMasterPackagesId to be non-empty.
                            mFamousMasterPackagesAdapter.setViewClickListener(new FamousMasterPackagesAdapter.ViewClickListener() {
                                @Override
                                public void onViewClick(int position, GetNamePackagesBean.DataBean dataBean) {
                                    mFamousMasterPackagesAdapter.setDefSelect(position);
                                    Log.e("FamousMasterPackagesAct", "点击了：" + dataBean.getName());
                                    SpUtil.getInstance().putString("famoutMasterPackagesId", dataBean.getId());
                                    SpUtil.getInstance().putString("famousMasterPackagesName", dataBean.getName());
                                    SpUtil.getInstance().putString("famousMasterPackagesExtension", dataBean.getNameExtension());
                                    SpUtil.getInstance().putString("famousMasterPackagesScope", dataBean.getNameScope());
                                    SpUtil.getInstance().putString("famousMasterPackagesType", dataBean.getNameType());
                                    SpUtil.getInstance().putString("famousMasterPackagesNamesNum", dataBean.getNamesNum() + "");
                                    SpUtil.getInstance().putString("famousMasterPackagesNameDays", dataBean.getNameDays() + "");
                                    // The price is read from mGetNamePackagesBean at the same
                                    // position. Both the value passed through
                                    // StaticFunctions.fen2yuan and the raw amount are stored.
                                    SpUtil.getInstance().putString("famousMasterPackagesPrice", StaticFunctions.fen2yuan(mGetNamePackagesBean.getData().get(position).getAmt()));
                                    SpUtil.getInstance().putString("famousMasterPackagesPriceInt", mGetNamePackagesBean.getData().get(position).getAmt() + "");
                                    mTvNamePerson.setText("起名人：" + dataBean.getNamePerson());
                                    mTvNameScope.setText("依据：" + dataBean.getNameScope());
                                    mTvNameType.setText("类型：" + dataBean.getNameType());
                                    // Appending "" makes setText take text, not an int that
                                    // TextView would treat as a resource id.
                                    mTvNameNum.setText(dataBean.getNamesNum() + "");
                                    mTvNamePrice.setText(StaticFunctions.fen2yuan(mGetNamePackagesBean.getData().get(position).getAmt()));
                                }
                            });
                            // Entry 0 is selected by default and saved before the user taps
                            // anything. An empty list leaves nothing to select.
                            if (mGetNamePackagesBean.getData().isEmpty()) {
                                return;
                            }
                            // Same writes as the click handler, applied to entry 0.
                            mFamousMasterPackagesAdapter.setDefSelect(0);
                            SpUtil.getInstance().putString("famoutMasterPackagesId", mGetNamePackagesBean.getData().get(0).getId());
                            SpUtil.getInstance().putString("famousMasterPackagesName", mGetNamePackagesBean.getData().get(0).getName());
                            SpUtil.getInstance().putString("famousMasterPackagesExtension", mGetNamePackagesBean.getData().get(0).getNameExtension());
                            SpUtil.getInstance().putString("famousMasterPackagesScope", mGetNamePackagesBean.getData().get(0).getNameScope());
                            SpUtil.getInstance().putString("famousMasterPackagesType", mGetNamePackagesBean.getData().get(0).getNameType());
                            SpUtil.getInstance().putString("famousMasterPackagesNamesNum", mGetNamePackagesBean.getData().get(0).getNamesNum() + "");
                            SpUtil.getInstance().putString("famousMasterPackagesNameDays", mGetNamePackagesBean.getData().get(0).getNameDays() + "");
                            SpUtil.getInstance().putString("famousMasterPackagesPrice", StaticFunctions.fen2yuan(mGetNamePackagesBean.getData().get(0).getAmt()));
                            SpUtil.getInstance().putString("famousMasterPackagesPriceInt", mGetNamePackagesBean.getData().get(0).getAmt() + "");
                            mTvNamePerson.setText("起名人：" + mGetNamePackagesBean.getData().get(0).getNamePerson());
                            mTvNameScope.setText("依据：" + mGetNamePackagesBean.getData().get(0).getNameScope());
                            mTvNameType.setText("类型：" + mGetNamePackagesBean.getData().get(0).getNameType());
                            mTvNameNum.setText(mGetNamePackagesBean.getData().get(0).getNamesNum() + "");
                            mTvNamePrice.setText(StaticFunctions.fen2yuan(mGetNamePackagesBean.getData().get(0).getAmt()));

                        }
                    });
                } else if ("1004".equals(code)) {
                    //为了更好的为您提供服务，请登陆
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FamousMasterSelectPackageActivity.this, "为了更好的为您提供服务请登陆", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // A 1004 code closes this screen and opens LoginActivity after posting the
                    // login toast.
                    finish();
                    startActivity(new Intent(FamousMasterSelectPackageActivity.this, LoginActivity.class));
                }
            }
        });
    }

    //各种初始化
    private void init() {
        //填写信息的EditText、TextView
        mEtFamousMasterFirstSurname = findViewById(R.id.et_famous_master_first_surname);
        mTvFamousMasterFirstMan = findViewById(R.id.tv_famous_master_first_man);
        mTvFamousMasterFirstWoman = findViewById(R.id.tv_famous_master_first_woman);
        mTvFamousMasterFirstPlaceOfBirth = findViewById(R.id.tv_famous_master_first_place_of_birth);
        mTvFamousMasterFirstTime = findViewById(R.id.tv_famous_master_first_time);
        mTvFamousMasterFirstGregorianCalendar = findViewById(R.id.tv_famous_master_first_gregorian_calendar);
        mTvFamousMasterFirstConfirm = findViewById(R.id.tv_famous_master_first_confirm);
        mTvFamousMasterFirstLunarCalendar = findViewById(R.id.tv_famous_master_first_lunar_calendar);
        mTvSelectLableCount = findViewById(R.id.tv_select_lable_count);
        mTvFamousMasterName = findViewById(R.id.tv_famous_master_name);
        mIvFamousBack = findViewById(R.id.iv_famous_master_select_package_back);
        mTvNamePerson = findViewById(R.id.tv_name_person);
        mTvNameScope = findViewById(R.id.tv_name_scope);
        mTvNameType = findViewById(R.id.tv_name_type);
        mTvNamePrice = findViewById(R.id.tv_name_price);
        mTvNameNum = findViewById(R.id.tv_name_num);


        // Every clickable view routes to onClick, which switches on the view id.
        mIvFamousBack.setOnClickListener(this);
        mTvFamousMasterFirstMan.setOnClickListener(this);//男
        mTvFamousMasterFirstWoman.setOnClickListener(this);//女
        mTvFamousMasterFirstPlaceOfBirth.setOnClickListener(this);//出生地点
        mTvFamousMasterFirstTime.setOnClickListener(this);//出生时间
        mTvFamousMasterFirstGregorianCalendar.setOnClickListener(this);//阳历
        mTvFamousMasterFirstConfirm.setOnClickListener(this);//下一步
        mTvFamousMasterFirstLunarCalendar.setOnClickListener(this);//阴历
        mFamousMasterBackagesRecyclerview = findViewById(R.id.famous_master_backages_recyclerview);

        //显示性格标签的RecyclerView
        mSelectCharacterRecycleView = findViewById(R.id.tv_famous_master_first_character_rv);


        // The three levels of citys_data.json are parsed off the main thread. Building the picker
        // is handed back through pickerHandler so that the views are created on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    levelsListDate = new CityLevelsListDate(FamousMasterSelectPackageActivity.this);
                    // The nested lists match what setPicker takes for three levels: provinces,
                    // cities for each province, and districts for each city.
                    jsonBeans = levelsListDate.initJsonData("citys_data.json");
                    cityNames = levelsListDate.initCityNames("citys_data.json");
                    districtNames = levelsListDate.initDistrictNames("citys_data.json");
                    // The what value 1 only wakes pickerHandler, which never reads it. If any
                    // parse step throws, no message is sent, pvOptions stays null and the
                    // birthplace button does nothing.
                    pickerHandler.sendEmptyMessage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Built on the main thread before any tap can reach onClick.
        initCustomTimePicker();//时间选择器
        // The label request is asynchronous and fills the label grid later.
        getCharacterLabel();

        // Assigned here, before onCreate calls clear on it. The label callback that passes this
        // list to the adapter runs after onCreate returns, so it sees this instance.
        mSelectCharacterLabel = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_famous_master_select_package_back:
                finish();
                break;
            case R.id.tv_famous_master_first_man:
                mTvFamousMasterFirstMan.setBackgroundResource(R.drawable.login_et_curr_bg);
                mTvFamousMasterFirstWoman.setBackgroundResource(R.drawable.login_et_bg);
                // The sex buttons swap the highlight background and text color between the two and
                // record the choice. Only the last tap counts.
                isFamousMasterManOrWoman = 1;
                mTvFamousMasterFirstMan.setTextColor(getResources().getColor(R.color.main_color));
                mTvFamousMasterFirstWoman.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.tv_famous_master_first_woman:
                mTvFamousMasterFirstMan.setBackgroundResource(R.drawable.login_et_bg);
                mTvFamousMasterFirstWoman.setBackgroundResource(R.drawable.login_et_curr_bg);
                isFamousMasterManOrWoman = 2;
                mTvFamousMasterFirstMan.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvFamousMasterFirstWoman.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.tv_famous_master_first_place_of_birth:

                // pvOptions stays null until the city data thread finishes and pickerHandler builds
                // the picker. A tap before that does nothing.
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.tv_famous_master_first_time:
                if (pvCustomTime != null) {
                    pvCustomTime.show();
                }
                break;
            case R.id.tv_famous_master_first_gregorian_calendar:
                mTvFamousMasterFirstGregorianCalendar.setBackgroundResource(R.drawable.login_et_curr_bg);
                mTvFamousMasterFirstLunarCalendar.setBackgroundResource(R.drawable.login_et_bg);
                // The calendar buttons toggle like the sex buttons; the stored value is 1 or 2.
                isFamousMasterGregorianCalendar = 1;
                mTvFamousMasterFirstGregorianCalendar.setTextColor(getResources().getColor(R.color.main_color));
                mTvFamousMasterFirstLunarCalendar.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.tv_famous_master_first_lunar_calendar:
                mTvFamousMasterFirstGregorianCalendar.setBackgroundResource(R.drawable.login_et_bg);
                mTvFamousMasterFirstLunarCalendar.setBackgroundResource(R.drawable.login_et_curr_bg);
                isFamousMasterGregorianCalendar = 2;
                mTvFamousMasterFirstGregorianCalendar.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvFamousMasterFirstLunarCalendar.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.tv_famous_master_first_confirm:
                // Checks run in this order and stop at the first failure with a toast: surname,
                // birthplace, birth time, package. Birthplace and time are judged by whether their
                // view still shows the exact placeholder text, so those strings must match the
                // views' initial text.
                if (TextUtils.isEmpty(mEtFamousMasterFirstSurname.getText().toString())) {
                    Toast.makeText(FamousMasterSelectPackageActivity.this, "请先填写姓氏", Toast.LENGTH_SHORT).show();
                } else if (mTvFamousMasterFirstPlaceOfBirth.getText().toString().equals("请选择出生地")) {
                    Toast.makeText(FamousMasterSelectPackageActivity.this, "请先选择出生地", Toast.LENGTH_SHORT).show();
                } else if (mTvFamousMasterFirstTime.getText().toString().equals("请选择出生时间")) {
                    Toast.makeText(FamousMasterSelectPackageActivity.this, "请选择出生时间", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(SpUtil.getInstance().getString("famoutMasterPackagesId"))) {
                    Toast.makeText(FamousMasterSelectPackageActivity.this, "请选择套餐", Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据地区选择器，选出出生地
     */
    private OptionsPickerView pvOptions;
    /**
     * These four fields are filled on the init thread. showHyPickerView reads them on the main
     * thread after pickerHandler's message.
     */
    private CityLevelsListDate levelsListDate;
    private ArrayList<CityJsonBean> jsonBeans;
    private ArrayList<ArrayList<String>> cityNames;
    private ArrayList<ArrayList<ArrayList<String>>> districtNames;

    /**
     * Builds the three-level birthplace picker from the parsed city lists. It must run after those
     * lists are filled, and pickerHandler ensures that.
     */
    private void showHyPickerView() {// 弹出选择器

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                try {
                    // The text is province, city and district joined with spaces. For example, a
                    // choice of (2, 0, 3) reads jsonBeans entry 2, its city 0 and that city's
                    // district 3.
                    mTvFamousMasterFirstPlaceOfBirth.setText(jsonBeans.get(options1).getREGION_NAME() + " " +
                            jsonBeans.get(options1).getCity().get(options2).getREGION_NAME() + " " +
                            jsonBeans.get(options1).getCity().get(options2).getRes().get(options3).getREGION_NAME());
                } catch (Exception e) {
                    // If the district lookup throws, for example when a city has no district at
                    // that index, the text falls back to province and city joined without a space.
                    mTvFamousMasterFirstPlaceOfBirth.setText(jsonBeans.get(options1).getREGION_NAME() + "" +
                            jsonBeans.get(options1).getCity().get(options2).getREGION_NAME());
                }
            }
        }).build();

        pvOptions.setPicker(jsonBeans, cityNames, districtNames);//三级选择器

    }

    /**
     * 数据都存到SharedPreferences里面，跳转
     */
    private void submit() {

        // submit is reached from onClick on the main thread, where runOnUiThread runs the runnable
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These five values are stored as strings; sex and calendar become "1" or "2".
                SpUtil.getInstance().putString("famousMasterSurname", mEtFamousMasterFirstSurname.getText().toString());
                SpUtil.getInstance().putString("famousMasterManOrWoman", isFamousMasterManOrWoman + "");
                SpUtil.getInstance().putString("famousMasterPlaceOfBirth", mTvFamousMasterFirstPlaceOfBirth.getText().toString());
                SpUtil.getInstance().putString("famousMasterTime", mTvFamousMasterFirstTime.getText().toString());
                SpUtil.getInstance().putString("famousMasterGregorianCalendar", isFamousMasterGregorianCalendar + "");

                // The surname, sex, birthplace, time and calendar are saved before this check. The
                // next screen is started only once a label was chosen.
                if (mSelectCharacterLabel.size() == 0) {
                    Toast.makeText(FamousMasterSelectPackageActivity.this, "请选择性格标签", Toast.LENGTH_SHORT).show();
                } else {
                    // Labels are joined with commas in selection order, so a list of A, B, C gives
                    // "A,B,C".
                    String characterLabelListStr = mSelectCharacterLabel.get(0);
                    for (int i = 1; i < mSelectCharacterLabel.size(); i++) {
                        characterLabelListStr = characterLabelListStr + "," + mSelectCharacterLabel.get(i);
                    }
                    SpUtil.getInstance().putString("famousMasterCharacterLabel", characterLabelListStr);
                    // This screen is not finished, so going back returns here with the entered
                    // values.
                    startActivity(new Intent(FamousMasterSelectPackageActivity.this, FamousMasterSecondActivity.class));
                }

            }
        });
    }

    /**
     * 时间选择器
     */

    private void initCustomTimePicker() {

        // The picker opens on the current date and time.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so the lenient Calendar rolls month 12 forward to January
        // 1970. The earliest selectable day is therefore 1 January 1970, and the time of day is
        // taken from now.
        startDate.set(1969, 12, 1);
        Calendar endDate = Calendar.getInstance();
        // The latest selectable day is 28 March 2067.
        endDate.set(2067, Calendar.MARCH, 28);

        // The chosen time is formatted into the birth-time view. This replaces the placeholder
        // that the confirm check looks for.
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTvFamousMasterFirstTime.setText(getTime(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();

    }

    /**
     * 格式化出生时间
     */

    private String getTime(Date date) {
        Log.e("getTime()", "choice date millis: " + date.getTime());
        // The pattern uses a 24-hour clock, so 5 March 1990 at 14:05 becomes "1990-03-05 14:05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 选择性格标签的RecyclerView数据
     */

    private CharacterLabelBean mCharacterLabelBean;

    /**
     * Fetches all character labels and builds a four-column selectable grid from them.
     */
    private void getCharacterLabel() {


        // The body is an empty string sent with the JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "");
        Request request = new Request.Builder()
                .url("https://service.example/getCharacterTagsList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization", "Bearer " + SpUtil.getInstance().getString("token"))
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged. The label grid stays empty, so submit's label check
                // cannot pass.
                Log.e("onFailure", e.getMessage());
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                Log.e("onResponse,{}", "获取所有标签的接口：" + responseText);
                String code = null;
                try {
                    // On a parse failure code stays null and nothing below runs.
                    code = new JSONObject(responseText).get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only "200" is handled; unlike the package request, every other code, 1004
                // included, is ignored.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCharacterLabelBean = new Gson().fromJson(responseText, CharacterLabelBean.class);
                            mSelectCharacterRecycleView.setLayoutManager(new GridLayoutManager(FamousMasterSelectPackageActivity.this, 4, LinearLayoutManager.VERTICAL, false));
                            // The adapter receives mSelectCharacterLabel itself and the value 1.
                            // Selection state is kept in CharacterLabelAdapter.isSelected, keyed
                            // by position and reached through the class.
                            mCharacterLabelAdapter = new CharacterLabelAdapter(FamousMasterSelectPackageActivity.this, mCharacterLabelBean, 1, mSelectCharacterLabel);
                            mSelectCharacterRecycleView.setAdapter(mCharacterLabelAdapter);
                            mCharacterLabelAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position, CharacterLabelBean data) {

                                    // A label that is not yet selected is added only while count
                                    // is below 6; a seventh tap shows a toast and changes nothing.
                                    // Tapping a selected label deselects it and removes the first
                                    // list entry with the same text.
                                    if (!CharacterLabelAdapter.isSelected.get(position)) {
                                        if (count >= 6) {
                                            Toast.makeText(FamousMasterSelectPackageActivity.this, "最多只能选择6个标签", Toast.LENGTH_SHORT).show();
                                        } else {
                                            CharacterLabelAdapter.isSelected.put(position, true);
                                            mCharacterLabelAdapter.notifyItemChanged(position);
                                            count++;
                                            // The stored text comes from the element's toString,
                                            // and removal relies on it producing the same text.
                                            mSelectCharacterLabel.add(data.getData().get(position).toString());

                                        }
                                    } else {
                                        CharacterLabelAdapter.isSelected.put(position, false);
                                        mCharacterLabelAdapter.notifyItemChanged(position);
                                        count--;
                                        mSelectCharacterLabel.remove(data.getData().get(position).toString());
                                    }
                                    // After three selections this shows "(已选择3/6个)".
                                    mTvSelectLableCount.setText("(已选择" + count + "/6个)");
                                }
                            });

                        }
                    });
                }
            }
        });
    }

    /**
     * The field is initialized while the activity is constructed on the main thread, so the
     * Handler is bound to the main looper and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler pickerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception while building the picker is only printed. pvOptions may stay null or
            // be left without data.
            try {
                showHyPickerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
