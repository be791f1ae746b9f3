/*
 * Shows the total-score summary of a name measurement. setNameMeasurementDetailsBean stores the
 * bean and immediately calls showData. showData fills views of this fragment and also views of the
 * host activity: the name characters, their pinyin and the header total score. Six category scores
 * each get a number label and a bar whose width is the score times 60 / 100 dp. lazyLoad does
 * nothing, so the setter has to be called once the views exist.
 */
package com.ixberio.name.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.NameMeasurementDetailsBean;
import com.ixberio.name.util.SpUtil;

/**
 * 取名总分.
 *
 */
public class NameTestDetailsTotalFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the section string.
     */
    private static final String SECTION_STRING = "fragment_string";

    /**
     * Stays null until the setter runs; showData dereferences it directly.
     */
    private NameMeasurementDetailsBean mNameMeasurementDetailsBean;


    /**
     * The section string is kept in the arguments Bundle so that it survives fragment recreation.
     */
    public static NameTestDetailsTotalFragment newInstance(String sectionStr) {
        NameTestDetailsTotalFragment fragment = new NameTestDetailsTotalFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, sectionStr);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Empty on purpose in effect: drawing is triggered by setNameMeasurementDetailsBean, not by
     * this hook.
     */
    @Override
    protected void lazyLoad() {

    }


    /**
     * Fills the header, the six score bars, the meaning texts and the optional 国学 block from the
     * bean.
     */
    private void showData() {
        // A bar height of 15 dp, converted once and shared by all six bars.
        int dpvalueHigh = dpTopx(getContext(), 15);
        ImageView haoting = (ImageView) findViewById(R.id.name_detail_score_haoting);
        TextView score_haoting_value = (TextView) findViewById(R.id.name_detail_score_haoting_value);
        TextView tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        // Looked up in the host activity, not in this fragment; if the activity lacks this id,
        // findViewById returns null and setText throws.
        TextView tv_sumWeight = (TextView) getActivity().findViewById(R.id.item_more_name_total_score);

        tv_sumWeight.setText("" + mNameMeasurementDetailsBean.getData().getTotal_score());

        TextView mtv_phoneticSpellOne = (TextView) getActivity().findViewById(R.id.item_more_name_phonetic_spell1);
        TextView mtv_phoneticSpellTwo = (TextView) getActivity().findViewById(R.id.item_more_name_phonetic_spell2);
        TextView mtv_phoneticSpellThree = (TextView) getActivity().findViewById(R.id.item_more_name_phonetic_spell3);
        TextView mtv_nameOne = (TextView) getActivity().findViewById(R.id.item_more_name_name1);
        TextView mtv_nameTwo = (TextView) getActivity().findViewById(R.id.item_more_name_name2);
        TextView mtv_nameThree = (TextView) getActivity().findViewById(R.id.item_more_name_name3);
        // Slot 1 holds the surname character, slot 2 the first given character, and slot 3 the
        // second given character.
        mtv_nameOne.setText(mNameMeasurementDetailsBean.getData().getSurname().getFirst().getWord());
        mtv_phoneticSpellOne.setText(mNameMeasurementDetailsBean.getData().getSurname().getFirst().getInfo().getPhonetic_spell());
        mtv_nameTwo.setText(mNameMeasurementDetailsBean.getData().getName().getFirst().getInfo().getWord());
        mtv_phoneticSpellTwo.setText(mNameMeasurementDetailsBean.getData().getName().getFirst().getInfo().getPhonetic_spell());
        // The third slot is written only when the name list has exactly three entries; for
        // example, with a size of 2 the slot keeps whatever text it had.
        if (mNameMeasurementDetailsBean.getData().getName().getList().size() == 3) {
            mtv_nameThree.setText(mNameMeasurementDetailsBean.getData().getName().getSecond().getInfo().getWord());
            mtv_phoneticSpellThree.setText(mNameMeasurementDetailsBean.getData().getName().getSecond().getInfo().getPhonetic_spell());
        }


        tv_total_score.setText("" + mNameMeasurementDetailsBean.getData().getTotal_score());
        // The bar length in dp is the score times 0.6, truncated. For example, a score of 80 gives
        // 4800 * 0.01 = 48 dp, which dpTopx then converts to pixels.
        int haoting_width = (int) (mNameMeasurementDetailsBean.getData().getSounds().getScore() * 60 * 0.01);
        score_haoting_value.setText(String.valueOf(mNameMeasurementDetailsBean.getData().getSounds().getScore()));
        // The new RelativeLayout params replace the bar's existing params, so the bar's parent
        // must be a RelativeLayout. Any layout rules set in XML are dropped, because fresh params
        // carry none.
        RelativeLayout.LayoutParams haoting_lp = new RelativeLayout.LayoutParams(dpTopx(getContext(), haoting_width), dpvalueHigh);
        haoting.setLayoutParams(haoting_lp);

        //星座
        TextView score_xingzuo_value = (TextView) findViewById(R.id.name_detail_score_xingzuo_value);
        // The constellation score, shown and sized with the same 0.6 dp-per-point rule.
        score_xingzuo_value.setText(String.valueOf(mNameMeasurementDetailsBean.getData().getConstellation().getScore()));
        ImageView xingzuo = (ImageView) findViewById(R.id.name_detail_score_xingzuo);
        int xingzuo_width = (int) (mNameMeasurementDetailsBean.getData().getConstellation().getScore() * 60 * 0.01);
        RelativeLayout.LayoutParams xingzuo_lp = new RelativeLayout.LayoutParams(dpTopx(getContext(), xingzuo_width), dpvalueHigh);
        xingzuo.setLayoutParams(xingzuo_lp);

        //国学
        ImageView guoxue = (ImageView) findViewById(R.id.name_detail_score_guoxue);
        TextView score_guoxue_value = (TextView) findViewById(R.id.name_detail_score_guoxue_value);
        // The 国学 bar is driven by the getLuck_god score.
        score_guoxue_value.setText(String.valueOf(mNameMeasurementDetailsBean.getData().getLuck_god().getScore()));
        int guoxue_width = (int) (mNameMeasurementDetailsBean.getData().getLuck_god().getScore() * 60 * 0.01);
        RelativeLayout.LayoutParams guoxue_lp = new RelativeLayout.LayoutParams(dpTopx(getContext(), guoxue_width), dpvalueHigh);
        guoxue.setLayoutParams(guoxue_lp);

        //五格
        ImageView wuge = (ImageView) findViewById(R.id.name_detail_score_wuge);
        TextView score_wuge_value = (TextView) findViewById(R.id.name_detail_score_wuge_value);
        // The 五格 bar uses the same three_five score that the three-five fragment shows as its
        // section total.
        score_wuge_value.setText(String.valueOf(mNameMeasurementDetailsBean.getData().getThree_five().getScore()));
        int wuge_width = (int) (mNameMeasurementDetailsBean.getData().getThree_five().getScore() * 60 * 0.01);
        RelativeLayout.LayoutParams wuge_lp = new RelativeLayout.LayoutParams(dpTopx(getContext(), wuge_width), dpvalueHigh);
        wuge.setLayoutParams(wuge_lp);

        //生肖
        ImageView shengxiao = (ImageView) findViewById(R.id.name_detail_score_shengxiao);
        TextView score_shengxiao_value = (TextView) findViewById(R.id.name_detail_score_shengxiao_value);
        score_shengxiao_value.setText(String.valueOf(mNameMeasurementDetailsBean.getData().getZodiac().getScore()));
        int shengxiao_width = (int) (mNameMeasurementDetailsBean.getData().getZodiac().getScore() * 60 * 0.01);
        RelativeLayout.LayoutParams shengxiao_lp = new RelativeLayout.LayoutParams(dpTopx(getContext(), shengxiao_width), dpvalueHigh);
        shengxiao.setLayoutParams(shengxiao_lp);
        //周易
        ImageView zhouyi = (ImageView) findViewById(R.id.name_detail_score_zhouyi);
        TextView score_zhouyi_value = (TextView) findViewById(R.id.name_detail_score_zhouyi_value);
        // The 周易 bar is driven by the getGossip score, whose explain list also feeds the 国学 text
        // further down.
        score_zhouyi_value.setText(String.valueOf(mNameMeasurementDetailsBean.getData().getGossip().getScore()));
        int zhouyi_width = (int) (mNameMeasurementDetailsBean.getData().getGossip().getScore() * 60 * 0.01);
        RelativeLayout.LayoutParams zhouyi_lp = new RelativeLayout.LayoutParams(dpTopx(getContext(), zhouyi_width), dpvalueHigh);
        zhouyi.setLayoutParams(zhouyi_lp);

        //名字含义1
        TextView name_detail_name_meaning = (TextView) findViewById(R.id.name_detail_name_meaning);
        TextView name_detail_name_meaning_two = (TextView) findViewById(R.id.name_detail_name_meaning_two);
        // Shows the first given character, a full-width colon, then its explanation.
        name_detail_name_meaning.setText(mNameMeasurementDetailsBean.getData().getName().getFirst().getInfo().getWord() + "：" + mNameMeasurementDetailsBean.getData().getName().getFirst().getInfo().getName_word_after());
        //注意判断第三个字不存在的情况
        if (mNameMeasurementDetailsBean.getData().getName().getSecond().getBihua() != null) {
            name_detail_name_meaning_two.setText(mNameMeasurementDetailsBean.getData().getName().getSecond().getInfo().getWord() + "：" + mNameMeasurementDetailsBean.getData().getName().getSecond().getInfo().getName_word_after());
        } else {
            name_detail_name_meaning_two.setVisibility(View.GONE);
        }
        //音律
        TextView name_detail_tonality = (TextView) findViewById(R.id.name_detail_tonality);
        name_detail_tonality.setText(mNameMeasurementDetailsBean.getData().getSounds().getName_explain_sounds());
//国学
        LinearLayout ll_test_guoxue = (LinearLayout) findViewById(R.id.ll_test_guoxue);

        // Only the exact string "1" hides the block. Any other value, including null, shows it,
        // and the constant-first equals avoids a null dereference.
        String kyyIsDisplayFunction = SpUtil.getInstance().getString("kyyIsDisplayFunction");
        if ("1".equals(kyyIsDisplayFunction)){
            ll_test_guoxue.setVisibility(View.GONE);
        }else {
            ll_test_guoxue.setVisibility(View.VISIBLE);
            TextView name_detail_eight_five_word = (TextView) findViewById(R.id.name_detail_eight_five_word);
            // One line per explanation entry, in list order.
            for (int x = 0; x < mNameMeasurementDetailsBean.getData().getGossip().getExplain().size(); x++) {
                // Entry 0 replaces any earlier text, and each later entry is appended after a
                // newline, so entries A, B and C give A\nB\nC. An empty list leaves the view's
                // text unchanged.
                name_detail_eight_five_word.setText((x == 0 ? "" : name_detail_eight_five_word.getText() + "\n") + mNameMeasurementDetailsBean.getData().getGossip().getExplain().get(x).toString());
            }
        }

        //五格
        TextView name_detail_five_str = (TextView) findViewById(R.id.name_detail_five_str);
        // The three-five explanation text.
        name_detail_five_str.setText(mNameMeasurementDetailsBean.getData().getThree_five().getName_explain_three_five());
        //生肖
        TextView name_detail_fit_gossip_str = (TextView) findViewById(R.id.name_detail_fit_gossip_str);
        // The zodiac explanation text.
        name_detail_fit_gossip_str.setText(mNameMeasurementDetailsBean.getData().getZodiac().getExplain());


    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dpTopx(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
        // results to the nearest pixel. For example, 15 dp at density 1.5 gives 22.5 + 0.5 = 23
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public NameMeasurementDetailsBean getNameMeasurementDetailsBean() {
        return mNameMeasurementDetailsBean;
    }

    /**
     * Redraws at once, so the fragment's views must already exist, and a null bean throws inside
     * showData.
     */
    public void setNameMeasurementDetailsBean(NameMeasurementDetailsBean nameMeasurementDetailsBean) {
        this.mNameMeasurementDetailsBean = nameMeasurementDetailsBean;
        showData();
    }

    /**
     * Layout resource holding the fragment-side ids that showData looks up.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_name_details_test_total;
    }


}
