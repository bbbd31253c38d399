/*
 * Sends a cash withdrawal request to WithdrawCashCloudApi.WITH_DRAW through the shared HttpTool,
 * and skips it when checkSessionIdNull returns true for the session id. The class is a lazily
 * created singleton that keeps its first HttpTool.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.WithdrawCashCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class WithdrawCashHttpTool extends BaseHttpTool {

    private static WithdrawCashHttpTool cashHttpTool = null;

    private WithdrawCashHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static WithdrawCashHttpTool getInstance(HttpTool httpTool) {
        if (cashHttpTool == null) {
            cashHttpTool = new WithdrawCashHttpTool(httpTool);
        }
        return cashHttpTool;
    }

    public void httpWithdrawCash(String sessionId,int bankCardId,String money,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            // bankCardId is sent as its decimal string, for example 5 becomes "5", while money is
            // sent exactly as the caller formatted it.
            params.put("bankCardId",String.valueOf(bankCardId));
            params.put("money",money);
            httpTool.httpLoad(WithdrawCashCloudApi.WITH_DRAW,params,resultListener);
        }
    }
}
