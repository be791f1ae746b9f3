/*
 * Collects the inputs for a naming request: surname, sex, birthplace, birth time, calendar type,
 * optional character tags and a phone number confirmed by SMS code. At creation a background
 * thread loads province, city and district lists from the asset "citys_data.json" and posts to
 * pickerHandler, which builds the birthplace picker on the main thread. In parallel, a POST
 * fetches the tag list into mCharacterLabelBean, which the tag dialog later hands to its adapter.
 * Confirm runs field checks and then verifySmsCode, whose success stores every value in SpUtil
 * preferences and opens FamousMasterSecondActivity. All network replies arrive on OkHttp threads
 * and reach views only through runOnUiThread.
 */
package com.ixberio.name.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.google.gson.JsonSyntaxException;
import com.ixberio.name.R;
import com.ixberio.name.adapter.CharacterLabelAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.bean.CharacterLabelBean;
import com.ixberio.name.bean.CityJsonBean;
import com.ixberio.name.bean.SendSmsBean;
import com.ixberio.name.listener.OnItemClickLitener;
import com.ixberio.name.util.CityLevelsListDate;

import com.ixberio.name.util.SpUtil;
import com.ixberio.name.view.AdaptionSizeTextView;
import com.ixberio.name.view.MyDialog;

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
 * A single onClick handles all ten clickable views, dispatching on the view id, so each clickable
 * view registered in initView needs a matching case there.
 */
