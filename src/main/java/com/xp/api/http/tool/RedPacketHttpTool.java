/*
 * Sends the red packet centre request through the shared HttpTool, but only when a session is
 * present.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.RedPacketCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Red packet centre request; the first getInstance call fixes the HttpTool.
 */
public class RedPacketHttpTool extends BaseHttpTool {

    private static RedPacketHttpTool redPacketHttpTool = null;

    private RedPacketHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static RedPacketHttpTool getInstance(HttpTool httpTool) {
        if (redPacketHttpTool == null) {
            redPacketHttpTool = new RedPacketHttpTool(httpTool);
        }
        return redPacketHttpTool;
    }

    /**
     * With an empty or null session nothing is sent and the listener is never called.
     */
    public void httpRedPacketCenter(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            httpTool.httpLoad(RedPacketCloudApi.RED_PACKET_CENTER, params, resultListener);
        }
    }
}
