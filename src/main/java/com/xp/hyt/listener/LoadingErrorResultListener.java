/*
 * Keeps the loading behaviour of LoadingCodeResultListener, but on an error code it shows the
 * response's "desc" text in a toast. optString returns an empty string when that key is absent.
 */
package com.xp.hyt.listener;

import android.content.Context;

import com.xp.core.common.widget.toast.MyToast;

import org.json.JSONObject;

public abstract class LoadingErrorResultListener extends LoadingCodeResultListener {

    public LoadingErrorResultListener(Context context) {
        super(context);
    }

    @Override
    public void error(int errorCode, JSONObject obj, Object data) {
        MyToast.showToast(context, obj.optString("desc"));
    }

}
