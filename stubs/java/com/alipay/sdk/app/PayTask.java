// Stand-in for the Alipay SDK (com.alipay.sdk.app, not served by any registry): the payment call, which here never takes money.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers "user cancelled": resultStatus "6001", result "", memo "用户取消支付". Only test code
 * may change that, through nextResult.
 */
public class PayTask {

    /**
     * Test hook (for src/test only): when non-null, the next payV2 call answers a copy of this map
     * instead and clears the field, so it serves exactly one payment.
     */
    public static volatile Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Blocks no time; call it off the main thread as with the real service. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> hooked;
        synchronized (PayTask.class) {
            hooked = nextResult;
            nextResult = null;
        }
        Map<String, String> result = new HashMap<>();
        if (hooked != null) {
            result.putAll(hooked);
            return result;
        }
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消支付");
        return result;
    }
}
