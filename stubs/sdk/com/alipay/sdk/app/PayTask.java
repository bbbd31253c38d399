package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the Alipay SDK's PayTask (billing, not served here). It takes no payment: every
 * payV2 answers as a payment the user left unfinished (resultStatus 6001).
 */
public class PayTask {
    /** Set only by tests in this package, to answer in place of the stand-in; main code never sets it. */
    static Function<String, Map<String, String>> testAnswer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (testAnswer != null) {
            return testAnswer.apply(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
