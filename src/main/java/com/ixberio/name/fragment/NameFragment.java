/*
 * Collects the input for a naming request: surname, gender, birth place, birth time and calendar
 * type. On confirm it stores them in SpUtil and opens HomeNameDetailActivity. Three toggle pairs
 * keep their choice as "1" or "2" and restyle the selected and unselected views. The birth-place
 * picker needs city data that CityLevelsListDate loads from citys_data.json on a worker thread,
 * which hands off through pickerHandler. Until then pvOptions is null and tapping the place field
 * does nothing. The time picker is built directly in init and writes its formatted result into the
 * time field.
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
import com.ixberio.name.activity.HomeNameDetailActivity;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.CityJsonBean;
import com.ixberio.name.util.CityLevelsListDate;
import com.ixberio.name.util.SpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NameFragment extends BaseFragment implements View.OnClickListener {
    private static final String SECTION_STRING = "fragment_string";
    private EditText mEtFamousFreeFirstSurname;
    private TextView mTvFamousFreeFirstMan;
    private TextView mTvFamousFreeFirstWoman;
    private TextView mTvFamousFreeFirstPlaceOfBirth;
    private TextView mTvFamousFreeFirstTime;
    private TextView mTvFamousFreeFirstGregorianCalendar;
    private TextView mTvFamousFreeFirstConfirm;
    private TextView mTvFamousFreeFirstLunarCalendar;
    private TextView mTvFamousFreeFirstYes;
    private TextView mTvFamousFreeFirstNo;


    /**
     * Set to "1" by the tv_famous_free_first_man click and "2" by the woman click; saved as
     * namingGender.
     */
    private String isFamousFreeManOrWoman = "1";
    /**
     * Set to "1" by the yes-birth click and "2" by the no-birth click.
     */
    private String isFamousFreeBirthYesOrNo = "1";
    /**
     * Set to "1" by the gregorian click and "2" by the lunar click; saved as namingCalendar.
     */
    private String isFamousFreeGregorianCalendar = "1";


    /**
     * Stays null until the worker thread's message arrives and showHyPickerView builds it.
     */
    private OptionsPickerView pvOptions;
    private TimePickerView pvCustomTime;
    /**
     * These three lists are parallel by index: provinces, then city names per province, then
     * district names per city per province, which is how setPicker links its three wheels.
     */
    private ArrayList<CityJsonBean> jsonBeans;
    private ArrayList<ArrayList<String>> cityNames;
    private ArrayList<ArrayList<ArrayList<String>>>  districtNames;
    private CityLevelsListDate levelsListDate;
    /**
     * The no-argument constructor binds this handler to the Looper of the thread that creates the
     * fragment. The message's content is ignored, and any arrival rebuilds pvOptions. Exceptions
     * are caught so a bad data set does not crash the screen.
     */
    private Handler pickerHandler = new Handler(){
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

    /**
     * Stores homeString in the arguments bundle under SECTION_STRING so it survives fragment
     * re-creation.
     */
    public static NameFragment newInstance(String homeString) {
        NameFragment nameFragment = new NameFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, homeString);
        nameFragment.setArguments(args);
        return nameFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_name;
    }

    @Override
    protected void lazyLoad() {
        init();
    }

    /**
     * The views must be looked up before the listeners are attached and before the picker
     * callbacks write into them.
     */
    public void init() {
        mEtFamousFreeFirstSurname = findViewById(R.id.et_famous_free_first_surname);
        mTvFamousFreeFirstMan = findViewById(R.id.tv_famous_free_first_man);
        mTvFamousFreeFirstWoman = findViewById(R.id.tv_famous_free_first_woman);
        mTvFamousFreeFirstPlaceOfBirth = findViewById(R.id.tv_famous_free_first_place_of_birth);
        mTvFamousFreeFirstTime = findViewById(R.id.tv_famous_free_first_time);
        mTvFamousFreeFirstGregorianCalendar = findViewById(R.id.tv_famous_free_first_gregorian_calendar);
        mTvFamousFreeFirstConfirm = findViewById(R.id.tv_famous_free_first_confirm);
        mTvFamousFreeFirstLunarCalendar = findViewById(R.id.tv_famous_free_first_lunar_calendar);
        mTvFamousFreeFirstYes = findViewById(R.id.tv_famous_free_yes_birth);
        mTvFamousFreeFirstNo = findViewById(R.id.tv_famous_free_no_birth);

        mTvFamousFreeFirstMan.setOnClickListener(this);
        mTvFamousFreeFirstWoman.setOnClickListener(this);
        mTvFamousFreeFirstYes.setOnClickListener(this);
        mTvFamousFreeFirstNo.setOnClickListener(this);
        mTvFamousFreeFirstPlaceOfBirth.setOnClickListener(this);
        mTvFamousFreeFirstTime.setOnClickListener(this);
        mTvFamousFreeFirstGregorianCalendar.setOnClickListener(this);
        mTvFamousFreeFirstConfirm.setOnClickListener(this);
        mTvFamousFreeFirstLunarCalendar.setOnClickListener(this);

        // All four fields are assigned before sendEmptyMessage, so showHyPickerView sees them
        // filled. If any step throws, no message is sent and the place picker never appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    levelsListDate = new CityLevelsListDate(getContext());
                    jsonBeans = levelsListDate.initJsonData("citys_data.json");
                    cityNames = levelsListDate.initCityNames("citys_data.json");
                    districtNames = levelsListDate.initDistrictNames("citys_data.json");

                    pickerHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Built synchronously, so pvCustomTime is ready as soon as init returns, unlike pvOptions.
        initCustomTimePicker();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each toggle case sets both views of its pair, giving the selected one the current
            // background and main color, so exactly one stays highlighted, and then records the
            // value.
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
            case R.id.tv_famous_free_no_birth:
                mTvFamousFreeFirstYes.setBackgroundResource(R.drawable.login_et_bg);
                mTvFamousFreeFirstNo.setBackgroundResource(R.drawable.login_et_curr_bg);
                isFamousFreeBirthYesOrNo = "2";
                mTvFamousFreeFirstYes.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvFamousFreeFirstNo.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.tv_famous_free_yes_birth:
                mTvFamousFreeFirstYes.setBackgroundResource(R.drawable.login_et_curr_bg);
                mTvFamousFreeFirstNo.setBackgroundResource(R.drawable.login_et_bg);
                isFamousFreeBirthYesOrNo = "1";
                mTvFamousFreeFirstYes.setTextColor(getResources().getColor(R.color.main_color));
                mTvFamousFreeFirstNo.setTextColor(getResources().getColor(R.color.main_text_color));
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
            case R.id.tv_famous_free_first_place_of_birth:
                // Guards the window in which the city data is still loading.
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.tv_famous_free_first_time:
                if (pvCustomTime != null) {
                    pvCustomTime.show();
                }
                break;
            case R.id.tv_famous_free_first_confirm:
                // Checks run in the order surname, place, time. The first failure shows a toast
                // and returns before anything is stored.
                if (TextUtils.isEmpty(mEtFamousFreeFirstSurname.getText().toString())) {
                    Toast.makeText(getContext(), "请先填写姓氏", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The place field still holds its fixed prompt text until the picker listener
                // replaces it, so an equal string means nothing was chosen.
                if (mTvFamousFreeFirstPlaceOfBirth.getText().toString().equals("请选择出生地")) {
                    Toast.makeText(getContext(), "请先选择出生地", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mTvFamousFreeFirstTime.getText().toString().equals("请选择出生时间")) {
                    Toast.makeText(getContext(), "请选择出生时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Data reaches the next screen only through these SpUtil keys. The birth time is
                // the picker's formatted text, and the place is the concatenated region names.
                SpUtil.getInstance().putString("namingSurname", mEtFamousFreeFirstSurname.getText().toString());
                SpUtil.getInstance().putString("namingGender", isFamousFreeManOrWoman);
                SpUtil.getInstance().putString("namingTimeOfBirth", mTvFamousFreeFirstTime.getText().toString());
                SpUtil.getInstance().putString("namingCalendar", isFamousFreeGregorianCalendar);
                SpUtil.getInstance().putString("namingPlaceOfBirth", mTvFamousFreeFirstPlaceOfBirth.getText().toString());
                // No extras are attached; the started activity has to read the values stored just
                // above.
                startActivity(new Intent(getActivity(), HomeNameDetailActivity.class));
                break;
            default:
                break;
        }
    }

    private void showHyPickerView() {
        pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three positions index straight into jsonBeans. For example, 0, 1, 2 takes
                // province 0, its city 1 and that city's district 2, and the names are joined with
                // no separator.
                try {
                    //返回的分别是三个级别的选中位置
                    String province = jsonBeans.get(options1).getREGION_NAME();
                    String city = jsonBeans.get(options1).getCity().get(options2).getREGION_NAME();
                    String district = jsonBeans.get(options1).getCity().get(options2).getRes().get(options3).getREGION_NAME();
                    String tx = province + city + district;
                    mTvFamousFreeFirstPlaceOfBirth.setText(tx);
                } catch (Exception e) {
                    // If the district lookup throws, for example because the chosen city has no
                    // district entries, the text falls back to province plus city. An exception in
                    // these two lookups is not caught here.
                    String province = jsonBeans.get(options1).getREGION_NAME();
                    String city = jsonBeans.get(options1).getCity().get(options2).getREGION_NAME();
                    String tx = province + city;
                    mTvFamousFreeFirstPlaceOfBirth.setText(tx);
                }
            }
        }).build();
        // The three lists must be set after build and kept in step with jsonBeans, which the
        // listener indexes with the same positions.
        pvOptions.setPicker(jsonBeans, cityNames, districtNames);
    }

    private void initCustomTimePicker() {
        // The current moment is the initial selection, so the wheels open on today's date and
        // time.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based and lenient, so month 12 rolls over to 1970-01-01. The
        // end date is 28 March 2067. Hour and minute keep the current time.
        startDate.set(1969, 12, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2067, Calendar.MARCH, 28);

        // The picker is limited to the range set above, and each confirmed choice overwrites the
        // time field with getTime's text.
        pvCustomTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTvFamousFreeFirstTime.setText(getTime(date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年","月","日","时","分","")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    private String getTime(Date date) {
        Log.e("getTime()", "choice date millis: " + date.getTime());
        // The result has a four-digit year and two-digit month and day separated by dashes, then a
        // space and a 24-hour hour and minute separated by a colon. This is the text later saved
        // as namingTimeOfBirth.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
