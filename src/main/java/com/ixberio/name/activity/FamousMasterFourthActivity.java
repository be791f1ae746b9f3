/*
 * Shows a summary of a naming order in one of two modes chosen by the "famousMasterSuccessGo"
 * extra. When that extra equals "1", every field comes from intent extras. Otherwise the fields
 * are read from SpUtil, where FamousMasterDetailsActivity saved the package name and price and
 * other keys hold the user's entries. Both modes map gender "1" to 男 and anything else to 女, and
 * date type "1" to 公历 and anything else to 农历. Both show a placeholder when no personality tag is
 * set. The same flag later decides whether confirm just closes the screen or returns to
 * MainActivity.
 */
package com.ixberio.name.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberio.name.MainActivity;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;
import com.ixberio.name.util.SpUtil;

public class FamousMasterFourthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvFamousMasterFourthBack;
    private TextView mTvFamousSignStr;
    private TextView mTvFamousMasterFourthSurname;
    private TextView mTvFamousMasterFourthMan;
    private TextView mTvFamousMasterFourthPlaceOfBirth;
    private TextView mTvFamousMasterFourthTimeOfBirth;
    private TextView mTvFamousMasterFourthGregorianCalendar;
    private TextView mTvFamousMasterFourthCharacterLabel;
    private TextView mTvFamousMasterFourthPhone;
    private TextView mTvFamousMasterFourthPackages;
    private TextView mTvFamousMasterFourthPrice;
    private TextView mTvFamousMasterFourthConfirm;
    /**
     * Kept as a field because onClick checks the same flag again to choose where confirm leads.
     */
    private String mFamousMasterSuccessGo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_master_fourth);

        // All extras are read before initView, but only the "1" mode uses anything besides the
        // flag.
        Intent intent = getIntent();
        mFamousMasterSuccessGo = intent.getStringExtra("famousMasterSuccessGo");
        String famousSignStr = intent.getStringExtra("famousSignStr");
        String famousSurname = intent.getStringExtra("famousSurname");
        String famousGender = intent.getStringExtra("famousGender");
        String famousBirthAddress = intent.getStringExtra("famousBirthAddress");
        String famousBirthDate = intent.getStringExtra("famousBirthDate");
        String famousDateType = intent.getStringExtra("famousDateType");
        String famousPersonalityTag = intent.getStringExtra("famousPersonalityTag");
        String famousMobile = intent.getStringExtra("famousMobile");
        String famousName = intent.getStringExtra("famousName");
        String famousPrice = intent.getStringExtra("famousPrice");


        // Views must be bound before either branch below calls setText.
        initView();

        // The isEmpty check runs first, so a missing extra (null) falls to the SpUtil branch
        // instead of calling equals on null.
        if (!TextUtils.isEmpty(mFamousMasterSuccessGo) && mFamousMasterSuccessGo.equals("1")) {
            Log.e("FamousMasterFourthActiv", "订单记录进来的");
            mTvFamousSignStr.setText(famousSignStr);
            mTvFamousMasterFourthSurname.setText(famousSurname);
            // In this mode famousGender and famousDateType are compared with equals directly, so
            // these extras are expected to be present.
            if (famousGender.equals("1")) {
                mTvFamousMasterFourthMan.setText("男");
            } else {
                mTvFamousMasterFourthMan.setText("女");
            }
            mTvFamousMasterFourthPlaceOfBirth.setText(famousBirthAddress);
            mTvFamousMasterFourthTimeOfBirth.setText(famousBirthDate);
            if (famousDateType.equals("1")) {
                mTvFamousMasterFourthGregorianCalendar.setText("公历");
            } else {
                mTvFamousMasterFourthGregorianCalendar.setText("农历");
            }

            // An empty or null tag shows the placeholder text instead of a blank field.
            if (TextUtils.isEmpty(famousPersonalityTag)) {
                mTvFamousMasterFourthCharacterLabel.setText("暂未选择性格标签");
            } else {
                mTvFamousMasterFourthCharacterLabel.setText(famousPersonalityTag);
            }
            mTvFamousMasterFourthPhone.setText(famousMobile);
            // Only the part of famousName before its first '(' is shown; e.g. 金牌(3个) shows 金牌.
            // famousPrice is shown as given, with ¥ prepended.
            mTvFamousMasterFourthPackages.setText(famousName.substring(0, famousName.indexOf("(")));
            mTvFamousMasterFourthPrice.setText("¥ " + famousPrice);

        } else {
            Log.e("FamousMasterFourthActiv", "进来了");
            // A fixed notice replaces the order's own sign text when the screen is reached without
            // the flag.
            mTvFamousSignStr.setText("付款后24小时内，我们的专属客服会跟您电话联系，请保持手机通畅");
            mTvFamousMasterFourthSurname.setText(SpUtil.getInstance().getString("famousMasterSurname"));
            // Gender and date type are read as strings from SpUtil; "1" selects 男 and 公历, anything
            // else the other label.
            if (SpUtil.getInstance().getString("famousMasterManOrWoman").equals("1")) {
                mTvFamousMasterFourthMan.setText("男");
            } else {
                mTvFamousMasterFourthMan.setText("女");
            }
            mTvFamousMasterFourthPlaceOfBirth.setText(SpUtil.getInstance().getString("famousMasterPlaceOfBirth"));
            mTvFamousMasterFourthTimeOfBirth.setText(SpUtil.getInstance().getString("famousMasterTime"));
            if (SpUtil.getInstance().getString("famousMasterGregorianCalendar").equals("1")) {
                mTvFamousMasterFourthGregorianCalendar.setText("公历");
            } else {
                mTvFamousMasterFourthGregorianCalendar.setText("农历");
            }

            // An empty stored tag shows the same placeholder as the order-record mode.
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("famousMasterCharacterLabel"))) {
                mTvFamousMasterFourthCharacterLabel.setText("暂未选择性格标签");
            } else {
                mTvFamousMasterFourthCharacterLabel.setText(SpUtil.getInstance().getString("famousMasterCharacterLabel"));
            }
            // The phone comes from the "localNumber" key; package name and price come from keys
            // FamousMasterDetailsActivity writes on confirm, where the price is already converted
            // text.
            mTvFamousMasterFourthPhone.setText(SpUtil.getInstance().getString("localNumber"));
            mTvFamousMasterFourthPackages.setText(SpUtil.getInstance().getString("famousMasterPackagesName"));
            mTvFamousMasterFourthPrice.setText("¥ " + SpUtil.getInstance().getString("famousMasterPackagesPrice"));
        }


    }

    private void initView() {
        mIvFamousMasterFourthBack = (ImageView) findViewById(R.id.iv_famous_master_fourth_back);
        mTvFamousSignStr = (TextView) findViewById(R.id.tv_famous_sign_str);
        mTvFamousMasterFourthSurname = (TextView) findViewById(R.id.tv_famous_master_fourth_surname);
        mTvFamousMasterFourthMan = (TextView) findViewById(R.id.tv_famous_master_fourth_man);
        mTvFamousMasterFourthPlaceOfBirth = (TextView) findViewById(R.id.tv_famous_master_fourth_place_of_birth);
        mTvFamousMasterFourthTimeOfBirth = (TextView) findViewById(R.id.tv_famous_master_fourth_time_of_birth);
        mTvFamousMasterFourthGregorianCalendar = (TextView) findViewById(R.id.tv_famous_master_fourth_gregorian_calendar);
        mTvFamousMasterFourthCharacterLabel = (TextView) findViewById(R.id.tv_famous_master_fourth_character_label);
        mTvFamousMasterFourthPhone = (TextView) findViewById(R.id.tv_famous_master_fourth_phone);
        mTvFamousMasterFourthPackages = (TextView) findViewById(R.id.tv_famous_master_fourth_packages);
        mTvFamousMasterFourthPrice = (TextView) findViewById(R.id.tv_famous_master_fourth_price);
        mTvFamousMasterFourthConfirm = (TextView) findViewById(R.id.tv_famous_master_fourth_confirm);

        mIvFamousMasterFourthBack.setOnClickListener(this);
        mTvFamousMasterFourthConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_famous_master_fourth_back://返回
                finish();
                break;
            case R.id.tv_famous_master_fourth_confirm:
                // In the "1" mode confirm just closes this screen; otherwise it opens MainActivity
                // and then finishes this one.
                if (!TextUtils.isEmpty(mFamousMasterSuccessGo) && mFamousMasterSuccessGo.equals("1")) {
                    finish();
                } else {
                    startActivity(new Intent(FamousMasterFourthActivity.this, MainActivity.class));
                    finish();
                }
                break;

        }
    }
}
