/*
 * Builds request parameter maps for bank and bank-card calls and hands them, with an endpoint
 * constant from BankCloudApi, to the shared HttpTool's httpLoad. Each public call first passes the
 * session id to the base class's checkSessionIdNull, and only when that returns false does it
 * build and send the request. Otherwise it returns silently, and the listener is never handed to
 * httpTool. Callers get the single instance through getInstance, and results reach them only
 * through the ResultListener they supply.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.BankCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class BankHttpTool extends BaseHttpTool {

    /**
     * Created lazily by getInstance and then shared; it wraps whatever HttpTool was passed on that
     * first call.
     */
    private static BankHttpTool bankHttpTool = null;

    private BankHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * Once the instance exists, later calls return it and ignore their httpTool argument, so the
     * first caller decides which HttpTool every bank request uses.
     */
    public static BankHttpTool getInstance(HttpTool httpTool) {
        if (bankHttpTool == null) {
            bankHttpTool = new BankHttpTool(httpTool);
        }
        return bankHttpTool;
    }

    public void httpBankList(String sessionId,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            // The map starts empty for each call and carries only sessionId, so the bank list
            // request has no other filters.
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            httpTool.httpLoad(BankCloudApi.BANK_LIST,params,resultListener);
        }
    }

    /**
     * pageNumber and pageSize are put into the map as the caller formats them, for example "1" and
     * "20", with no parsing or range check.
     */
    public void httpBankCardList(String sessionId,String pageNumber,String pageSize,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("pageNumber",pageNumber);
            params.put("pageSize",pageSize);
            httpTool.httpLoad(BankCloudApi.BANK_CARD_LIST,params,resultListener);
        }
    }

    /**
     * Int fields are converted with String.valueOf before sending, so bankId 3 and isChoice 1
     * travel as "3" and "1"; name, branch and number go in unchanged.
     */
    public void httpBankCardAdd(String sessionId,int bankId,String name,String branch,String number,int isChoice ,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("bankId",String.valueOf(bankId));
            params.put("name",name);
            params.put("branch",branch);
            params.put("number",number);
            params.put("isChoice",String.valueOf(isChoice));
            httpTool.httpLoad(BankCloudApi.BANK_CARD_ADD,params,resultListener);
        }
    }

    public void httpBandCardDetail(String sessionId,int bankCardId,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            // The card is picked by bankCardId alone, converted to its decimal string, for example
            // 42 becomes "42".
            params.put("bankCardId",String.valueOf(bankCardId));
            httpTool.httpLoad(BankCloudApi.BANK_CARD_DETAIL,params,resultListener);
        }
    }

    /**
     * Sends the same fields as httpBankCardAdd plus bankCardId to say which card to change, and
     * targets BANK_CARD_EDIT.
     */
    public void httpBandCardUpdate(String sessionId,int bankCardId,int bankId,String name,String branch,String number,int isChoice,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("bankCardId",String.valueOf(bankCardId));
            params.put("bankId",String.valueOf(bankId));
            params.put("name",name);
            params.put("branch",branch);
            params.put("number",number);
            params.put("isChoice",String.valueOf(isChoice));
            httpTool.httpLoad(BankCloudApi.BANK_CARD_EDIT,params,resultListener);
        }
    }

    public void httpBankCardDelete(String sessionId,int bankCardId,ResultListener resultListener){

        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("bankCardId",String.valueOf(bankCardId));
            httpTool.httpLoad(BankCloudApi.BANK_CARD_DELETE,params,resultListener);
        }
    }
}
