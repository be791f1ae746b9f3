/*
 * Fills a constellation-and-zodiac detail screen from one NameMeasurementDetailsBean. BaseFragment
 * inflates the layout returned by setContentView. lazyLoad then looks up the fourteen views and
 * hands off to initView, which reads data.constellation and then data.zodiac, writing a score,
 * heading and explanation for each. Each advantage or shortcoming list becomes a row of styled
 * TextView chips added to its own LinearLayout, which is cleared first. The string passed to
 * newInstance goes into the arguments Bundle under SECTION_STRING, separate from the bean.
 */
package com.ixberio.name.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.NameMeasurementDetailsBean;

/**
 * Shows the constellation and zodiac parts of a NameMeasurementDetailsBean. The bean lives only in
 * this field and not in the arguments Bundle, so setNameMeasurementDetailsBean must be called
 * before lazyLoad runs. Otherwise the first getData() call throws a NullPointerException.
 */
public class NameTestDetailsShengXiaoFragment extends BaseFragment {
    /**
     * Key under which newInstance stores its string in the arguments Bundle.
     */
    private static final String SECTION_STRING = "fragment_string";
    private TextView mTvConstellationFraction;
    private TextView mTvConstellation;
    private TextView mTvConstellationAdvantage;
    private LinearLayout mLlConstellationAdvantageContent;
    private TextView mTvConstellationShortcoming;
    private LinearLayout mLlConstellationShortcomingContent;
    private TextView mTvConstellationResult;
    private TextView mTvZodiacFraction;
    private TextView mTvZodiacName;
    private TextView mTvZodiacAdvantage;
    private LinearLayout mLlZodiacAdvantageContent;
    private TextView mTvZodiacShortcoming;
    private LinearLayout mLlZodiacShortcomingContent;
    private TextView mTvZodiacResult;
    /**
     * Read afresh through its whole getter chain on every line of initView, so assigning a
     * different bean changes the screen only when initView runs again.
     */
    private NameMeasurementDetailsBean mNameMeasurementDetailsBean;

    public NameMeasurementDetailsBean getNameMeasurementDetailsBean() {
        return mNameMeasurementDetailsBean;
    }

    public void setNameMeasurementDetailsBean(NameMeasurementDetailsBean nameMeasurementDetailsBean) {
        mNameMeasurementDetailsBean = nameMeasurementDetailsBean;
    }

    /**
     * Only the string goes into the arguments; the caller still has to hand over the bean through
     * setNameMeasurementDetailsBean before the view loads.
     */
    public static NameTestDetailsShengXiaoFragment newInstance(String value) {
        NameTestDetailsShengXiaoFragment fragment = new NameTestDetailsShengXiaoFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_name_details_shengxiao;
    }
    @Override
    protected void lazyLoad() {
        mTvConstellationFraction = (TextView) findViewById(R.id.tv_constellation_fraction);
        mTvConstellation = (TextView) findViewById(R.id.tv_constellation);
        mTvConstellationAdvantage = (TextView) findViewById(R.id.tv_constellation_advantage);
        mLlConstellationAdvantageContent = (LinearLayout) findViewById(R.id.ll_constellation_advantage_content);
        mTvConstellationShortcoming = (TextView) findViewById(R.id.tv_constellation_shortcoming);
        mLlConstellationShortcomingContent = (LinearLayout) findViewById(R.id.ll_constellation_shortcoming_content);
        mTvConstellationResult = (TextView) findViewById(R.id.tv_constellation_result);
        mTvZodiacFraction = (TextView) findViewById(R.id.tv_zodiac_fraction);
        mTvZodiacName = (TextView) findViewById(R.id.tv_zodiac_name);
        mTvZodiacAdvantage = (TextView) findViewById(R.id.tv_zodiac_advantage);
        mLlZodiacAdvantageContent = (LinearLayout) findViewById(R.id.ll_zodiac_advantage_content);
        mTvZodiacShortcoming = (TextView) findViewById(R.id.tv_zodiac_shortcoming);
        mLlZodiacShortcomingContent = (LinearLayout) findViewById(R.id.ll_zodiac_shortcoming_content);
        mTvZodiacResult = (TextView) findViewById(R.id.tv_zodiac_result);
        initView();
    }

