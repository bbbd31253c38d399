package com.xp.core.common.http.okhttp;

import org.json.JSONObject;

/**
 * Callbacks of one request, all on the main thread. obj is the whole reply {"code","desc","data"}:
 * code 0 goes to normal, anything else (and a network failure, code -1) to error.
 */
public abstract class ResultListener {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void normal(int id, JSONObject obj, Object data);

    public void error(int id, JSONObject obj, Object data) {
    }

    public String getDesc(JSONObject obj) {
        return obj == null ? "" : obj.optString("desc");
    }
}
