// Stand-in for the Alipay SDK (com.alipay.sdk.app, not served by any registry): the sign-in/authorization service.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * authV2 answers that the user agreed: resultStatus "9000" and result
 * "resultCode=200&auth_code=...&user_id=...", the code and user id made from the request.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Blocks no time; call it off the main thread as with the real service. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String code = UUID.nameUUIDFromBytes(authInfo.getBytes()).toString().replace("-", "");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "resultCode=200&auth_code=" + code + "&user_id=2088" + Math.abs((long) authInfo.hashCode()));
        return result;
    }
}
