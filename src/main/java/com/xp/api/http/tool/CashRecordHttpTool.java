/*
 * Sends the withdrawal-record page request through the shared HttpTool when a session is present.
 * With an empty session it sends nothing.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.CashRecordCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdrawal record request; the first getInstance call fixes the HttpTool.
 */
public class CashRecordHttpTool extends BaseHttpTool {

    private static CashRecordHttpTool cashRecordHttpTool = null;

    private CashRecordHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static CashRecordHttpTool getInstance(HttpTool httpTool) {
        if (cashRecordHttpTool == null) {
            cashRecordHttpTool = new CashRecordHttpTool(httpTool);
        }
        return cashRecordHttpTool;
    }

    /**
     * Unlike the address list, the page arguments are ints and are turned into strings here; for
     * example, pageNumber 2 and pageSize 10 become "2" and "10".
     */
    public void httpCashRecordList(String sessionId, int pageNumber, int pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("pageNumber", String.valueOf(pageNumber));
            params.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoad(CashRecordCloudApi.CASH_RECORD_LIST, params, resultListener);
        }
    }
}
