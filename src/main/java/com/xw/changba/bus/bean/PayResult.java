/*
 * Wraps the result map of Alipay's payV2 by copying its resultStatus and result entries into
 * fields.
 */
package com.xw.changba.bus.bean;

import java.util.Map;

/**
 * The map Alipay's PayTask.payV2 returns; resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so getResultStatus returns null instead of throwing.
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
