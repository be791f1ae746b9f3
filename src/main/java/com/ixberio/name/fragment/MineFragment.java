/*
 * Builds the "mine" page: lazyLoad wires eight text views to one click handler. That handler
 * switches on the view id and opens record, order or agreement screens, shows a customer-service
 * dialog, or runs the login/logout action. Login state is judged from the "token" entry in SpUtil,
 * both when the views are set up and again at each tap on the login/logout view, so the action
 * follows the stored token rather than the label. Logging out overwrites four stored entries with
 * null and restyles the label as a login button in place.
 */
package com.ixberio.name.fragment;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberio.name.R;
import com.ixberio.name.activity.FamousMasterRecordActivity;
import com.ixberio.name.activity.GetNameRecordActivity;
import com.ixberio.name.activity.LoginActivity;
import com.ixberio.name.activity.MyOrderActivity;
import com.ixberio.name.activity.NameMeasurementRecordActivity;
import com.ixberio.name.activity.UserAgreementActivity;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.util.SpUtil;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key under which newInstance stores its string argument in the fragment's Bundle.
     */
    private static final String SECTION_STRING = "fragment_string";
    /**
     * The dialog is kept in a field so that the button listeners created in showLoginOutDialog can
     * dismiss it.
     */
    private AlertDialog mDialogLoginOut;
    private TextView mTvFamousLoginout;
    private AlertDialog mDialogCustomerService;

    /**
     * The argument goes into setArguments so that it survives when the framework recreates the
     * fragment.
     */
    public static MineFragment newInstance(String fragmentString) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_STRING, fragmentString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // All view setup happens here, on the lazy load, and not when the fragment is created.
        initView();
    }

    /**
     * The fragment itself is the single click listener for every view. onClick tells the views
     * apart by id.
     */
    private void initView() {
        TextView mTvNameRecord = (TextView) findViewById(R.id.tv_mine_name_record);
        TextView mTvMeasurementRecord = (TextView) findViewById(R.id.tv_mine_measurement_record);
        TextView mTvMyOrder = (TextView) findViewById(R.id.tv_mine_my_order);
        TextView mTvMasterNameRecord = (TextView) findViewById(R.id.tv_mine_master_name_record);
        TextView mTvUserAgreement = (TextView) findViewById(R.id.tv_mine_user_agreement);
        TextView mTvPrivacyPolicy = (TextView) findViewById(R.id.tv_mine_privacy_policy);
        TextView mTvKefu = (TextView) findViewById(R.id.tv_mine_kefu);
        mTvFamousLoginout = (TextView) findViewById(R.id.tv_famous_loginout);
        mTvNameRecord.setOnClickListener(this);
        mTvMeasurementRecord.setOnClickListener(this);
        mTvMyOrder.setOnClickListener(this);
        mTvMasterNameRecord.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        mTvKefu.setOnClickListener(this);
        mTvFamousLoginout.setOnClickListener(this);

        // Both a null token and an empty token count as logged out, and the label is then restyled
        // as a login button. With any other value, the layout's own text and style stay.
        String token = SpUtil.getInstance().getString("token");
        if (token == null || "".equals(token)) {
            mTvFamousLoginout.setText("立即登陆");
            mTvFamousLoginout.setBackgroundResource(R.drawable.button_bg);
            mTvFamousLoginout.setTextColor(getResources().getColor(R.color.color_white));
        }
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed fall out of the switch and do nothing.
        switch (v.getId()) {
            //取名记录
            case R.id.tv_mine_name_record:
                startActivity(new Intent(getActivity(), GetNameRecordActivity.class));
                break;
            //测名记录
            case R.id.tv_mine_measurement_record:
                startActivity(new Intent(getActivity(), NameMeasurementRecordActivity.class));
                break;
            //我的订单
            case R.id.tv_mine_my_order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            //大师起名记录
            case R.id.tv_mine_master_name_record:
                startActivity(new Intent(getActivity(), FamousMasterRecordActivity.class));
                break;
            //用户协议
            case R.id.tv_mine_user_agreement:
                // The user agreement and the privacy policy both open UserAgreementActivity. They
                // differ only in the "userAgreementFlag" extra, "1" here and "2" below.
                Intent intent1 = new Intent(getActivity(), UserAgreementActivity.class);
                intent1.putExtra("userAgreementFlag", "1");
                startActivity(intent1);
                break;
            //隐私协议
            case R.id.tv_mine_privacy_policy:
                Intent intent2 = new Intent(getActivity(), UserAgreementActivity.class);
                intent2.putExtra("userAgreementFlag", "2");
                startActivity(intent2);
                break;
            //平台客服
            case R.id.tv_mine_kefu:
                showCustomerServiceDialog();
                break;
            //退出登陆
            case R.id.tv_famous_loginout:
                // The token is read again at tap time. After a logout, the null token sends this
                // tap to the login branch without rebuilding the view.
                String token = SpUtil.getInstance().getString("token");
                if (token != null && !"".equals(token)) {
                    showLoginOutDialog();
                } else {
                    //立即登陆
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 弹框:确定退出登陆吗？
     */
    private void showLoginOutDialog() {
        // The dialog cannot be cancelled, so only its two buttons close it.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_loginout, null);
        mDialogLoginOut = new AlertDialog.Builder(getContext()).setView(view).setCancelable(false).show();
        TextView cancel = view.findViewById(R.id.but_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogLoginOut.dismiss();
            }
        });
        TextView comment = view.findViewById(R.id.but_comment);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before loginout runs, so it is gone when the success
                // toast appears.
                mDialogLoginOut.dismiss();
                loginout();
            }
        });
    }

    /**
     * 退出登录
     */
    private void loginout() {
        //退出登陆
        SpUtil.getInstance().putString("token", null);
        // Together with the token above, the stored photo, nickname and local number are
        // overwritten with null.
        SpUtil.getInstance().putString("photo", null);
        SpUtil.getInstance().putString("nickName", null);
        SpUtil.getInstance().putString("localNumber", null);
        // This toast runs on the main thread, because it is called from a dialog button's click
        // listener.
        Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
        //设置立即登陆-可跳转至登录页
        mTvFamousLoginout.setText("立即登陆");
        // This restyling mirrors the logged-out branch in initView, so the two must be kept in
        // step.
        mTvFamousLoginout.setBackgroundResource(R.drawable.button_bg);
        mTvFamousLoginout.setTextColor(getResources().getColor(R.color.color_white));
    }

    /**
     * 联系客服弹窗
     */
    private void showCustomerServiceDialog() {
        // The labels show the stored QQ and WeChat ids, each with a text prefix.
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_customer_service, null);
        TextView mTvCustomerServiceQq = view.findViewById(R.id.tv_customer_service_qq);
        TextView mTvCustomerServiceWx = view.findViewById(R.id.tv_customer_service_weixin);
        TextView mTvCopyQq = view.findViewById(R.id.tv_copy_qq);
        TextView mTvCopyWx = view.findViewById(R.id.tv_copy_weixin);

        mTvCustomerServiceQq.setText("客服QQ：" + SpUtil.getInstance().getString("CustomerServiceQq"));
        mTvCustomerServiceWx.setText("客服微信：" + SpUtil.getInstance().getString("CustomerServiceWeixin"));

        //复制qq
        mTvCopyQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw stored id is copied, without the prefix shown in the label.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(SpUtil.getInstance().getString("CustomerServiceQq"));
                Toast.makeText(getActivity(), "客服号已复制到粘贴板，请前往使用", Toast.LENGTH_SHORT).show();
            }
        });
        //复制微信
        mTvCopyWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(SpUtil.getInstance().getString("CustomerServiceWeixin"));
                Toast.makeText(getActivity(), "客服号已复制到粘贴板，请前往使用", Toast.LENGTH_SHORT).show();
            }
        });

        // Unlike the logout dialog, this one is cancelable, so the back key can close it.
        mDialogCustomerService = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(true).show();
    }

    /**
     * Layout resource id for this fragment's content, handed to BaseFragment.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_mine;
    }

}
