/*
 * Checks the feedback box and sends its text, with the session id, to the feedback endpoint. On a
 * successful reply it shows the server's message and then calls finish.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;
import android.widget.EditText;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * Sends a complaint or suggestion and closes the screen on success.
 */
public class XPSubmitSuggestUtil extends XPBaseUtil {

    public XPSubmitSuggestUtil(Context context) {
        super(context);
    }

    /**
     * sessionId goes to the server as given. The box text is read through EditUtil at the moment
     * of sending.
     */
    public void httpSubmitFeedBack(String sessionId, EditText editText) {
        // An empty box stops here with a prompt toast, so no request is sent.
        if (NullUtil.checkEditNull(editText)) {
            showToast("请输入您的意见或建议");
            return;
        }
        HttpCenter.getInstance(context).getUserHttpTool().httpFeedBack(sessionId, EditUtil.getEditString(editText),
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        finish();
                    }
                });
    }
}
