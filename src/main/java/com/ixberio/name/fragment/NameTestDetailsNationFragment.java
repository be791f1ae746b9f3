/*
 * Shows an analysis built from the bean's luck_god part: a score, five percentage bars with their
 * values, an explanation text, three score texts, and five rows of short strings taken from the
 * solar, lunar, four_birth, five_line and layin lists. After the bean is set, lazyLoad binds every
 * view through getView() and calls showData. showData rebuilds each row from its list and then
 * fills the fixed views. Both steps read the bean without null checks.
 */
package com.ixberio.name.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.NameMeasurementDetailsBean;

/**
 * @Description 起名测名Fragment
 */
public class NameTestDetailsNationFragment extends BaseFragment {
    /**
     * Bundle key for the newInstance argument. The bean must be set with
     * setNameMeasurementDetailsBean before lazyLoad runs, because showData reads it without a
     * null check.
     */
    private static final String SECTION_STRING = "fragment_string";
    /**
     * Source for every view. showData walks data.luck_god and its luck_god_param part, so both
     * must be present.
     */
    private NameMeasurementDetailsBean mNameMeasurementDetailsBean;
    private TextView mTvNamingChineseCultureFraction;//评分
    private TextView mTvNamingChineseCultureJin;//金占比的值
    private ProgressBar mProgressbarJin;//金占比
    private TextView mTvNamingChineseCultureMu;//木占比的值
    private ProgressBar mProgressbarMu;//木占比
    private TextView mTvNamingChineseCultureShui;//水占比的值
    private ProgressBar mProgressbarShui;//水占比
    private TextView mTvNamingChineseCultureHuo;//火占比的值
    private ProgressBar mProgressbarHuo;//火占比
    private TextView mTvNamingChineseCultureTu;//土占比的值
    private ProgressBar mProgressbarTu;//土占比
    private TextView mTvNamingChineseCultureResult;//五行结果
    private TextView mTvSimilarScore;//相同评分
    private TextView mTvHeterogeneousScore;//相异评分
    private TextView mTvCompositeScore;//综合评分
    private LinearLayout mLlGregorianCalendar;//公历
    private LinearLayout mLlLunarCalendar;//农历
    private LinearLayout mLlEightCharacters;//生辰八字
    private LinearLayout mLlFiveElements;//五行
    private LinearLayout mLlNac;//纳音

    /**
     * 获取测名数据接口返回的bean
     */
    public NameMeasurementDetailsBean getNameMeasurementDetailsBean() {
        return mNameMeasurementDetailsBean;
    }

    /**
     * 设置测名数据接口返回的bean
     */
    public void setNameMeasurementDetailsBean(NameMeasurementDetailsBean mNameMeasurementDetailsBean) {
        this.mNameMeasurementDetailsBean = mNameMeasurementDetailsBean;
    }

    /**
     * Public no-argument constructor that the framework uses when it recreates the fragment.
     */
    public NameTestDetailsNationFragment() {
    }

    /**
     * 实例化该Fragment对象
     */
    public static NameTestDetailsNationFragment newInstance(String string) {
        // The arguments carry only the string, so the bean must be set separately on the returned
        // instance, for example right after this call.
        NameTestDetailsNationFragment mNameDetailsNationFragment = new NameTestDetailsNationFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(SECTION_STRING, string);
        mNameDetailsNationFragment.setArguments(mBundle);
        return mNameDetailsNationFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_name_details_nation;
    }

