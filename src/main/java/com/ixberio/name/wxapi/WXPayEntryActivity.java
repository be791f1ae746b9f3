/*
 * Handles the WeChat app's callback intent with an API built from the app id PayUtils stored for
 * the last order, maps the pay response to success, cancel or error, and closes itself.
 */
package com.ixberio.name.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixberio.name.util.PayListenerUtils;
import com.ixberio.name.util.PayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where the WeChat app returns a payment's result: it is handed on to PayListenerUtils.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, PayUtils.weixinAppId()).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this callback, not the one the
        // activity started with.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, PayUtils.weixinAppId()).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored, but the activity still finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayListenerUtils.getInstance(this).addSuccess();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayListenerUtils.getInstance(this).addCancel();
            } else {
                // Every error code other than OK and user cancel counts as an error.
                PayListenerUtils.getInstance(this).addError();
            }
        }
        finish();
    }
}
