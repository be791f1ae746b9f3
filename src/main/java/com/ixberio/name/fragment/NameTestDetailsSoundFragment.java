/*
 * Shows the sound-related descriptions of a NameMeasurementDetailsBean. lazyLoad looks up views
 * through getView(), so the fragment's view must already exist. It hides the yin/xing/yi row and
 * its three text views, then calls showData. showData copies six description strings from
 * data.sounds into six TextViews. The bean is held only in a field set by
 * setNameMeasurementDetailsBean and must be set before lazyLoad, since showData reads it without
 * checks.
 */
package com.ixberio.name.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.NameMeasurementDetailsBean;

public class NameTestDetailsSoundFragment extends BaseFragment {
    private static final String SECTION_STRING = "fragment_string";
    private TextView mTvPhoneticMeaningYin;
    private TextView mTvPhoneticMeaningXing;
    private TextView mTvPhoneticMeaningYi;
    private TextView mTvFirstNameWordMeaning;
    private TextView mTvHomophonicContent;
    private TextView mTvNameWordYuyi;
    private TextView mTvFullNameTonality;
    private TextView mTvGlyphZp;
    private TextView mTvExpertComment;
    /**
     * Set only through the setter and never taken from the arguments Bundle.
     */
    private NameMeasurementDetailsBean mNameMeasurementDetailsBean;

    public NameMeasurementDetailsBean getNameMeasurementDetailsBean() {
        return mNameMeasurementDetailsBean;
    }

    public void setNameMeasurementDetailsBean(NameMeasurementDetailsBean nameMeasurementDetailsBean) {
        mNameMeasurementDetailsBean = nameMeasurementDetailsBean;
    }

    /**
     * Stores the string under SECTION_STRING; the bean is passed separately through the setter.
     */
    public static NameTestDetailsSoundFragment newInstance(String value) {
        NameTestDetailsSoundFragment fragment = new NameTestDetailsSoundFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_name_details_sound;
    }
    @Override
    protected void lazyLoad() {
        mTvPhoneticMeaningYin = (TextView) getView().findViewById(R.id.tv_phonetic_meaning_yin);
        mTvPhoneticMeaningXing = (TextView) getView().findViewById(R.id.tv_phonetic_meaning_xing);
        mTvPhoneticMeaningYi = (TextView) getView().findViewById(R.id.tv_phonetic_meaning_yi);
        LinearLayout llYinXingYi = (LinearLayout) getView().findViewById(R.id.ll_yin_xing_yi);
        // The three text views are hidden on their own as well as through the row, so they stay
        // hidden even if ll_yin_xing_yi is later made visible; showData never writes to them.
        llYinXingYi.setVisibility(View.GONE);
        mTvPhoneticMeaningYin.setVisibility(View.GONE);
        mTvPhoneticMeaningXing.setVisibility(View.GONE);
        mTvPhoneticMeaningYi.setVisibility(View.GONE);
        mTvFirstNameWordMeaning = (TextView) getView().findViewById(R.id.tv_first_name_word_meaning);
        mTvHomophonicContent = (TextView) getView().findViewById(R.id.tv_homophonic_content);
        mTvNameWordYuyi = (TextView) getView().findViewById(R.id.tv_name_word_yuyi);
        mTvFullNameTonality = (TextView) getView().findViewById(R.id.tv_full_name_tonality);
        mTvGlyphZp = (TextView) getView().findViewById(R.id.tv_glyph_zp);
        mTvExpertComment = (TextView) getView().findViewById(R.id.tv_expert_comment);
        showData();
    }

    /**
     * Any null along getData().getSounds() throws here, while a null description string leaves its
     * TextView showing empty text.
     */
    private void showData() {
        mTvFullNameTonality.setText(mNameMeasurementDetailsBean.getData().getSounds().getMingziyinlv_desc());
        mTvGlyphZp.setText(mNameMeasurementDetailsBean.getData().getSounds().getHaoxiehaoji_desc());
        mTvNameWordYuyi.setText(mNameMeasurementDetailsBean.getData().getSounds().getZiyijiesi_desc());
        mTvFirstNameWordMeaning.setText(mNameMeasurementDetailsBean.getData().getSounds().getYuyi_desc());
        mTvHomophonicContent.setText(mNameMeasurementDetailsBean.getData().getSounds().getMingzixieyin_desc());
        mTvExpertComment.setText(mNameMeasurementDetailsBean.getData().getSounds().getName_explain_meaning());
    }
}
