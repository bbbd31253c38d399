/*
 * Shared helpers for the XP utility classes, each bound to the context given at construction:
 * session lookup with a login prompt, toasts and login dialogs. The Activity-only steps are
 * skipped when the context is not an Activity.
 */
package com.xp.hyt.utils.xp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xp.api.bean.UserData;
import com.xp.api.util.DialogUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.widget.toast.MyToast;
import com.xp.hyt.config.change.DataConfig;

import org.json.JSONObject;

/**
 * Base of the XP*Util helpers: the context they work in, the session id, toasts and login prompts.
 */
public class XPBaseUtil {
    protected Context context;

    public XPBaseUtil(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        String id = UserData.getInstance().getSessionId();
        // After the prompt, the empty or null id is still returned, so callers must check it
        // themselves.
        if (TextUtils.isEmpty(id) && context instanceof Activity) {
            DialogUtil.getInstance((Activity) context, DataConfig.LOGIN_CLASS).showOtherLoginDialog("请登录");
        }
        return id;
    }

    public void showToast(String msg) {
        MyToast.showToast(context, msg);
    }

    public void showDesc(JSONObject obj) {
        // A reply with no desc field shows an empty toast.
        showToast(obj.optString("desc"));
    }

    public void showDataErrorToast() {
        showToast("数据错误");
    }

    public void finish() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * This is the two-button form; the center variant below shows a single login button.
     */
    public void showToLoginDialog(MySpecificDialog dialog, MySpecificDialog.MyDialogCallBack callBack) {
        dialog.initDialog("请先登录", "取消", "去登录", callBack).showDialog();
    }

    public void showToLoginDialogCenter(MySpecificDialog dialog, MySpecificDialog.MyDialogCenterCallBack callBack) {
        dialog.initCenterDialog("请先登录", "去登录", callBack).showDialog();
    }
}
