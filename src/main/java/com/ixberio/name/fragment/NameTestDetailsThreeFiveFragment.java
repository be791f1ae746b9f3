/*
 * Shows the three-five grid section of a name measurement result. The bean comes in through the
 * setter. lazyLoad binds every view from the fragment's root view and then calls showData, which
 * reads only getData().getThree_five() to fill the section score, the image rows, the four grid
 * labels, five analysis blocks and five three-powers texts. The bean must be set before lazyLoad
 * runs, because showData follows its getter chains with no null checks.
 */
package com.ixberio.name.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.NameMeasurementDetailsBean;

/**
 * 三才五格.
 *
 */
public class NameTestDetailsThreeFiveFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the section string.
     */
    private static final String SECTION_STRING = "fragment_string";
    /**
     * Source of every value shown here; the setter stores it, and showData reads it without null
     * checks.
     */
    private NameMeasurementDetailsBean mNameMeasurementDetailsBean;
    //总分
    private TextView mTvTalentsCategoriesFraction;
    //外格
    private TextView mTvTalentsCategoriesWai;
    //格式内容
    private LinearLayout mLlNameTalentsCategories;
    //天地人总格
    private LinearLayout mLlTalentsCategories;
    /**
     * The sky, earth, human and total labels, filled from getSky, getEarth, getHuman and getTotal
     * with a Chinese prefix.
     */
    private TextView mTvTalentsCategoriesTian;
    private TextView mTvTalentsCategoriesDi;
    private TextView mTvTalentsCategoriesRen;
    private TextView mTvTalentsCategoriesZong;
    /**
     * Each of the five grids has three views: a heading with the grid number, a state badge
     * showing the analysis text, and a meaning text.
     */
    private TextView mTvAnalysisTian;
    private TextView mTvAnalysisTianState;
    private TextView mTvAnalysisTianContent;
    private TextView mTvAnalysisDi;
    private TextView mTvAnalysisDiState;
    private TextView mTvAnalysisDiContent;
    private TextView mTvAnalysisRen;
    private TextView mTvAnalysisRenState;
    private TextView mTvAnalysisRenContent;
    private TextView mTvAnalysisWai;
    private TextView mTvAnalysisWaiState;
    private TextView mTvAnalysisWaiContent;
    private TextView mTvAnalysisZong;
    private TextView mTvAnalysisZongState;
    private TextView mTvAnalysisZongContent;

    /**
     * Filled from the five texts of getThree_powers().
     */
    private TextView mTvThreeTalentsContent;
    private TextView mTvBasicTransportContent;
    private TextView mTvSuccessfulOperationContent;
    private TextView mTvInterpersonalRelationshipContent;
    private TextView mTvCharacterInfluenceContent;



    public NameMeasurementDetailsBean getNameMeasurementDetailsBean() {
        return mNameMeasurementDetailsBean;
    }

    /**
     * Only stores the bean and does not redraw, so views that are already filled keep their old
     * values until showData runs again.
     */
    public void setNameMeasurementDetailsBean(NameMeasurementDetailsBean nameMeasurementDetailsBean) {
        this.mNameMeasurementDetailsBean = nameMeasurementDetailsBean;
    }


    /**
     * The section string goes into the arguments Bundle so that it survives when the framework
     * recreates the fragment.
     */
    public static NameTestDetailsThreeFiveFragment newInstance(String sectionStr) {
        NameTestDetailsThreeFiveFragment fragment = new NameTestDetailsThreeFiveFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, sectionStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getView() is dereferenced for every lookup, so this only works once the layout from
     * setContentView has been inflated.
     */
    @Override
    protected void lazyLoad() {
         mTvTalentsCategoriesFraction = (TextView) getView().findViewById(R.id.tv_talents_categories_fraction);
   mTvTalentsCategoriesWai = (TextView) getView().findViewById(R.id.tv_talents_categories_wai);
   mLlNameTalentsCategories = (LinearLayout) getView().findViewById(R.id.ll_name_talents_categories);
    mLlTalentsCategories = (LinearLayout)  getView().findViewById(R.id.ll_talents_categories);
    mTvTalentsCategoriesTian = (TextView)  getView().findViewById(R.id.tv_talents_categories_tian);
    mTvTalentsCategoriesDi = (TextView)  getView().findViewById(R.id.tv_talents_categories_di);
    mTvTalentsCategoriesRen = (TextView)  getView().findViewById(R.id.tv_talents_categories_ren);
    mTvTalentsCategoriesZong = (TextView)  getView().findViewById(R.id.tv_talents_categories_zong);
    mTvAnalysisTian = (TextView)  getView().findViewById(R.id.tv_analysis_tian);
    mTvAnalysisTianState = (TextView)  getView().findViewById(R.id.tv_analysis_tian_state);
    mTvAnalysisTianContent = (TextView)  getView().findViewById(R.id.tv_analysis_tian_content);
    mTvAnalysisDi = (TextView)  getView().findViewById(R.id.tv_analysis_di);
    mTvAnalysisDiState = (TextView)  getView().findViewById(R.id.tv_analysis_di_state);
    mTvAnalysisDiContent = (TextView)  getView().findViewById(R.id.tv_analysis_di_content);
    mTvAnalysisRen = (TextView)  getView().findViewById(R.id.tv_analysis_ren);
    mTvAnalysisRenState = (TextView)  getView().findViewById(R.id.tv_analysis_ren_state);
    mTvAnalysisRenContent = (TextView)  getView().findViewById(R.id.tv_analysis_ren_content);
    mTvAnalysisWai = (TextView)  getView().findViewById(R.id.tv_analysis_wai);
    mTvAnalysisWaiState = (TextView)  getView().findViewById(R.id.tv_analysis_wai_state);
    mTvAnalysisWaiContent = (TextView)  getView().findViewById(R.id.tv_analysis_wai_content);
    mTvAnalysisZong = (TextView)  getView().findViewById(R.id.tv_analysis_zong);
    mTvAnalysisZongState = (TextView)  getView().findViewById(R.id.tv_analysis_zong_state);
    mTvAnalysisZongContent = (TextView)  getView().findViewById(R.id.tv_analysis_zong_content);
    mTvThreeTalentsContent = (TextView)  getView().findViewById(R.id.tv_three_talents_content);
    mTvBasicTransportContent = (TextView)  getView().findViewById(R.id.tv_basic_transport_content);
    mTvSuccessfulOperationContent = (TextView)  getView().findViewById(R.id.tv_successful_operation_content);
    mTvInterpersonalRelationshipContent = (TextView)  getView().findViewById(R.id.tv_interpersonal_relationship_content);
    mTvCharacterInfluenceContent = (TextView)  getView().findViewById(R.id.tv_character_influence_content);

        // Runs last because it writes into the fields bound just above; calling it earlier would
        // hit null views.
        showData();
    }


    /**
     * Copies the three_five data into the bound views, in the same order as the layout sections.
     */
    private void showData() {
        //总分
           mTvTalentsCategoriesFraction.setText(""+ mNameMeasurementDetailsBean.getData().getThree_five().getScore());
           mTvTalentsCategoriesWai.setText("外格"+ mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getOut());
           //格式内容
           mLlNameTalentsCategories.removeAllViews();
           // Adds one centred TextView per image entry; an empty list leaves the container empty.
           for (int x=0;x< mNameMeasurementDetailsBean.getData().getThree_five().getImage().size();x++){
               TextView textview = new TextView(getContext());
               // Each element is shown through toString(), so its text depends on that element
               // type's toString.
               textview.setText(mNameMeasurementDetailsBean.getData().getThree_five().getImage().get(x).toString());
               textview.setTextSize(13);
               textview.setGravity(Gravity.CENTER);
               textview.setTextColor(Color.parseColor("#272727"));
               LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT);
               // setMargins takes raw pixels, so the 7 top and bottom margins are not scaled by
               // screen density.
               layoutParams.setMargins(0, 7, 0, 7);
               textview.setLayoutParams(layoutParams);
               mLlNameTalentsCategories.addView(textview);
           }
           //天地人总格
           mTvTalentsCategoriesTian.setText("天格"+ mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getSky());
           mTvTalentsCategoriesDi.setText("地格"+ mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getEarth());
           mTvTalentsCategoriesRen.setText("人格"+ mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getHuman());
           mTvTalentsCategoriesZong.setText("总格"+mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getTotal());

           // The heading is the fixed label, two spaces, then the grid number.
           mTvAnalysisTian.setText("天格解析  " + mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getSky_info().getNum());
           mTvAnalysisTianState.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getSky_info().getAnalysis());
           // The badge background is chosen by a substring test. Any analysis text containing 吉
           // gets the lucky background; all other text gets the fierce background. The earth,
           // human, out and total blocks below repeat the same rule, and a null analysis throws
           // here.
           if(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getSky_info().getAnalysis().contains("吉")){
               mTvAnalysisTianState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
           }else{
               mTvAnalysisTianState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
           }
           mTvAnalysisTianContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getSky_info().getMeanning());

           mTvAnalysisDi.setText("地格解析  " + mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getEarth_info().getNum());
           mTvAnalysisDiState.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getEarth_info().getAnalysis());
           if(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getEarth_info().getAnalysis().contains("吉")){
               mTvAnalysisDiState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
           }else{
               mTvAnalysisDiState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
           }
           mTvAnalysisDiContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getEarth_info().getMeanning());

           mTvAnalysisRen.setText("人格解析  " + mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getHuman_info().getNum());
           mTvAnalysisRenState.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getHuman_info().getAnalysis());
           if(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getHuman_info().getAnalysis().contains("吉")){
               mTvAnalysisRenState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
           }else{
               mTvAnalysisRenState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
           }
           mTvAnalysisRenContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getHuman_info().getMeanning());

           // The 外格 block reads getOut_info, the same grid whose value getOut shows in the top
           // label.
           mTvAnalysisWai.setText("外格解析  " + mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getOut_info().getNum());
           mTvAnalysisWaiState.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getOut_info().getAnalysis());
           if(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getOut_info().getAnalysis().contains("吉")){
               mTvAnalysisWaiState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
           }else{
               mTvAnalysisWaiState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
           }
           mTvAnalysisWaiContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getOut_info().getMeanning());

           mTvAnalysisZong.setText("总格解析  " + mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getTotal_info().getNum());
           mTvAnalysisZongState.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getTotal_info().getAnalysis());
           if(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getTotal_info().getAnalysis().contains("吉")){
               mTvAnalysisZongState.setBackgroundResource(R.drawable.talents_categories_lucky_bg);
           }else{
               mTvAnalysisZongState.setBackgroundResource(R.drawable.talents_categories_fierce_bg);
           }
           mTvAnalysisZongContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getInfo().getTotal_info().getMeanning());

           // These five texts come from getThree_powers() rather than getInfo().
           mTvThreeTalentsContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getThree_powers().getMeaning());
           mTvBasicTransportContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getThree_powers().getLucky_base());
           mTvSuccessfulOperationContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getThree_powers().getSuccess_lucky());
           mTvInterpersonalRelationshipContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getThree_powers().getCommunication_lucky());
           mTvCharacterInfluenceContent.setText(mNameMeasurementDetailsBean.getData().getThree_five().getThree_powers().getCharacter_feature());




    }

    /**
     * Layout resource for this fragment; the ids looked up in lazyLoad must exist in it.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_name_details_three_five;
    }


}
