package com.xp.api.http.tool;

import com.xp.api.http.api.IntegralCloudApi;
import com.xp.api.http.api.UserCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Account and profile requests; the first getInstance call fixes the HttpTool.
 */
public class UserHttpTool extends BaseHttpTool {

    private static UserHttpTool userHttpTool = null;

    private UserHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static UserHttpTool getInstance(HttpTool httpTool) {
        if (userHttpTool == null) {
            userHttpTool = new UserHttpTool(httpTool);
        }
        return userHttpTool;
    }

    public void httpLogin(String mobile, String password, ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        httpTool.httpLoad(UserCloudApi.LOGIN, params, resultListener);
    }

    public void httpLogout(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            httpTool.httpLoad(UserCloudApi.LOGOUT, params, resultListener);
        }
    }

    public void httpUserInfo(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            httpTool.httpLoad(UserCloudApi.USER_INFO, params, resultListener);
        }
    }

    public void httpAlterPassword(String sessionId, String oldPassword, String password, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("oldPassword", oldPassword);
            params.put("password", password);
            httpTool.httpLoad(UserCloudApi.ALTER_PASSWORD, params, resultListener);
        }
    }

    /**
     * Multipart: a null head sends no file part.
     */
    public void httpAlterUserInfo(String sessionId, String nick, File head, String sex, String birthday,
                                  ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("nick", nick);
            params.put("sex", sex);
            params.put("birthDate", birthday);
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("head", head);
            httpTool.HttpLoadFiles(UserCloudApi.ALTER_INFO, params, fileMap, resultListener);
        }
    }

    /**
     * Head only; the reply's data is the new relative head path.
     */
    public void httpAlterUserInfo(String sessionId, File head, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("head", head);
            httpTool.HttpLoadFiles(UserCloudApi.ALTER_INFO, params, fileMap, resultListener);
        }
    }

    /**
     * Sends an SMS code to mobile; type 2 is for the pay password.
     */
    public void httpGetCode(String mobile, int type, ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        httpTool.httpLoad(UserCloudApi.GET_CODE, params, resultListener);
    }

    public void httpBindMobile(String sessionId, String mobile, String code, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("mobile", mobile);
            params.put("code", code);
            httpTool.httpLoad(UserCloudApi.BIND_MOBILE, params, resultListener);
        }
    }

    /**
     * code is the SMS code from httpGetCode.
     */
    public void httpPayPsw(String sessionId, String mobile, String payPassword, String code, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("mobile", mobile);
            params.put("payPassword", payPassword);
            params.put("code", code);
            httpTool.httpLoad(IntegralCloudApi.SET_PAY_PASSWORD, params, resultListener);
        }
    }

    public void httpUserCertify(String sessionId, String realName, String idCard, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("realName", realName);
            params.put("idCard", idCard);
            httpTool.httpLoad(UserCloudApi.USER_CERTIFY, params, resultListener);
        }
    }

    public void httpUserCollecting(String sessionId, String pageNumber, String pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            httpTool.httpLoad(UserCloudApi.COLLECT_LIST, params, resultListener);
        }
    }

    /**
     * Common questions.
     */
    public void httpCustomService(String sessionId, String pageNumber, String pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            httpTool.httpLoad(UserCloudApi.CUSTOM_SERVICE, params, resultListener);
        }
    }

    public void httpFeedBack(String sessionId, String content, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("content", content);
            httpTool.httpLoad(UserCloudApi.FEED_BACK, params, resultListener);
        }
    }

    /**
     * Courier names; the reply's data is "A,B,C" with the default first.
     */
    public void httpGetExpress(ResultListener resultListener) {
        httpTool.httpLoad(UserCloudApi.EXPRESS, new HashMap<String, String>(), resultListener);
    }
}
