package com.xp.hyt.base;

import android.text.TextUtils;

import com.xp.api.bean.UserData;
import com.xp.api.util.DialogUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.framework.BaseActivity;
import com.xp.hyt.config.change.DataConfig;

/**
 * Base for activities that draw their own title bar. Shares the login prompt, session lookup and dialog
 * helpers with MyTitleBarActivity and the fragment bases.
 */
public abstract class MyBaseActivity extends BaseActivity {

    public void showOtherLoginDialog(){
        DialogUtil.getInstance(this, DataConfig.LOGIN_CLASS).
                showOtherLoginDialog("请登录");
    }

    /**
     * Prompts for login when the session id is empty, but still returns that id.
     */
    public String getSessionId(){
        String id = UserData.getInstance().getSessionId();
        if (TextUtils.isEmpty(id)){
            showOtherLoginDialog();
        }
        return id;
    }

    public void showSpecificDialog(String msg, String cancel, String confirm,
                                   MySpecificDialog.MyDialogCallBack callBack){
        new MySpecificDialog(this).initDialog(msg,cancel,confirm,callBack).
                showDialog();
    }

    public void showSpecificDialog(String msg, String confirm,
                                   MySpecificDialog.MyDialogCenterCallBack callBack){
        new MySpecificDialog(this).initCenterDialog(msg,confirm,callBack).
                showDialog();
    }
}
