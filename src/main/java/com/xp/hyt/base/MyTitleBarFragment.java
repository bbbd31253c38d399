/*
 * Gives title-bar fragments helpers for the login prompt, the session id and two custom dialog
 * layouts. Every helper that shows a dialog first checks getActivity() and skips the dialog when
 * the fragment has no host activity.
 */
package com.xp.hyt.base;

import android.text.TextUtils;

import com.xp.api.bean.UserData;
import com.xp.api.util.DialogUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.framework.TitleBarFragment;
import com.xp.hyt.config.change.DataConfig;

public abstract class MyTitleBarFragment extends TitleBarFragment {

    public void showOtherLoginDialog(){
        if (getActivity() != null){
            DialogUtil.getInstance(getActivity(), DataConfig.LOGIN_CLASS).
                    showOtherLoginDialog("请登录");
        }
    }

    /**
     * A null or empty session id triggers the login prompt but is returned unchanged, so the
     * caller still receives it and has to stop its own request when it is empty.
     */
    public String getSessionId(){
        UserData data = UserData.getInstance();
        String id = data.getSessionId();
        if (TextUtils.isEmpty(id)){
            showOtherLoginDialog();
        }
        return id;
    }

    public void showSpecificDialog(String msg, String cancel, String confirm,
                                      MySpecificDialog.MyDialogCallBack callBack){
        if (getActivity() != null){
            MySpecificDialog dialog = new MySpecificDialog(getActivity());
            dialog.initDialog(msg,cancel,confirm,callBack).
                    showDialog();
        }
    }

    public void showSpecificDialog(String msg, String confirm,
                                      MySpecificDialog.MyDialogCenterCallBack callBack){
        if (getActivity() != null){
            MySpecificDialog dialog = new MySpecificDialog(getActivity());
            dialog.initCenterDialog(msg,confirm,callBack).
                    showDialog();
        }
    }
}