    @Override
    protected void lazyLoad() {
        // getView() returns null until the fragment's view exists, so this method must run after
        // the layout from setContentView is inflated, or the first lookup throws.
        mTvNamingChineseCultureFraction = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_fraction);
        mProgressbarJin = (ProgressBar) getView().findViewById(R.id.progressbar_jin);
        mTvNamingChineseCultureJin = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_jin);
        mProgressbarMu = (ProgressBar) getView().findViewById(R.id.progressbar_mu);
        mTvNamingChineseCultureMu = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_mu);
        mProgressbarShui = (ProgressBar) getView().findViewById(R.id.progressbar_shui);
        mTvNamingChineseCultureShui = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_shui);
        mProgressbarHuo = (ProgressBar) getView().findViewById(R.id.progressbar_huo);
        mTvNamingChineseCultureHuo = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_huo);
        mProgressbarTu = (ProgressBar) getView().findViewById(R.id.progressbar_tu);
        mTvNamingChineseCultureTu = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_tu);
        mTvNamingChineseCultureResult = (TextView) getView().findViewById(R.id.tv_naming_chinese_culture_result);
        mTvSimilarScore = (TextView) getView().findViewById(R.id.tv_similar_score);
        mTvHeterogeneousScore = (TextView) getView().findViewById(R.id.tv_heterogeneous_score);
        mTvCompositeScore = (TextView) getView().findViewById(R.id.tv_composite_score);
        mLlGregorianCalendar = (LinearLayout) getView().findViewById(R.id.ll_gregorian_calendar);
        mLlLunarCalendar = (LinearLayout) getView().findViewById(R.id.ll_lunar_calendar);
        mLlEightCharacters = (LinearLayout) getView().findViewById(R.id.ll_eight_characters);
        mLlFiveElements = (LinearLayout) getView().findViewById(R.id.ll_five_elements);
        mLlNac = (LinearLayout) getView().findViewById(R.id.ll_nac);
    
        // Runs after all twenty fields are assigned, because showData writes to each of them.
        showData();
    }

    /**
     * Fills the five rows first, then the score, bars, explanation and score texts. Each row uses
     * the same loop: clear the row, then add one TextView per list item, in list order.
     */
    private void showData() {
        // Clearing first keeps a second call from appending a duplicate set of labels; an empty
        // list leaves the row empty.
        mLlGregorianCalendar.removeAllViews();
        for (int i = 0; i <mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getZtys_solar().size(); i++) {
            TextView textViewGongli = new TextView(getContext());
            textViewGongli.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getZtys_solar().get(i).toString());
            textViewGongli.setTextSize(12.0f);
            textViewGongli.setGravity(Gravity.CENTER);
            textViewGongli.setTextColor(Color.parseColor("#393939"));
            // setTextSize(12f) above is in sp, while these margins are raw pixels. With 15 on the
            // left and right, neighbouring labels sit 30 pixels apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 15, 0);
            textViewGongli.setLayoutParams(params);
            mLlGregorianCalendar.addView(textViewGongli);
        }

        mLlLunarCalendar.removeAllViews();
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getZtys_lunar().size(); i++) {
            TextView textViewNongli = new TextView(getContext());
            textViewNongli.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getZtys_lunar().get(i).toString());
            textViewNongli.setTextSize(12.0f);
            textViewNongli.setGravity(Gravity.CENTER);
            textViewNongli.setTextColor(Color.parseColor("#393939"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 15, 0);
            textViewNongli.setLayoutParams(params);
            mLlLunarCalendar.addView(textViewNongli);
        }

        mLlEightCharacters.removeAllViews();
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getFour_birth().size(); i++) {
            TextView textViewShengchenbazi = new TextView(getContext());
            textViewShengchenbazi.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getFour_birth().get(i).toString());
            textViewShengchenbazi.setTextSize(12.0f);
            textViewShengchenbazi.setGravity(Gravity.CENTER);
            textViewShengchenbazi.setTextColor(Color.parseColor("#393939"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 15, 0);
            textViewShengchenbazi.setLayoutParams(params);
            mLlEightCharacters.addView(textViewShengchenbazi);
        }

        mLlFiveElements.removeAllViews();
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getFive_line().size(); i++) {
            TextView textViewWuhang = new TextView(getContext());
            textViewWuhang.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getFive_line().get(i).toString());
            textViewWuhang.setTextSize(12.0f);
            // The five_line and layin rows center their text horizontally only, unlike the full
            // CENTER used in the first three rows.
            textViewWuhang.setGravity(Gravity.CENTER_HORIZONTAL);
            textViewWuhang.setTextColor(Color.parseColor("#393939"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 15, 0);
            textViewWuhang.setLayoutParams(params);
            mLlFiveElements.addView(textViewWuhang);
        }

        mLlNac.removeAllViews();
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getLayin().size(); i++) {
            TextView textViewNayin = new TextView(getContext());
            textViewNayin.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getLuck_god_param().getLayin().get(i).toString());
            textViewNayin.setTextSize(12.0f);
            textViewNayin.setGravity(Gravity.CENTER_HORIZONTAL);
            textViewNayin.setTextColor(Color.parseColor("#393939"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 15, 0);
            textViewNayin.setLayoutParams(params);
            mLlNac.addView(textViewNayin);
            // Because this is set inside the loop, the row's gravity only changes when the layin
            // list has at least one item.
            mLlNac.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Appending "" makes a String, so setText shows the score as text. If the score is an int,
        // passing it bare would select setText(int), which treats it as a resource id.
        mTvNamingChineseCultureFraction.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getScore() + "");
        // The percentage is passed straight to setProgress, so the bar's max in the layout decides
        // how full it looks. With a max of 100, a value of 30 fills 30 percent of the bar, and
        // ProgressBar clamps values outside 0 to max.
        mProgressbarJin.setProgress(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_jin());
        mTvNamingChineseCultureJin.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_jin()+"%");
        mProgressbarMu.setProgress(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_mu());
        mTvNamingChineseCultureMu.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_mu()+"%");
        mProgressbarShui.setProgress(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_shui());
        mTvNamingChineseCultureShui.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_shui()+"%");
        mProgressbarHuo.setProgress(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_huo());
        mTvNamingChineseCultureHuo.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_huo()+"%");
        mProgressbarTu.setProgress(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_tu());
        mTvNamingChineseCultureTu.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getPercent_tu()+"%");
        // toString is called directly, so a null five_line_explain throws NullPointerException.
        mTvNamingChineseCultureResult.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getFive_line_explain().toString());
        // happy_god_explain must hold at least four items. Item 0 goes to the similar score, item
        // 1 to the heterogeneous score, and items 2 and 3 are joined with no separator for the
        // composite score. A shorter list throws IndexOutOfBoundsException.
        mTvSimilarScore.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getHappy_god_explain().get(0));
        mTvHeterogeneousScore.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getHappy_god_explain().get(1));
        mTvCompositeScore.setText(mNameMeasurementDetailsBean.getData().getLuck_god().getHappy_god_explain().get(2)+
                mNameMeasurementDetailsBean.getData().getLuck_god().getHappy_god_explain().get(3));

    }
}
