/*
 * Collects a name, gender, calendar type, birthplace and birth time, checks them, saves them
 * through SpUtil and opens HomeNameMeasurementActivity. init binds the views and sends every click
 * to onClick. It also builds the time picker at once and starts a thread that parses
 * citys_data.json into three parallel lists. That thread then signals pickerHandler, which builds
 * the three-level region picker from those lists. The gender and calendar toggles each keep a
 * "1"/"2" string flag. The pickers write their choices into TextViews, and confirm reads the
 * values back from that text.
 */
package com.ixberio.name.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixberio.name.R;
import com.ixberio.name.activity.HomeNameMeasurementActivity;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.CityJsonBean;
import com.ixberio.name.util.CityLevelsListDate;
import com.ixberio.name.util.SpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TestFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores its value.
     */
    private static final String SECTION_STRING = "test_string";
    private EditText mEtFamousFreeFirstSurname;
    private TextView mTvFamousFreeFirstMan;
    private TextView mTvFamousFreeFirstWoman;
    private TextView mTvFamousFreeFirstPlaceOfBirth;
    private TextView mTvFamousFreeFirstTime;
    private TextView mTvFamousFreeFirstGregorianCalendar;
    private TextView mTvFamousFreeFirstConfirm;
    private TextView mTvFamousFreeFirstLunarCalendar;
    /**
     * "1" after the male option is tapped, "2" after the female one. It starts as "1" and is saved
     * as it stands on confirm.
     */
    private String isFamousFreeManOrWoman = "1";
    /**
     * "1" for Gregorian, "2" for lunar, with the same default and save path as the gender flag.
     */
    private String isFamousFreeGregorianCalendar = "1";

    /**
     * Built synchronously in init, before any listener can fire, so it already exists when the
     * time view is tapped.
     */
    private TimePickerView pvCustomTime;
    /**
     * Null until pickerHandler runs showHyPickerView after the parsing thread finishes.
     */
    private OptionsPickerView pvOptions;
    private CityLevelsListDate levelsListDate;
    /**
     * These three lists are written by the parsing thread from one asset and read by index
     * together in the options picker.
     */
    private ArrayList<CityJsonBean> jsonBeans;
    private ArrayList<ArrayList<String>> cityNames;
    private ArrayList<ArrayList<ArrayList<String>>> districtNames;
    /**
     * The given value is stored in the arguments under SECTION_STRING.
     */
    public static TestFragment newInstance(String value) {
        TestFragment fragment = new TestFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SECTION_STRING, value);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each call reruns init, which rebinds the views, starts another parsing thread and replaces
     * both pickers.
     */
    @Override
    protected void lazyLoad() {
        init();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_test;
    }

    /**
     * Each found view is used at once, so an id missing from fragment_test fails here with a
     * NullPointerException.
     */
    public void init() {
        mEtFamousFreeFirstSurname = (EditText) findViewById(R.id.et_famous_free_first_surname);
        mTvFamousFreeFirstMan = (TextView) findViewById(R.id.tv_famous_free_first_man);
        mTvFamousFreeFirstWoman = (TextView) findViewById(R.id.tv_famous_free_first_woman);
        mTvFamousFreeFirstPlaceOfBirth = (TextView) findViewById(R.id.tv_famous_free_first_place_of_birth);
        mTvFamousFreeFirstTime = (TextView) findViewById(R.id.tv_famous_free_first_time);
        mTvFamousFreeFirstGregorianCalendar = (TextView) findViewById(R.id.tv_famous_free_first_gregorian_calendar);
        mTvFamousFreeFirstConfirm = (TextView) findViewById(R.id.tv_famous_free_first_confirm);
        mTvFamousFreeFirstLunarCalendar = (TextView) findViewById(R.id.tv_famous_free_first_lunar_calendar);
        mTvFamousFreeFirstMan.setOnClickListener(this);
        mTvFamousFreeFirstWoman.setOnClickListener(this);
        mTvFamousFreeFirstPlaceOfBirth.setOnClickListener(this);
        mTvFamousFreeFirstTime.setOnClickListener(this);
        mTvFamousFreeFirstGregorianCalendar.setOnClickListener(this);
        mTvFamousFreeFirstConfirm.setOnClickListener(this);
        mTvFamousFreeFirstLunarCalendar.setOnClickListener(this);
        // City JSON is parsed off the main thread. pvOptions stays null until pickerHandler builds
        // it, so place-of-birth taps do nothing until then. If parsing throws, no message is sent and
        // that picker is never built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    levelsListDate = new CityLevelsListDate(getContext());
                    // All three loads read the same asset, one per level: provinces, then cities
                    // per province, then districts per city.
                    jsonBeans = levelsListDate.initJsonData("citys_data.json");
                    cityNames = levelsListDate.initCityNames("citys_data.json");
                    districtNames = levelsListDate.initDistrictNames("citys_data.json");
                    // The handler ignores the message's what value, so any message makes it build
                    // the picker.
                    pickerHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        //时间选择器
        initCustomTimePicker();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * showHyPickerView runs there rather than on the parsing thread. Exceptions are only logged,
     * leaving pvOptions as it was.
     */
    private Handler pickerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                showHyPickerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each toggle pair works the same way: the tapped view gets login_et_curr_bg and
            // main_color, the other gets login_et_bg and main_text_color, and the matching flag is
            // set.
            case R.id.tv_famous_free_first_man:
                mTvFamousFreeFirstMan.setBackgroundResource(R.drawable.login_et_curr_bg);
                mTvFamousFreeFirstWoman.setBackgroundResource(R.drawable.login_et_bg);
                isFamousFreeManOrWoman = "1";
                mTvFamousFreeFirstMan.setTextColor(getResources().getColor(R.color.main_color));
                mTvFamousFreeFirstWoman.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.tv_famous_free_first_woman:
                mTvFamousFreeFirstMan.setBackgroundResource(R.drawable.login_et_bg);
                mTvFamousFreeFirstWoman.setBackgroundResource(R.drawable.login_et_curr_bg);
                isFamousFreeManOrWoman = "2";
                mTvFamousFreeFirstMan.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvFamousFreeFirstWoman.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.tv_famous_free_first_place_of_birth:
                // Stays a no-op until city data has been parsed and the picker built.
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.tv_famous_free_first_time:
                if (pvCustomTime != null) {
                    pvCustomTime.show();
                }
                break;
            case R.id.tv_famous_free_first_gregorian_calendar:
                mTvFamousFreeFirstGregorianCalendar.setBackgroundResource(R.drawable.login_et_curr_bg);
                mTvFamousFreeFirstLunarCalendar.setBackgroundResource(R.drawable.login_et_bg);
                isFamousFreeGregorianCalendar = "1";
                mTvFamousFreeFirstGregorianCalendar.setTextColor(getResources().getColor(R.color.main_color));
                mTvFamousFreeFirstLunarCalendar.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.tv_famous_free_first_lunar_calendar:
                mTvFamousFreeFirstGregorianCalendar.setBackgroundResource(R.drawable.login_et_bg);
                mTvFamousFreeFirstLunarCalendar.setBackgroundResource(R.drawable.login_et_curr_bg);
                isFamousFreeGregorianCalendar = "2";
                mTvFamousFreeFirstGregorianCalendar.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvFamousFreeFirstLunarCalendar.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.tv_famous_free_first_confirm:
                // The checks run in order: name, birthplace, then birth time. The first failure
                // shows its toast and nothing is saved. The last two compare the view text with
                // literal prompt strings, so they only detect "not chosen" while the view shows
                // exactly that prompt.
                if (TextUtils.isEmpty(mEtFamousFreeFirstSurname.getText().toString())) {
                    Toast.makeText(getContext(), "请先填写姓名", Toast.LENGTH_SHORT).show();
                } else if (mTvFamousFreeFirstPlaceOfBirth.getText().toString().equals("请选择出生地")) {
                    Toast.makeText(getContext(), "请先选择出生地", Toast.LENGTH_SHORT).show();
                } else if (mTvFamousFreeFirstTime.getText().toString().equals("请选择出生时间")) {
                    Toast.makeText(getContext(), "请选择出生时间", Toast.LENGTH_SHORT).show();
                } else {
                    // All six values go into SpUtil before the activity starts. The name is the
                    // raw field text, the time is getTime's formatted string, and the
                    // true-solar-time key is always "1".
                    SpUtil.getInstance().putString("nameMeasurementSurname", mEtFamousFreeFirstSurname.getText().toString());
                    SpUtil.getInstance().putString("nameMeasurementMaonOrWoman", isFamousFreeManOrWoman);
                    SpUtil.getInstance().putString("nameMeasurementTimeOfBirth", mTvFamousFreeFirstTime.getText().toString());
                    SpUtil.getInstance().putString("nameMeasurementGregorianCalendar", isFamousFreeGregorianCalendar);
                    SpUtil.getInstance().putString("nameMeasurementPlaceOfBirth", mTvFamousFreeFirstPlaceOfBirth.getText().toString());
                    SpUtil.getInstance().putString("nameMeasurementTrueSolarTime", "1");
                    Intent intent = new Intent(getActivity(), HomeNameMeasurementActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initCustomTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based and lenient by default, so month 12 of 1969 resolves to 1
        // January 1970, the earliest selectable date.
        startDate.set(1969, 12, 1);
        Calendar endDate = Calendar.getInstance();
        // The range ends on 2067-03-28.
        endDate.set(2067, Calendar.MARCH, 28);
        //时间选择器
        pvCustomTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTvFamousFreeFirstTime.setText(getTime(date));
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
     * Produces text such as "1990-05-03 14:30" in the default locale and time zone. Seconds are
     * dropped, matching the picker's lack of a seconds column.
     */
    private String getTime(Date date) {
        // Logs the raw epoch milliseconds of each choice at error level.
        Log.e("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private void showHyPickerView() {// 构建地区选择器

        // The three indexes passed to the listener are positions in jsonBeans, its city list and
        // that city's district list.
        pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                // Names are joined with no separator. For example, indexes 0, 2, 1 give province
                // 0's name, then its city 2's name, then that city's district 1's name.
                try {
                    tx = jsonBeans.get(options1).getREGION_NAME()
                            + jsonBeans.get(options1).getCity().get(options2).getREGION_NAME()
                            + jsonBeans.get(options1).getCity().get(options2).getRes().get(options3).getREGION_NAME();
                } catch (Exception e) {
                    // Reached when the district lookup throws, for example when a city's district
                    // list is null or too short. The text then has only the province and city
                    // names, and an exception here is not caught.
                    tx = jsonBeans.get(options1).getREGION_NAME()
                            + jsonBeans.get(options1).getCity().get(options2).getREGION_NAME();
                }
                mTvFamousFreeFirstPlaceOfBirth.setText(tx);

            }
        })

                .build();
        // The three lists must line up by index: cityNames.get(i) holds the cities of
        // jsonBeans.get(i), and districtNames.get(i).get(j) holds that city's districts.
        pvOptions.setPicker(jsonBeans, cityNames, districtNames);//三级选择器

    }
}
