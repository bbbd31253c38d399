/*
 * Checks the typed mobile and password and sends the login request. On success it loads the reply
 * into UserData, keeps the raw user JSON when allowed, posts update events and moves to the main
 * screen. The static setUserData maps the user JSON to UserData fields and to the cloud token.
 */
package com.xp.hyt.ui.login.act;

import android.content.Context;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.bean.UserDataInfo;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.listener.LoadingErrorResultListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Log in with mobile and password; the user is kept in UserData (and SharedAccount when SAVE_USER_INFO).
 */
public class LoginAct extends MyTitleBarActivity {
    /**
     * Both fields are bound by ButterKnife from the activity_login layout.
     */
    @BindView(R.id.ed_mobile)
    EditText edMobile;
    @BindView(R.id.ed_password)
    EditText edPassword;

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, LoginAct.class);
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "");
    }

    @Override
    protected void init() {
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        // Both inputs are trimmed first, so spaces alone count as empty and add nothing to the
        // password length.
        String mobile = edMobile.getText().toString().trim();
        String password = edPassword.getText().toString().trim();
        if (mobile.isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        // For example, with a minimum of 6, " 12345 " trims to 5 characters and is refused with a
        // toast.
        if (password.length() < DataConfig.PSW_MIN_LENGTH) {
            showToast("密码不能少于" + DataConfig.PSW_MIN_LENGTH + "位");
            return;
        }
        HttpCenter.getInstance(this).getUserHttpTool().httpLogin(mobile, password, new LoadingErrorResultListener(this) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                JSONObject user = obj.optJSONObject("data");
                // UserData is filled before the events below are posted, so listeners that read it
                // already see the new session.
                setUserData(user);
                if (DataConfig.SAVE_USER_INFO) {
                    // The saved text is the same data object that setUserData reads, so it can be
                    // fed back into setUserData later.
                    SharedAccount.getInstance(LoginAct.this).saveUserInfo(user.toString());
                }
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFO));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_HOME));
                DataConfig.turnToMain(LoginAct.this);
                finish();
            }
        });
    }

    /**
     * Fills UserData from the login reply's data; also restores a kept user at start.
     */
    public static void setUserData(JSONObject user) {
        UserData data = UserData.getInstance();
        // optString gives an empty string for a missing key, so an absent field becomes an empty
        // value instead of an error.
        data.setSessionId(user.optString("sessionId"));
        data.setMobile(user.optString("mobile"));
        // head is a relative path, so it is joined to the image base URL.
        data.setHeadImgUrl(BaseCloudApi.SERVLET_URL_IMAGE2 + user.optString("head"));
        data.setInfo(GsonUtil.gsonToBean(user, UserDataInfo.class));
        // Overwrites the process-wide cloud token, which XPUserInfoUtil.requestPersonalInfo also
        // sets.
        DataConfig.R_CLOUD_TOKEN = user.optString("ryToken");
    }
}