public class FamousMasterFirstActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvFamousMasterFirstBack;

    private EditText mEtFamousMasterFirstSurname;

    private TextView mTvFamousMasterFirstMan;

    private TextView mTvFamousMasterFirstWoman;

    private TextView mTvFamousMasterFirstPlaceOfBirth;

    private TextView mTvFamousMasterFirstTime;

    private TextView mTvFamousMasterFirstGregorianCalendar;

    private TextView mTvFamousMasterFirstCharacterLabel;

    private EditText mEtFamousMasterFirstPhone;

    private TextView mTvFamousMasterFirstConfirm;

    private EditText mEtFamousMasterFirstCode;

    private AdaptionSizeTextView mTvFamousMasterFirstGetVerificationCode;

    private TextView mTvFamousMasterFirstLunarCalendar;

    private CharacterLabelBean mCharacterLabelBean;

    /**
     * Built once in onCreate by initCustomTimePicker, so it is non-null before any click can
     * arrive.
     */
    private TimePickerView pvCustomTime;

    /**
     * Stays null until the city data has loaded and showHyPickerView has run, so a birthplace tap
     * before then does nothing.
     */
    private OptionsPickerView pvOptions;
    /**
     * Written on the loader thread, then read on the main thread only after the handler message,
     * which orders the reads after the writes.
     */
    private CityLevelsListDate levelsListDate;
    private ArrayList<CityJsonBean> jsonBeans;
    /**
     * Indexed by province, each inner list holding that province's city names.
     */
    private ArrayList<ArrayList<String>> cityNames;
    /**
     * Indexed by province, then city, each innermost list holding that city's district names.
     */
    private ArrayList<ArrayList<ArrayList<String>>> districtNames;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so showHyPickerView runs where views may be touched. Any message triggers it,
     * because msg.what is never checked. A failure is only printed, which leaves pvOptions null.
     */
    private Handler pickerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                showHyPickerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 男或是女的标识  1、男  2、女
     */
    private int isFamousMasterManOrWoman = 1;

    /**
     * 历法标识  1、公历  2、农历
     */
    private int isFamousMasterGregorianCalendar = 1;

    /**
     * Rebound from a freshly inflated layout on every dialog opening.
     */
    private RecyclerView mCharacterLabelRecyclerview;

    /**
     * Created on the first opening and reused afterwards; each later opening swaps in a new
     * content view.
     */
    private MyDialog mDialogCharacterLabel = null;

    /**
     * Replaced with a new instance on every dialog opening.
     */
    private CharacterLabelAdapter mCharacterLabelAdapter;

    /**
     * Number of selected tags, kept between 0 and 6 by the item click handler. It outlives the
     * dialog, so reopening it shows the earlier count.
     */
    private int count = 0;

    /**
     * Selected tag texts in the order they were tapped; the dialog's confirm button joins them
     * with commas into the label view.
     */
    private List<String> mSelectCharacterLabel = null;

    /**
     * Filled with the comma-split label text whenever the tag dialog is reopened after a
     * selection.
     */
    private String[] mSplit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before initView, because findViewById only finds views once the
        // layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_master_first);
        initView();
        // Parsing the asset runs off the main thread; the three calls each read the same file, one
        // per picker level.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    levelsListDate = new CityLevelsListDate(FamousMasterFirstActivity.this);
                    jsonBeans = levelsListDate.initJsonData("citys_data.json");
                    cityNames = levelsListDate.initCityNames("citys_data.json");
                    districtNames = levelsListDate.initDistrictNames("citys_data.json");
                    // Sent only after all three lists are assigned, so the handler never builds
                    // the picker from partial data.
                    pickerHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Clicks are handled only after onCreate returns, so mSelectCharacterLabel, assigned last,
        // is ready before the tag dialog can open.
        initCustomTimePicker();
        getCharacterLabel();
        mSelectCharacterLabel = new ArrayList<>();
    }

    /**
     * Requests the full tag list with an empty JSON body and a bearer token read from SpUtil under
     * "token". Only a reply whose "code" is 200 replaces mCharacterLabelBean; failures are just
     * logged.
     */
    private void getCharacterLabel() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "");
        Request request = new Request.Builder()
                .url("https://api.naming-service.example/getCharacterTagsList")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Authorization","Bearer " + SpUtil.getInstance().getString("token"))
                .post(body)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; the callbacks run on an OkHttp worker thread, not the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure",e.getMessage());
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the code
                // check and the Gson parse.
                final String string = response.body().string();
                String code = null;
                Log.e("onResponse,{}","获取所有标签的接口：" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Converting to a string lets both a numeric 200 and the text "200" pass the
                    // check below.
                    code = jsonObject.get("code").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the JSON did not parse, code is still null and this test fails, so the
                // previous bean is kept.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bean is assigned on the main thread, the same thread that later
                            // reads it in showCharacterLabelDialog.
                            mCharacterLabelBean = new Gson().fromJson(string, CharacterLabelBean.class);
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up the views of activity_famous_master_first and registers this activity as their
     * click listener.
     */
    private void initView() {
        mIvFamousMasterFirstBack = findViewById(R.id.iv_famous_master_first_back);
        mEtFamousMasterFirstSurname = findViewById(R.id.et_famous_master_first_surname);
        mTvFamousMasterFirstMan = findViewById(R.id.tv_famous_master_first_man);
        mTvFamousMasterFirstWoman = findViewById(R.id.tv_famous_master_first_woman);
        mTvFamousMasterFirstPlaceOfBirth = findViewById(R.id.tv_famous_master_first_place_of_birth);
        mTvFamousMasterFirstTime = findViewById(R.id.tv_famous_master_first_time);
        mTvFamousMasterFirstGregorianCalendar = findViewById(R.id.tv_famous_master_first_gregorian_calendar);
        mTvFamousMasterFirstCharacterLabel = findViewById(R.id.tv_famous_master_first_character_label);
        mEtFamousMasterFirstPhone = findViewById(R.id.et_famous_master_first_phone);
        mTvFamousMasterFirstConfirm = findViewById(R.id.tv_famous_master_first_confirm);
        mEtFamousMasterFirstCode = findViewById(R.id.et_famous_master_first_code);
        mTvFamousMasterFirstGetVerificationCode = findViewById(R.id.tv_famous_master_first_get_verification_code);
        mTvFamousMasterFirstLunarCalendar = findViewById(R.id.tv_famous_master_first_lunar_calendar);

        mIvFamousMasterFirstBack.setOnClickListener(this);
        mTvFamousMasterFirstMan.setOnClickListener(this);
        mTvFamousMasterFirstWoman.setOnClickListener(this);
        mTvFamousMasterFirstPlaceOfBirth.setOnClickListener(this);
        mTvFamousMasterFirstTime.setOnClickListener(this);
        mTvFamousMasterFirstGregorianCalendar.setOnClickListener(this);
        mTvFamousMasterFirstCharacterLabel.setOnClickListener(this);
        mTvFamousMasterFirstConfirm.setOnClickListener(this);
        mTvFamousMasterFirstGetVerificationCode.setOnClickListener(this);
        mTvFamousMasterFirstLunarCalendar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_famous_master_first_back:
                finish();
                break;
            // Both sex views are restyled so that exactly one looks selected; the flag is what
            // verifySmsCode later saves.
            case R.id.tv_famous_master_first_man:
                mTvFamousMasterFirstMan.setBackgroundResource(R.drawable.login_et_curr_bg);
                mTvFamousMasterFirstWoman.setBackgroundResource(R.drawable.login_et_bg);
                isFamousMasterManOrWoman = 1;
                mTvFamousMasterFirstMan.setTextColor(getResources().getColor(R.color.color_white));
                mTvFamousMasterFirstWoman.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.tv_famous_master_first_woman:
                mTvFamousMasterFirstMan.setBackgroundResource(R.drawable.login_et_bg);
                mTvFamousMasterFirstWoman.setBackgroundResource(R.drawable.login_et_curr_bg);
                isFamousMasterManOrWoman = 2;
                mTvFamousMasterFirstMan.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvFamousMasterFirstWoman.setTextColor(getResources().getColor(R.color.color_white));
                break;
            // Null until the city data has loaded, so an early tap is ignored.
            case R.id.tv_famous_master_first_place_of_birth:
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.tv_famous_master_first_time:
                if (pvCustomTime != null) {
                    pvCustomTime.show();
                }
                break;
            // The calendar toggle works like the sex toggle: styling marks one view and the flag
            // records the choice.
            case R.id.tv_famous_master_first_gregorian_calendar:
                mTvFamousMasterFirstGregorianCalendar.setBackgroundResource(R.drawable.login_et_curr_bg);
                mTvFamousMasterFirstLunarCalendar.setBackgroundResource(R.drawable.login_et_bg);
                isFamousMasterGregorianCalendar = 1;
                mTvFamousMasterFirstGregorianCalendar.setTextColor(getResources().getColor(R.color.color_white));
                mTvFamousMasterFirstLunarCalendar.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.tv_famous_master_first_lunar_calendar:
                mTvFamousMasterFirstGregorianCalendar.setBackgroundResource(R.drawable.login_et_bg);
                mTvFamousMasterFirstLunarCalendar.setBackgroundResource(R.drawable.login_et_curr_bg);
                isFamousMasterGregorianCalendar = 2;
                mTvFamousMasterFirstGregorianCalendar.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvFamousMasterFirstLunarCalendar.setTextColor(getResources().getColor(R.color.color_white));
                break;
            // Whether tags were chosen is read from the label text, so this placeholder must match
            // the layout's initial text exactly. Mode 1 opens the dialog fresh; mode 2 marks it as
            // already holding a selection.
            case R.id.tv_famous_master_first_character_label:
                if (mTvFamousMasterFirstCharacterLabel.getText().toString().equals("请选择性格标签")) {
                    showCharacterLabelDialog(1);
                } else {
                    mSplit = mTvFamousMasterFirstCharacterLabel.getText().toString().split(",");
                    showCharacterLabelDialog(2);
                }
                break;
            // Checks run in order and only the first missing field is reported. Birthplace and
            // time count as missing while their views still show the placeholder; tags are
            // optional.
            case R.id.tv_famous_master_first_confirm:
                if (TextUtils.isEmpty(mEtFamousMasterFirstSurname.getText().toString())) {
                    Toast.makeText(this, "请先填写姓氏", Toast.LENGTH_SHORT).show();
                } else if (mTvFamousMasterFirstPlaceOfBirth.getText().toString().equals("请选择出生地")) {
                    Toast.makeText(this, "请先选择出生地", Toast.LENGTH_SHORT).show();
                } else if (mTvFamousMasterFirstTime.getText().toString().equals("请选择出生时间")) {
                    Toast.makeText(this, "请选择出生时间", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEtFamousMasterFirstPhone.getText().toString())) {
                    Toast.makeText(this, "请先填写手机号码", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(mEtFamousMasterFirstCode.getText().toString())) {
                    Toast.makeText(this, "请先填写验证码", Toast.LENGTH_SHORT).show();
                } else {
                    verifySmsCode();
                }
                break;
            // The empty check trims the phone text but the length check does not. A ten-character
            // entry is rejected, while eleven or more characters pass.
            case R.id.tv_famous_master_first_get_verification_code:
                if (TextUtils.isEmpty(mEtFamousMasterFirstPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (mEtFamousMasterFirstPhone.getText().toString().length() < 11) {
                    Toast.makeText(this, "请输入完整的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts as soon as the request is queued, whatever the server
                    // later answers.
                    getSendSms();
                    startTimer(mTvFamousMasterFirstGetVerificationCode);
                }
                break;
            default:break;
        }
    }

    /**
     * Posts the phone and code as JSON. On "code" 200 it saves all inputs to SpUtil and opens the
     * next screen; on any other reply it toasts the server's "message".
     */
    private void verifySmsCode() {
        // Sized for the two entries put below.
        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.put("phone", mEtFamousMasterFirstPhone.getText().toString().trim());
        paramMap.put("smsCode", mEtFamousMasterFirstCode.getText().toString().trim());
        String paramStr = new Gson().toJson(paramMap);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://api.naming-service.example/common/verifySmsCode")
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure",e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.e("onResponse,{}","验证短信的接口：" + string);
                String code = null;
                String msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    code = jsonObject.get("code").toString();
                    // "code" is read first, so a 200 reply that has no "message" still counts as
                    // success.
                    msg = jsonObject.get("message").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A body that is not JSON leaves code null and also lands in the else branch.
                if ("200".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every value is stored as a string: the sex and calendar flags become
                            // "1" or "2", and an untouched tag label is saved as an empty string.
                            SpUtil.getInstance().putString("famousMasterSurname", mEtFamousMasterFirstSurname.getText().toString());
                            SpUtil.getInstance().putString("famousMasterManOrWoman", isFamousMasterManOrWoman + "");
                            SpUtil.getInstance().putString("famousMasterPlaceOfBirth", mTvFamousMasterFirstPlaceOfBirth.getText().toString());
                            SpUtil.getInstance().putString("famousMasterTime", mTvFamousMasterFirstTime.getText().toString());
                            SpUtil.getInstance().putString("famousMasterGregorianCalendar", isFamousMasterGregorianCalendar + "");
                            if (mTvFamousMasterFirstCharacterLabel.getText().toString().equals("请选择性格标签")) {
                                SpUtil.getInstance().putString("famousMasterCharacterLabel", "");
                            } else {
                                SpUtil.getInstance().putString("famousMasterCharacterLabel", mTvFamousMasterFirstCharacterLabel.getText().toString());
                            }
                            SpUtil.getInstance().putString("famousMasterPhone", mEtFamousMasterFirstPhone.getText().toString());
                            // This activity is not finished, so Back returns to the filled-in
                            // form.
                            startActivity(new Intent(FamousMasterFirstActivity.this,FamousMasterSecondActivity.class));
                        }
                    });
                } else {
                    // An effectively final copy, because the anonymous Runnable cannot capture
                    // msg, which is reassigned above.
                    String finalMsg = msg;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FamousMasterFirstActivity.this, finalMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server to text a code to the entered phone, tagged with a fixed productCode.
     * Success is only logged; any other code shows the server's message.
     */
    private void getSendSms() {
        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.put("phone", mEtFamousMasterFirstPhone.getText().toString().trim());
        paramMap.put("productCode", "famousmasterdemo");
        String paramStr = new Gson().toJson(paramMap);
        // The logged JSON includes the phone number as entered.
        Log.e("paramStr:{}", paramStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramStr);
        Request request = new Request.Builder()
                .url("https://api.naming-service.example/common/getSmsCode")
                .addHeader("content-type", "application/json;charset=utf-8")
                .post(body)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue( new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure",e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                Log.e("onResponse,{}","名师--短信的接口：" + string);
                final SendSmsBean sendSmsBean;
                try {
                    // Gson throws JsonSyntaxException on malformed input, and the reply is then
                    // dropped without any toast.
                    sendSmsBean = new Gson().fromJson(string, SendSmsBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                // An empty body parses to null and is dropped as well.
                if (sendSmsBean == null) {
                    return;
                }
                // Code 311 differs from the other failures only in showing its message for the
                // long toast duration.
                if (sendSmsBean.getCode() == 200) {
                    Log.e("FamousMasterFirstActivi","请求成功");
                } else if (sendSmsBean.getCode() == 311) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FamousMasterFirstActivity.this, sendSmsBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FamousMasterFirstActivity.this, sendSmsBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Disables the view and shows "60s", then a worker thread counts down. Every second it posts
     * the remaining seconds; at zero it restores the prompt and re-enables the view. Disabling is
     * what blocks a second send during the countdown.
     */
    private void startTimer(final TextView smsCodeTv){
        smsCodeTv.setTextColor(getResources().getColor(R.color.color_white));
        smsCodeTv.setText("60s");
        smsCodeTv.setEnabled(false);
        new Thread(){
            @Override
            public void run() {
                // Sixty iterations of one second each: after the first second the view reads 59
                // seconds, and after the sixtieth, i is 0.
                for (int i=59;i>=0;i--){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt skips the rest of that wait, but the loop goes on counting.
                        e.printStackTrace();
                    }
                    // A final copy of i, because the Runnable cannot capture the changing loop
                    // variable.
                    final int second = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reached only on the last iteration, when i is 0.
                            if (second <= 0) {
                                smsCodeTv.setTextColor(getResources().getColor(R.color.color_white));
                                smsCodeTv.setText("获取验证码");
                                smsCodeTv.setEnabled(true);
                            } else {
                                smsCodeTv.setTextColor(getResources().getColor(R.color.color_white));
                                smsCodeTv.setText(second + "s后可重发");
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Inflates a fresh tag layout and binds a new adapter over mCharacterLabelBean and the shared
     * selection list, then shows the dialog docked at the bottom. type is passed through to the
     * adapter.
     */
    private void showCharacterLabelDialog(final int type) {
        View view = View.inflate(this, R.layout.dialog_character_label, null);
        // The dialog is created only once, with the first inflated view; later openings replace
        // its content through setContentView below.
        if (mDialogCharacterLabel == null) {
            mDialogCharacterLabel = new MyDialog(this, 0, 0, view, R.style.dialog);
        }
        final TextView tv_character_label_number = view.findViewById(R.id.tv_character_label_number);
        TextView confirmView = view.findViewById(R.id.tv_character_label_confirm);
        mCharacterLabelRecyclerview = view.findViewById(R.id.character_label_recyclerview);
        // Starts from the count kept from earlier openings.
        tv_character_label_number.setText("(已选择" + count + "/6个)");
        // Four columns, filled row by row downward.
        mCharacterLabelRecyclerview.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL,false));
        mCharacterLabelAdapter = new CharacterLabelAdapter(this, mCharacterLabelBean, type, mSelectCharacterLabel);
        mCharacterLabelRecyclerview.setAdapter(mCharacterLabelAdapter);
        mCharacterLabelAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, CharacterLabelBean characterLabelBean) {
                // Selection state lives in the adapter's static isSelected map, keyed by item
                // position.
                if (!CharacterLabelAdapter.isSelected.get(position)) {
                    // With six tags already chosen, a tap on a seventh only shows a toast, and
                    // nothing changes.
                    if (count >= 6) {
                        Toast.makeText(FamousMasterFirstActivity.this, "最多只能选择6个标签", Toast.LENGTH_SHORT).show();
                     } else {
                        CharacterLabelAdapter.isSelected.put(position, true);
                        mCharacterLabelAdapter.notifyItemChanged(position);
                        count++;
                        // The text of the data item at this position is stored; removal below
                        // finds it by string equality and takes out the first match.
                        mSelectCharacterLabel.add(characterLabelBean.getData().get(position).toString());
                    }
                } else {
                    CharacterLabelAdapter.isSelected.put(position, false);
                    mCharacterLabelAdapter.notifyItemChanged(position);
                    count--;
                    mSelectCharacterLabel.remove(characterLabelBean.getData().get(position).toString());
                }
                tv_character_label_number.setText("(已选择" + count + "/6个)");
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs at least one tag. A tap outside closes the dialog without updating
                // the label but keeps the selection and count.
                if (count == 0) {
                    Toast.makeText(FamousMasterFirstActivity.this, "请先选择性格标签", Toast.LENGTH_SHORT).show();
                } else {
                    mDialogCharacterLabel.dismiss();
                    mTvFamousMasterFirstCharacterLabel.setText(TextUtils.join(",", mSelectCharacterLabel));
                }
            }
        });
        // Installs the view inflated in this call, so its listeners and counter are the ones
        // shown.
        mDialogCharacterLabel.setContentView(view);
        mDialogCharacterLabel.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialogCharacterLabel.getWindow();
        // The dialog sits at the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is as wide as the screen.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);

        mDialogCharacterLabel.show();
    }

    /**
     * Builds the birth-time picker with year, month, day, hour and minute wheels and no seconds,
     * starting at the current time. A chosen time is written into the time view through getTime.
     */
    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 12 lies past December, and the lenient Calendar
        // rolls it into January of the following year.
        startDate.set(1969, 12, 1);
        Calendar endDate = Calendar.getInstance();
        // The latest selectable date is 28 March 2067.
        endDate.set(2067, Calendar.MARCH, 28);

        // The picker is built once and reused; each confirmed selection overwrites the time view's
        // text.
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTvFamousMasterFirstTime.setText(getTime(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年","月","日","时","分","")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xff24AD9D)
                .build();
    }

    /**
     * Formats the date as a four-digit year, zero-padded month and day, and 24-hour hours and
     * minutes. For example, a March date shows its month as "03", and 2 pm shows as "14".
     */
    private String getTime(Date date) {
        Log.e("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * Runs on the main thread through pickerHandler, after the loader thread has filled all three
     * lists.
     */
    private void showHyPickerView() {// 弹出选择器
        pvOptions = new OptionsPickerBuilder(FamousMasterFirstActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                try {
                    // The province, city and district names are concatenated with no separator
                    // between them.
                    String pickerviewText = jsonBeans.get(options1).getREGION_NAME()
                            + jsonBeans.get(options1).getCity().get(options2).getREGION_NAME()
                            + jsonBeans.get(options1).getCity().get(options2).getRes().get(options3).getREGION_NAME();
                    mTvFamousMasterFirstPlaceOfBirth.setText(pickerviewText);
                } catch (Exception e) {
                    String pickerviewText = jsonBeans.get(options1).getREGION_NAME() + jsonBeans.get(options1).getCity().get(options2).getREGION_NAME();
                    mTvFamousMasterFirstPlaceOfBirth.setText(pickerviewText);
                }
            }
        }).build();
        // The three lists must be index-aligned. cityNames.get(i) holds the cities of province i,
        // and districtNames.get(i).get(j) holds the districts of city j.
        pvOptions.setPicker(jsonBeans, cityNames, districtNames);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would trigger Android's
        // leaked-window error, so it is dismissed here.
        if (mDialogCharacterLabel != null) {
            mDialogCharacterLabel.dismiss();
        }
    }
}
