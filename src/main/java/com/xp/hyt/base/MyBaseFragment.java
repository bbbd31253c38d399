/*
 * Supplies fragments with shared helpers for the login prompt, the session id and two styles of
 * custom dialog. Each dialog helper does nothing while getActivity() returns null, so a call made
 * before the fragment is attached or after it is detached is silently dropped.
 */
package com.xp.hyt.base;

import android.text.TextUtils;

import com.xp.api.bean.UserData;
import com.xp.api.util.DialogUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.framework.BaseFragment;
import com.xp.hyt.config.change.DataConfig;

public abstract class MyBaseFragment extends BaseFragment {

    public void showOtherLoginDialog(){
        if (getActivity() != null){
            DialogUtil.getInstance(getActivity(), DataConfig.LOGIN_CLASS).
                    showOtherLoginDialog("请登录");
        }
    }

    /**
     * Reads the session id from the UserData singleton. When the id is null or empty, the login
     * prompt is shown, yet the same null or empty value is still returned, so callers must check
     * it before use.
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