    /**
     * Works through the constellation part, then the zodiac part, in the same order each time:
     * score, name label, advantage heading and chips, shortcoming heading and chips, explanation.
     * A null data, constellation, zodiac or list throws here, while an empty list just leaves its
     * LinearLayout with no chips.
     */
    private void initView() {
        // Appending "" turns the score into text so setText gets a CharSequence; if getScore
        // returns an int, passing it alone would pick setText(int), which looks the number up as a
        // string resource id.
        mTvConstellationFraction.setText(mNameMeasurementDetailsBean.getData().getConstellation().getScore() + "");
        // For a constellation name X this shows "星座：X座", and the headings below become "X座优点" and
        // "X座缺点".
        mTvConstellation.setText("星座：" + mNameMeasurementDetailsBean.getData().getConstellation().getName() + "座");
        mTvConstellationAdvantage.setText(mNameMeasurementDetailsBean.getData().getConstellation().getName() + "座优点");
        // Clearing first means a repeated initView replaces the chips instead of appending a
        // second set after the first.
        mLlConstellationAdvantageContent.removeAllViews();
        // One chip per list element, in list order, with the element's toString() as its text.
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getConstellation().getAdvantage_arr().size(); i++) {
            TextView chip = new TextView(getContext());
            chip.setText(mNameMeasurementDetailsBean.getData().getConstellation().getAdvantage_arr().get(i).toString());
            // Chips use 12 sp white centred text on the zimu_nv_bg drawable, sized to wrap their
            // content.
            chip.setTextSize(12);
            chip.setGravity(Gravity.CENTER);
            chip.setTextColor(Color.parseColor("#FFFFFF"));
            chip.setBackgroundResource(R.drawable.zimu_nv_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each chip gets 13 px on the left and right and two
            // neighbouring chips end up 26 px apart.
            layoutParams.setMargins(13, 0, 13, 0);
            chip.setLayoutParams(layoutParams);
            mLlConstellationAdvantageContent.addView(chip);
        }
        mTvConstellationShortcoming.setText(mNameMeasurementDetailsBean.getData().getConstellation().getName() + "座缺点");
        mLlConstellationShortcomingContent.removeAllViews();
        // All four chip loops build chips the same way, so a change to chip styling has to be made
        // in each of them.
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getConstellation().getShortcoming_arr().size(); i++) {
            TextView chip = new TextView(getContext());
            chip.setText(mNameMeasurementDetailsBean.getData().getConstellation().getShortcoming_arr().get(i).toString());
            chip.setTextSize(12);
            chip.setGravity(Gravity.CENTER);
            chip.setTextColor(Color.parseColor("#FFFFFF"));
            chip.setBackgroundResource(R.drawable.zimu_nv_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(13, 0, 13, 0);
            chip.setLayoutParams(layoutParams);
            mLlConstellationShortcomingContent.addView(chip);
        }
        mTvConstellationResult.setText(mNameMeasurementDetailsBean.getData().getConstellation().getExplain());
        mTvZodiacFraction.setText(mNameMeasurementDetailsBean.getData().getZodiac().getScore() + "");
        // For a zodiac name Y this shows "生肖：Y", and the headings below become "属Y性格优点" and
        // "属Y性格缺点".
        mTvZodiacName.setText("生肖：" + mNameMeasurementDetailsBean.getData().getZodiac().getName());
        mTvZodiacAdvantage.setText("属" + mNameMeasurementDetailsBean.getData().getZodiac().getName() + "性格优点");
        mLlZodiacAdvantageContent.removeAllViews();
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getZodiac().getAdvantage_arr().size(); i++) {
            TextView chip = new TextView(getContext());
            chip.setText(mNameMeasurementDetailsBean.getData().getZodiac().getAdvantage_arr().get(i).toString());
            chip.setTextSize(12);
            chip.setGravity(Gravity.CENTER);
            chip.setTextColor(Color.parseColor("#FFFFFF"));
            chip.setBackgroundResource(R.drawable.zimu_nv_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(13, 0, 13, 0);
            chip.setLayoutParams(layoutParams);
            mLlZodiacAdvantageContent.addView(chip);
        }
        mTvZodiacShortcoming.setText("属" + mNameMeasurementDetailsBean.getData().getZodiac().getName() + "性格缺点");
        mLlZodiacShortcomingContent.removeAllViews();
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getZodiac().getShortcoming_arr().size(); i++) {
            TextView chip = new TextView(getContext());
            // Unlike the other three lists, these elements are not turned into text with
            // toString(); each chip shows the element's getShortcoming() value.
            chip.setText(mNameMeasurementDetailsBean.getData().getZodiac().getShortcoming_arr().get(i).getShortcoming());
            chip.setTextSize(12);
            chip.setGravity(Gravity.CENTER);
            chip.setTextColor(Color.parseColor("#FFFFFF"));
            chip.setBackgroundResource(R.drawable.zimu_nv_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(13, 0, 13, 0);
            chip.setLayoutParams(layoutParams);
            mLlZodiacShortcomingContent.addView(chip);
        }
        // The zodiac explanation is written last, after both chip rows are filled.
        mTvZodiacResult.setText(mNameMeasurementDetailsBean.getData().getZodiac().getExplain());
    }
}
