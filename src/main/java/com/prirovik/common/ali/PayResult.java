/*
 * Copies three entries of the result map into fields; a key that is absent leaves its field null.
 */
package com.prirovik.common.ali;

import java.util.Map;

/**
 * The result map answered by PayTask.payV2.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
