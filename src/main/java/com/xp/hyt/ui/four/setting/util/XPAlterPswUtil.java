/*
 * Validates the three password fields and sends the change request with the session id, then
 * reports the server's message and finishes.
 */
package com.xp.hyt.ui.four.setting.util;

import android.content.Context;
import android.widget.EditText;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * Changes the login password: old password, new password and its repetition.
 */
public class XPAlterPswUtil extends XPBaseUtil {

    public XPAlterPswUtil(Context context) {
        super(context);
    }

    public void httpSubmitData(EditText oldPsw, EditText newPsw, EditText newPsw2, String sessionId) {
        String[] strEdit = EditUtil.getEditsString(context, oldPsw, newPsw, newPsw2);
        // Both checks must pass: getEditsString must return the filled fields, and
        // EditUtil.checkSamePsw must accept the two new entries against DataConfig.PSW_MIN_LENGTH.
        // Otherwise no request is sent.
        if (strEdit != null && EditUtil.checkSamePsw(context, newPsw, newPsw2, DataConfig.PSW_MIN_LENGTH)) {
            // Only the old password and the first new entry are sent; the repeated entry serves
            // just the local comparison.
            HttpCenter.getInstance(context).getUserHttpTool().httpAlterPassword(sessionId, strEdit[0], strEdit[1],
                    new LoadingErrorResultListener(context) {
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {
                            showDesc(obj);
                            finish();
                        }
                    });
        }
    }
}
