/*
 * Shows the detail page for one generated name. The header shows the pinyin, characters and total
 * score from the starting intent, and a pager below it holds four tab fragments. onCreate looks up
 * every view first. Then initView wires the tab labels and back arrow, initData builds the
 * fragment list and adapter, and only after that are the header texts filled. Tapping a tab label
 * moves the pager, and the pager's change listener restyles the labels, so labels and pages are
 * linked only through the pager. A nameId and tk from the intent are stored in SpUtil.
 */
package com.ixberio.name.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.adapter.FragmentIndexAdapter;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.fragment.NameDetailsNationFragment;
import com.ixberio.name.fragment.NameDetailsSoundFragment;
import com.ixberio.name.fragment.NameDetailsThreeFiveFragment;
import com.ixberio.name.fragment.NameDetailsTotalFragment;
import com.ixberio.name.util.SpUtil;
import com.ixberio.name.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class GetNameDetailsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 显示传递过来的拼音和名字的Tv
     */
    private TextView mTvPhoneticSpell1, mTvPhoneticSpell2, mTvPhoneticSpell3,
            mTvGetNameName1, mTvGetNameName2, mTvGetNameName3;

    /**
     * 综合评分
     */
    private TextView mTvGetNameComprehensiveScore;
    /**
     * 判断是否有第三个字的LL
     */
    private LinearLayout mLLWordThree;

    /**
     * 适配器
     */
    private FragmentIndexAdapter mFragmentIndexAdapter;

    /**
     * 第一部分：导航条
     */
    private ImageView mIvGetNameDetailsBack;

    private TextView name_detail_asName;
    /**
     * The four tab labels map to pager positions 0 to 3 in the order total, sound, nation and
     * three. Both the click listeners in initView and onPageSelected use this mapping.
     */
    private TextView name_detail_total;
    private TextView name_detail_sound;
    private TextView name_detail_name_nation;
    private TextView name_detail_three;

    /**
     * 第二步：主要内容
     * 四个Fragment
     */
    public MyViewPager name_detail_content;
    /**
     * Filled in initData with four fragments; the adapter is built from this list, so its order
     * decides which page each tab index opens.
     */
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_name_details);
        // Every view is looked up before initView and initData run, since both call methods on
        // these fields and would throw a NullPointerException if the fields were still null.
        name_detail_content = findViewById(R.id.name_detail_content);
        name_detail_total = findViewById(R.id.name_detail_total);
        name_detail_sound = findViewById(R.id.name_detail_sound);
        name_detail_name_nation = findViewById(R.id.name_detail_name_nation);
        name_detail_three = findViewById(R.id.name_detail_three);
        mIvGetNameDetailsBack = findViewById(R.id.iv_home_naming_back);
        mTvPhoneticSpell1 = findViewById(R.id.item_more_name_phonetic_spell1);
        mTvPhoneticSpell2 = findViewById(R.id.item_more_name_phonetic_spell2);
        mTvPhoneticSpell3 = findViewById(R.id.item_more_name_phonetic_spell3);
        mTvGetNameName1 = findViewById(R.id.item_more_name_name1);
        mTvGetNameName2 = findViewById(R.id.item_more_name_name2);
        mTvGetNameName3 = findViewById(R.id.item_more_name_name3);
        mLLWordThree = findViewById(R.id.ll_word_three);
        mTvGetNameComprehensiveScore = findViewById(R.id.item_more_name_total_score);

        Intent intent = getIntent();
        // getStringExtra returns null for any key the caller did not put, and TextView shows null
        // text as empty, so only the third pinyin needs a check below.
        String phoneticSpell1 = intent.getStringExtra("mTvPhoneticSpell1");
        String phoneticSpell2 = intent.getStringExtra("mTvPhoneticSpell2");
        String phoneticSpell3 = intent.getStringExtra("mTvPhoneticSpell3");

        String name1 = intent.getStringExtra("mTvGetNameName1");
        String name2 = intent.getStringExtra("mTvGetNameName2");
        String name3 = intent.getStringExtra("mTvGetNameName3");

        String totalScore = intent.getStringExtra("totalScore");
        // A row of the more-names list names its own name; the detail tabs read it from SpUtil.
        if (intent.getStringExtra("nameId") != null) {
            // Both keys are written only when a nameId extra is present; when it is absent, the
            // values SpUtil already holds are kept.
            SpUtil.getInstance().putString("nameId", intent.getStringExtra("nameId"));
            SpUtil.getInstance().putString("tk", intent.getStringExtra("tk"));
        }
        initView();
        initData();
        mTvPhoneticSpell1.setText(phoneticSpell1);
        mTvPhoneticSpell2.setText(phoneticSpell2);
        mTvGetNameName1.setText(name1);
        mTvGetNameName2.setText(name2);
        mTvGetNameComprehensiveScore.setText(totalScore);
        // The third pinyin decides for both third views. When it is null, the whole
        // third-character row is hidden even if a third character was sent. When it is present,
        // name3 is shown as sent.
        if (phoneticSpell3 != null)
        {
            mTvPhoneticSpell3.setText(phoneticSpell3);
            mTvGetNameName3.setText(name3);
        }
        else
        {
            mLLWordThree.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化主要内容区域
     */
    private void initIndexFragmentAdapter()
    {
        // The adapter receives the support FragmentManager and the list from initData, so
        // mFragments must already hold the four fragments when this runs.
        mFragmentIndexAdapter = new FragmentIndexAdapter(getSupportFragmentManager(), mFragments);
        name_detail_content.setAdapter(mFragmentIndexAdapter);
        // Only the selected state of the first label is set here. The background and text colour
        // swap happens in onPageSelected, which does not fire for this first page because the
        // listener is added after setCurrentItem(0).
        name_detail_total.setSelected(true);
        name_detail_content.setCurrentItem(0);
        // A limit of 4 exceeds the largest distance between any two of the four pages, which is 3.
        // So the pager keeps every fragment alive instead of destroying pages the user has moved
        // away from.
        name_detail_content.setOffscreenPageLimit(4);
        //页面变化时的监听器
        name_detail_content.addOnPageChangeListener(new TabOnPageChangeListener());
    }

    /**
     * 初始化View功能
     */
    private void initView()
    {
        // Each listener carries its pager index: 0 total, 1 sound, 2 nation, 3 three, matching the
        // order in which initData adds the fragments.
        name_detail_total.setOnClickListener(new TabOnClickListener(0));
        name_detail_sound.setOnClickListener(new TabOnClickListener(1));
        name_detail_name_nation.setOnClickListener(new TabOnClickListener(2));
        name_detail_three.setOnClickListener(new TabOnClickListener(3));
        mIvGetNameDetailsBack.setOnClickListener(this);
    }

    /**
     * 初始化View点击的监听器
     *
     */
    public class TabOnClickListener implements View.OnClickListener
    {

        private int index = 0;

        public TabOnClickListener(int i)
        {
            index = i;
        }

        @Override
        public void onClick(View view)
        {
            // Passing false jumps without a scroll animation. When the page changes, the pager
            // calls onPageSelected, which restyles the labels, so this listener does not touch
            // them itself.
            name_detail_content.setCurrentItem(index, false);
        }
    }

    /**
     * viewPager 切换时的监听
     *
     */
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every label is first reset to the unselected look, so after the switch only the
            // label for the new position is highlighted.
            resetTextView();
            switch (position) {
                case 0: // 综合评分
                    name_detail_total.setSelected(true);
                    name_detail_total.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_total.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                case 1: // 音形义详解
                    name_detail_sound.setSelected(true);
                    name_detail_sound.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_sound.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                case 2: // 国学起名
                    name_detail_name_nation.setSelected(true);
                    name_detail_name_nation.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_name_nation.setTextColor(getResources().getColor(R.color.color_white));
                    break;
                case 3: // 三行五格
                    name_detail_three.setSelected(true);
                    name_detail_three.setBackgroundResource(R.drawable.name_detail_confirm_bg);
                    name_detail_three.setTextColor(getResources().getColor(R.color.color_white));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 初始化界面的各种数据
     */
    private void initData()
    {
        //初始化整个页面
        {
            // A new list is created here, so the adapter built just below always gets the four
            // fragments in this fixed order.
            mFragments = new ArrayList<>();
            // 综合评分
            mFragments.add(NameDetailsTotalFragment.newInstance("综合评分"));
            // 音形义
            mFragments.add(NameDetailsSoundFragment.newInstance("音形义详解"));
            //国学起名
            mFragments.add(NameDetailsNationFragment.newInstance("国学起名"));
            //三行五格字义
            mFragments.add(NameDetailsThreeFiveFragment.newInstance("三行五格"));
            initIndexFragmentAdapter();
            // Comparing from the literal keeps a missing flag, which is null, from throwing. Only
            // the exact value "1" hides the nation and three labels, and their fragments still
            // stay in the adapter.
            if ("1".equals(SpUtil.getInstance().getString("kyyIsDisplayFunction")) ){
                name_detail_name_nation.setVisibility(View.GONE);
                name_detail_three.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 监听布局界面的点击动作
     */
    @Override
    public void onClick(View v)
    {
        // The back arrow is the only view that initView registers with this activity as its
        // listener; the tab labels use their own TabOnClickListener.
        if (v.getId() == R.id.iv_home_naming_back)
        {
            finish();
        }

    }

    /**
     * 重置对应字体的选中状态
     */
    private void resetTextView()
    {
        // Puts all four labels in the unselected state, with the unselected background and the
        // main text colour; onPageSelected then restyles just the new one.
        name_detail_total.setSelected(false);
        name_detail_sound.setSelected(false);
        name_detail_name_nation.setSelected(false);
        name_detail_three.setSelected(false);
        name_detail_total.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_sound.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_name_nation.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_three.setBackgroundResource(R.drawable.name_detail_unselect_bg);
        name_detail_total.setTextColor(getResources().getColor(R.color.main_text_color));
        name_detail_sound.setTextColor(getResources().getColor(R.color.main_text_color));
        name_detail_name_nation.setTextColor(getResources().getColor(R.color.main_text_color));
        name_detail_three.setTextColor(getResources().getColor(R.color.main_text_color));
    }
}
