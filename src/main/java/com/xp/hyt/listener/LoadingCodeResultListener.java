/*
 * Base request callback that ties a modal progress dialog to the request's lifetime and reacts to
 * a not-logged-in reply. onStart opens the dialog, onFinish closes it, and error opens the login
 * prompt. The class is abstract, so concrete listeners add the remaining callbacks.
 */
package com.xp.hyt.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.xp.api.util.DialogUtil;
import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.hyt.config.change.DataConfig;

import org.json.JSONObject;

/**
 * Shows a loading dialog while the request runs; a reply with code 2 (not logged in) asks the user to log in.
 */
public abstract class LoadingCodeResultListener extends ResultListener {
    protected Context context;
    private ProgressDialog loadingDialog;

    public LoadingCodeResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        // The dialog is shown only for a live Activity. Any other Context, or a finishing
        // Activity, gets no dialog, and loadingDialog stays null.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = ProgressDialog.show(context, null, "加载中...");
        }
    }

    @Override
    public void onFinish() {
        // The dialog is non-null only if onStart saw an Activity, so context is an Activity
        // whenever this cast runs. Skipping dismiss on a finishing Activity avoids touching a
        // window that is being torn down.
        if (loadingDialog != null && loadingDialog.isShowing() && !((Activity) context).isFinishing()) {
            loadingDialog.dismiss();
        }
        // Cleared in every case, so a second onFinish never dismisses a stale dialog.
        loadingDialog = null;
    }

    @Override
    public void error(int errorCode, JSONObject obj, Object data) {
        // Other error codes are ignored here, and the prompt also needs an Activity to host it.
        if (obj.optInt("code") == 2 && context instanceof Activity) {
            DialogUtil.getInstance((Activity) context, DataConfig.LOGIN_CLASS).showOtherLoginDialog("请登录");
        }
    }
}
