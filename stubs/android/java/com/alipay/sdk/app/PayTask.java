package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (not served by any registry). Alipay is a billing service and is
 * not rebuilt here: no network, and every payment answers unpaid (resultStatus "6001", the user
 * left the payment) unless a test has set another status with setResultStatus.
 *
 * setResultStatus is a test-only hook; the app never calls it.
 */
public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Test-only: the resultStatus every following payV2 answers with. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** Answers with keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", "");
        map.put("memo", "9000".equals(status) ? "支付成功" : "支付未完成");
        return map;
    }
}
