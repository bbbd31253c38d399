package com.xp.api.util;

import android.app.Activity;

import com.xp.api.widget.MySpecificDialog;

/**
 * The "please log in" prompt; its confirm button opens the login screen.
 */
public class DialogUtil {

    private Activity activity;
    private Class<?> loginClass;

    private DialogUtil(Activity activity, Class<?> loginClass) {
        this.activity = activity;
        this.loginClass = loginClass;
    }

    /**
     * A new instance each time, so no Activity is kept after it is gone.
     */
    public static DialogUtil getInstance(Activity activity, Class<?> loginClass) {
        return new DialogUtil(activity, loginClass);
    }

    public void showOtherLoginDialog(String msg) {
        final MySpecificDialog dialog = new MySpecificDialog(activity);
        dialog.initDialog(msg, "取消", "去登录", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                dialog.dismiss();
                IntentUtil.intentToActivity(activity, loginClass);
            }
        }).showDialog();
    }
}
