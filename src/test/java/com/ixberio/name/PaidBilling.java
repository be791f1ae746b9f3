package com.ixberio.name;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStandIn;

/**
 * Test code only: lets a test set the Alipay billing stand-in to paid. While {@link #paid} is
 * false (every test starts so) the stand-in answers as it does everywhere: not paid. Once a test
 * sets it, a payment is reported as done, and the backend stand-in hears of it as a real backend
 * hears from the payment service.
 */
@Implements(PayTask.class)
public class PaidBilling {
    static boolean paid;

    @RealObject
    private PayTask realPayTask;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (!paid) {
            return Shadow.directlyOn(realPayTask, PayTask.class, "payV2",
                    ClassParameter.from(String.class, orderInfo), ClassParameter.from(boolean.class, showPayLoading));
        }
        BackendStandIn.start().markPaid(orderInfo.replaceAll(".*\"out_trade_no\":\"([^\"]+)\".*", "$1"));
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        return result;
    }
}
