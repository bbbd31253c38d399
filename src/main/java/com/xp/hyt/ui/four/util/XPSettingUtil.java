/*
 * Helper behind the settings screen for calling the service line and logging out. The call dialog
 * hands the number to the dialer only after the user confirms. Logout asks the server to end the
 * session. Then clearLogin wipes the in-memory user, the stored login JSON, shared config values
 * and the chat login, notifies listeners and opens the login screen.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.util.SharedAccount;
import com.xp.api.widget.MySpecificDialog;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.utils.xp.XPBaseUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.rong.imkit.RongIM;

/**
 * Settings actions: dialling the service number and logging out.
 */
public class XPSettingUtil extends XPBaseUtil {

    public XPSettingUtil(Context context) {
        super(context);
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL needs no call permission.
     */
    public void showCallPhoneDialog(final String phone) {
        final MySpecificDialog dialog = new MySpecificDialog(context);
        dialog.initDialog(phone, "取消", "呼叫", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                dialog.dismiss();
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        }).showDialog();
    }

    /**
     * The local login is cleared whatever the server answers.
     */
    public void logout(String sessionId) {
        HttpCenter.getInstance(context).getUserHttpTool().httpLogout(sessionId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                clearLogin();
            }

            // This override does not call super, so the base listener's error handling is skipped.
            // The user is logged out locally even when the request fails.
            @Override
            public void error(int id, JSONObject obj, Object data) {
                clearLogin();
            }
        });
    }

    private void clearLogin() {
        UserData userData = UserData.getInstance();
        // The session, mobile and avatar are reset to empty strings, while info is set to null.
        userData.setSessionId("");
        userData.setMobile("");
        userData.setHeadImgUrl("");
        userData.setInfo(null);
        SharedAccount.getInstance(context).saveUserInfo("");
        // The static config values are reset too; otherwise the next account would inherit the
        // previous chat token, invitation code and cart count.
        DataConfig.R_CLOUD_TOKEN = "";
        DataConfig.SHARE_INVITATION_CODE = "";
        DataConfig.SHOPPING_CARD_NUMBER = 0;
        RongIM.getInstance().logout();
        // Posted before the login screen opens, so screens listening for UPDATE_USER_INFO can
        // refresh to the logged-out state.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFO));
        LoginAct.actionStart(context);
        // Closes the current screen through the base helper once login has been launched.
        finish();
    }
}
