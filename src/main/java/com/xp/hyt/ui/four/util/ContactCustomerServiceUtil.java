/*
 * Shows a two-button dialog that sends the user to the login screen, and opens a customer-service
 * chat after connecting to the RongCloud IM server with the token held in DataConfig. The context,
 * toasts, finish() and the dialog setup come from XPBaseUtil. Each of the three connect outcomes
 * is handled in its own RongIM callback and acted on 300 ms later.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;
import android.os.Handler;

import com.xp.api.widget.MySpecificDialog;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.utils.xp.XPBaseUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;

public class ContactCustomerServiceUtil extends XPBaseUtil {
    public ContactCustomerServiceUtil(Context context) {
        super(context);
    }

    /**
     * 显示跳转登录对话框
     */
    public void showToLoginDialog() {
        // The dialog is final so both button callbacks can reach it; the left button only
        // dismisses it, while the right one opens LoginAct and then calls the inherited finish().
        final MySpecificDialog myDialog=new MySpecificDialog(context);
        showToLoginDialog(myDialog, new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                myDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                LoginAct.actionStart(context);
                finish();
            }
        });
    }

    /**
     * 连接融云服务器
     */
    public void connectRCloudServer() {
        RongIM.connect(DataConfig.R_CLOUD_TOKEN, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Each outcome is deferred by 300 ms through a new Handler, which binds to the
                // Looper of the thread running the callback, so the toast or chat call later runs
                // on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("连接错误！");
                    }
                }, 300);
            }

            @Override
            public void onSuccess(String s) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                                .nickName("融云")
                                .build();
                        // The chat opens only after a successful connect, never on token or network errors.
                        RongIM.getInstance().startCustomerServiceChat(context, DataConfig.CUSTOMER_SERVICE_ID, "在线客服", csInfo);
                    }
                },300);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("连接失败！");
                    }
                }, 300);
            }
        });
    }
}
