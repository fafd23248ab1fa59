// Stand-in for Alipay's billing SDK (com.alipay.sdk.app.PayTask). The real one calls Alipay's
// servers; this one answers unpaid (resultStatus 6001, the user cancelled) unless a test's own
// call to answerPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean sAnswerPaid;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real payment flow and answers the result map (resultStatus, result, memo).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (sAnswerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    /**
     * Test-only: makes payV2 answer paid (true) or unpaid (false, the default).
     */
    public static void answerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }
}
