/*
 * Chooser screen with an empty title whose two options open the payment-password setup screen or
 * the login-password change screen.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.setting.act.AlterPswAct;

public class UpdatePswAct extends MyTitleBarActivity {

    @Override
    protected int layoutResID() {
        return R.layout.activity_update_psw;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "");
    }

    @Override
    protected void init() {

    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, UpdatePswAct.class, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binding is what attaches the OnClick handler below to the two option views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_pay_psw, R.id.tv_login_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each option only launches its screen, and this one stays open beneath it.
            case R.id.tv_pay_psw:
                SetPayPswAct.actionStart(this);
                break;
            case R.id.tv_login_psw:
                AlterPswAct.actionStart(this);
                break;
        }
    }
}
