// Stand-in for Alipay's SDK (not served): a billing stand-in that answers every order unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {

    public static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Ignores the order and returns only the static resultStatus, unlike Alipay's payV2, which
        // runs the payment.
        return Collections.singletonMap("resultStatus", sResultStatus);
    }
}
