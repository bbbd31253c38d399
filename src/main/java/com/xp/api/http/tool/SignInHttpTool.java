/*
 * Builds and sends the daily sign-in requests through the shared HttpTool: signing in, the record
 * for one month, whether the user has already signed in, the gift history and setting the sign-in
 * delivery address. Every method needs a non-empty session and silently sends nothing without one.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.SignInCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Daily sign-in requests; the first getInstance call fixes the HttpTool.
 */
public class SignInHttpTool extends BaseHttpTool {

    private static SignInHttpTool signInHttpTool = null;

    private SignInHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static SignInHttpTool getInstance(HttpTool httpTool) {
        if (signInHttpTool == null) {
            signInHttpTool = new SignInHttpTool(httpTool);
        }
        return signInHttpTool;
    }

    /**
     * Sends only the session. The server identifies the user from it, and no date is sent.
     */
    public void httpSignIn(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            httpTool.httpLoad(SignInCloudApi.SIGN_IN, params, resultListener);
        }
    }

    /**
     * month is "yyyy-MM".
     */
    public void httpSignInRecord(String sessionId, String month, ResultListener resultListener) {
        // month is passed through unchanged, so a badly formatted string reaches the server as it
        // is.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("month", month);
            httpTool.httpLoad(SignInCloudApi.SIGN_DATE, params, resultListener);
        }
    }

    public void httpIsSign(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            httpTool.httpLoad(SignInCloudApi.IS_SIGN, params, resultListener);
        }
    }

    /**
     * Unlike the cart and order lists, these page values are strings and are not converted here.
     */
    public void httpGiftHistory(String sessionId, String pageNumber, String pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            httpTool.httpLoad(SignInCloudApi.GIFT_HISTORY, params, resultListener);
        }
    }

    /**
     * The int addressId is sent as a decimal string; for example, 15 becomes "15".
     */
    public void httpSetSignAddress(String sessionId, int addressId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("addressId", String.valueOf(addressId));
            httpTool.httpLoad(SignInCloudApi.SIGN_ADDRESS_SET, params, resultListener);
        }
    }
}
