/*
 * Offers a login prompt for guests and a paged notice request whose raw reply goes to the caller.
 * The prompt is built on the inherited showToLoginDialog overload, which this method supplies with
 * the two button actions.
 */
package com.xp.hyt.ui.one.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.api.widget.MySpecificDialog;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * Notice list of the message centre; the server marks the listed notices read.
 */
public class XPMessageCenterUtil extends XPBaseUtil {

    public XPMessageCenterUtil(Context context) {
        super(context);
    }

    public void showToLoginDialog() {
        final MySpecificDialog specificDialog = new MySpecificDialog(context);
        // The dialog is created here so the left-button action can dismiss this same instance.
        showToLoginDialog(specificDialog, new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                LoginAct.actionStart(context);
            }
        });
    }

    /**
     * The callback gets the whole reply; its "data" is the page of notices.
     */
    public void requestNoticeList(String sessionId, int pageNumber, int pageSize, final RequsetNoticeListCallback callback) {
        // Page number and size are sent as decimal strings, so 2 and 10 become "2" and "10".
        HttpCenter.getInstance(context).getMainHttpTool().httpNoticeList(sessionId, String.valueOf(pageNumber), String.valueOf(pageSize),
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callback != null) {
                            // The reply is passed on unparsed, so the caller decides how to read
                            // the page.
                            callback.success(obj);
                        }
                    }
                });
    }

    public interface RequsetNoticeListCallback {
        void success(JSONObject obj);
    }
}
