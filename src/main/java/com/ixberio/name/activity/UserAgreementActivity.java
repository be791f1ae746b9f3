/*
 * Shows the privacy policy when the string extra "userAgreementFlag" equals "2" and the user
 * agreement otherwise. The title and the text both come from string resources, and the back icon
 * closes the screen.
 */
package com.ixberio.name.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;

/**
 * 用户协议（userAgreementFlag "1"）与隐私协议（"2"）
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_user_agreement_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_user_agreement_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_user_agreement_content);
        // Calling equals on the constant also covers a missing extra: a null value falls through
        // to the user agreement.
        if ("2".equals(getIntent().getStringExtra("userAgreementFlag"))) {
            tvTitle.setText(R.string.privacy_policy_title);
            tvContent.setText(R.string.privacy_policy_content);
        } else {
            tvTitle.setText(R.string.user_agreement_title);
            tvContent.setText(R.string.user_agreement_content);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
