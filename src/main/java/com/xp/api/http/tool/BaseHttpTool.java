package com.xp.api.http.tool;

import android.text.TextUtils;

import com.xp.core.common.http.okhttp.HttpTool;

/**
 * Base of the request tools: holds the shared HttpTool.
 */
public class BaseHttpTool {

    protected HttpTool httpTool;

    protected BaseHttpTool(HttpTool httpTool) {
        this.httpTool = httpTool;
    }

    /**
     * True when there is no session; the guarded calls then send nothing and never call their listener.
     */
    public boolean checkSessionIdNull(String sessionId) {
        return TextUtils.isEmpty(sessionId);
    }
}
