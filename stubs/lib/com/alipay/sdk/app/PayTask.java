/*
 * Billing stand-in for the Alipay SDK (not served by any registry here); written from this app's
 * calls. No payment service is rebuilt: there is no Alipay account on this machine, so every order
 * comes back cancelled by the user (resultStatus 6001) and nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        return result;
    }
}
