/*
 * Builds and sends the main-screen requests through the shared HttpTool. The advert, label,
 * today-notice, floating-notice, version and configure calls send without a session. The notice
 * list and unread count need one and are skipped when the session is empty.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.MainCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Main screen requests (adverts, labels, notices, version, configuration); the first getInstance
 * call fixes the HttpTool.
 */
public class MainHttpTool extends BaseHttpTool {

    private static MainHttpTool mainHttpTool = null;

    private MainHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static MainHttpTool getInstance(HttpTool httpTool) {
        if (mainHttpTool == null) {
            mainHttpTool = new MainHttpTool(httpTool);
        }
        return mainHttpTool;
    }

    /**
     * type 0 mall, 1 main screen.
     */
    public void httpAdvertisement(int type, ResultListener resultListener) {
        // The int type becomes a string; for example, 1 is sent as type "1".
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        httpTool.httpLoad(MainCloudApi.ADVERTISEMENT, params, resultListener);
    }

    public void httpGoodsLabel(ResultListener resultListener) {
        // Requests without parameters pass a new empty map instead of null, so httpLoad always
        // gets a map.
        httpTool.httpLoad(MainCloudApi.GOODS_LABEL, new HashMap<String, String>(), resultListener);
    }

    public void httpNoticeToday(ResultListener resultListener) {
        httpTool.httpLoad(MainCloudApi.NOTICE_TODAY, new HashMap<String, String>(), resultListener);
    }

    /**
     * The server marks the listed notices read.
     */
    public void httpNoticeList(String sessionId, String pageNumber, String pageSize, ResultListener resultListener) {
        // The page values are strings and are passed through unchanged.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            httpTool.httpLoad(MainCloudApi.NOTICE_LIST, params, resultListener);
        }
    }

    /**
     * With no session this sends nothing, so the listener never reports an unread count.
     */
    public void httpNoticeUnread(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            httpTool.httpLoad(MainCloudApi.NOTICE_UNREAD, params, resultListener);
        }
    }

    public void httpNoticeFloat(ResultListener resultListener) {
        httpTool.httpLoad(MainCloudApi.NOTICE_FLOAT, new HashMap<String, String>(), resultListener);
    }

    public void httpVersion(ResultListener resultListener) {
        httpTool.httpLoad(MainCloudApi.VERSION, new HashMap<String, String>(), resultListener);
    }

    /**
     * name is a configuration key, e.g. protocol or shop.
     */
    public void httpConfigure(String name, ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        httpTool.httpLoad(MainCloudApi.CONFIGURE, params, resultListener);
    }
}
