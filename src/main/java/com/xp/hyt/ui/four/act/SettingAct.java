/*
 * Settings menu that routes taps to the password screen, the about page, a call dialog or logout.
 * A helper built in init handles both the call dialog and the logout request.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.setting.act.AboutUsAct;
import com.xp.hyt.ui.four.util.XPSettingUtil;
import com.xp.hyt.ui.login.act.LoginAct;

public class SettingAct extends MyTitleBarActivity {
    private XPSettingUtil xpSettingUtil;

    @BindView(R.id.tv_contact_us)
    TextView tvContactUs;

    @Override
    protected int layoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "设置");
    }

    @Override
    protected void init() {
        xpSettingUtil = new XPSettingUtil(this);
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, SettingAct.class);
    }

    @OnClick({R.id.tv_alter_psw, R.id.tv_about_us, R.id.tv_contact_us, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_alter_psw:
                // Opens the chooser between the payment-password and login-password screens.
                UpdatePswAct.actionStart(this);
                break;
            case R.id.tv_about_us:
                AboutUsAct.actionStart(this);
                break;
            case R.id.tv_contact_us:
                // The number to call is whatever text the contact view shows, trimmed.
                xpSettingUtil.showCallPhoneDialog(tvContactUs.getText().toString().trim());
                break;
            case R.id.tv_logout:
                // With no session id in UserData there is nothing to log out of, so it opens the
                // login screen and closes this one; otherwise the helper logs out using the base
                // class's getSessionId().
                if (TextUtils.isEmpty(UserData.getInstance().getSessionId())) {
                    LoginAct.actionStart(this);
                    finish();
                } else {
                    xpSettingUtil.logout(getSessionId());
                }
                break;
        }
    }

}
