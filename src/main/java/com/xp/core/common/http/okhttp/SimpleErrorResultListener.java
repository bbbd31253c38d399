package com.xp.core.common.http.okhttp;

import android.util.Log;

import org.json.JSONObject;

/**
 * For callers without a Context: errors are only logged.
 */
public abstract class SimpleErrorResultListener extends ResultListener {

    @Override
    public void error(int id, JSONObject obj, Object data) {
        Log.e("SimpleErrorResultListener", "code " + id + ": " + getDesc(obj));
    }
}
