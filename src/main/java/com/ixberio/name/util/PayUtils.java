package com.ixberio.name.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Hands an order to the payment app: 1 = WeChat, whose info is
 * "appid!partnerid@prepayid#package$noncestr&timestamp*sign"; 2 = Alipay, whose info is the
 * order string. Results reach the screens through PayListenerUtils. getInstance keeps the screen
 * that pays next.
 */
public class PayUtils {
    public static final int WEIXIN = 1;
    public static final int ALIPAY = 2;
    private static final PayUtils INSTANCE = new PayUtils();
    private static Context sContext;
    private static String sWeixinAppId;

    public static PayUtils getInstance(Context context) {
        sContext = context;
        return INSTANCE;
    }

    public static void pay(int type, String info) {
        if (type == WEIXIN) {
            payWeixin(info);
        } else if (type == ALIPAY) {
            payAlipay(info);
        }
    }

    private static void payWeixin(String info) {
        String[] parts = info.split("[!@#$&*]", -1);
        PayReq req = new PayReq();
        req.appId = parts[0];
        req.partnerId = parts[1];
        req.prepayId = parts[2];
        req.packageValue = parts[3];
        req.nonceStr = parts[4];
        req.timeStamp = parts[5];
        req.sign = parts[6];
        sWeixinAppId = req.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(sContext, req.appId, true);
        api.registerApp(req.appId);
        // Without the WeChat app the request is not taken, and no result will ever come back.
        if (!api.sendReq(req)) {
            PayListenerUtils.getInstance(sContext).addError();
        }
    }

    private static void payAlipay(final String orderInfo) {
        final Activity activity = (Activity) sContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String status = result.get("resultStatus");
                if ("9000".equals(status)) {
                    PayListenerUtils.getInstance(activity).addSuccess();
                } else if ("6001".equals(status)) {
                    PayListenerUtils.getInstance(activity).addCancel();
                } else {
                    PayListenerUtils.getInstance(activity).addError();
                }
            }
        }).start();
    }

    /** The app id of the last WeChat order, which WXPayEntryActivity needs to read its result. */
    public static String weixinAppId() {
        return sWeixinAppId;
    }

    public static void showMessage(String message) {
        Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
    }
}
