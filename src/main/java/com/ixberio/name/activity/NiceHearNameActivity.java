/*
 * Shows a back button and four rows. Each row opens NameDaquanActivity with a different
 * "nameDaquanTitle" extra, and the back button closes the screen. The activity itself listens for
 * clicks on all five views, so onClick tells them apart by view id.
 */
package com.ixberio.name.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixberio.name.R;
import com.ixberio.name.base.BaseActivity;

/**
 * 好听的名字
 */
public class NiceHearNameActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nice_hear_name);

        // Must come after setContentView, because the lookups in initView search the layout
        // inflated there.
        initView();
    }

    /**
     * The views are held only in locals; after registration they are reached again only through
     * the id passed to onClick.
     */
    private void initView() {
        ImageView ivNiceHearNameBack = (ImageView) findViewById(R.id.iv_nice_hear_name_back);

        LinearLayout llNiceHearNameDaquan1 = (LinearLayout) findViewById(R.id.ll_nice_hear_name_daquan1);

        LinearLayout llNiceHearNameDaquan2 = (LinearLayout) findViewById(R.id.ll_nice_hear_name_daquan2);

        LinearLayout llNiceHearNameDaquan3 = (LinearLayout) findViewById(R.id.ll_nice_hear_name_daquan3);

        LinearLayout llNiceHearNameDaquan4 = (LinearLayout) findViewById(R.id.ll_nice_hear_name_daquan4);

        ivNiceHearNameBack.setOnClickListener(this);
        llNiceHearNameDaquan1.setOnClickListener(this);
        llNiceHearNameDaquan2.setOnClickListener(this);
        llNiceHearNameDaquan3.setOnClickListener(this);
        llNiceHearNameDaquan4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row sends the strings "1" to "4" under the same extra key, so every row opens the
        // same activity and only the extra differs; for example, the third row sends "3". Any
        // other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.iv_nice_hear_name_back:
                finish();
                break;
            case R.id.ll_nice_hear_name_daquan1:
                Intent intent1 = new Intent(this, NameDaquanActivity.class);
                intent1.putExtra("nameDaquanTitle", "1");
                startActivity(intent1);
                break;
            case R.id.ll_nice_hear_name_daquan2:
                Intent intent2 = new Intent(this, NameDaquanActivity.class);
                intent2.putExtra("nameDaquanTitle", "2");
                startActivity(intent2);
                break;
            case R.id.ll_nice_hear_name_daquan3:
                Intent intent3 = new Intent(this, NameDaquanActivity.class);
                intent3.putExtra("nameDaquanTitle", "3");
                startActivity(intent3);
                break;
            case R.id.ll_nice_hear_name_daquan4:
                Intent intent4 = new Intent(this, NameDaquanActivity.class);
                intent4.putExtra("nameDaquanTitle", "4");
                startActivity(intent4);
                break;
            default:
                break;
        }
    }
}
