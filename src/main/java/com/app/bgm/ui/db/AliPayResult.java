/*
 * Copies the three known keys of the map returned by Alipay's payV2 into fields. Other keys are
 * ignored, and a null map leaves all three fields null.
 */
package com.app.bgm.ui.db;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 payV2 的结果：resultStatus（9000 成功）、result、memo
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals compares keys by content, so each matching key fills its field and
        // unknown keys fall through all three branches.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        // Returns "" when result is absent, whereas resultStatus and memo may come back null.
        return result == null ? "" : result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
