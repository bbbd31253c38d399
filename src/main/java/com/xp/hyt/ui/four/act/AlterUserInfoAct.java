/*
 * Opens the screen for changing user details. It sets its layout and title, creates an
 * XPAlterUserInfoUtil from act in init, and is started through actionStart with an empty bundle.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.util.XPAlterUserInfoUtil;

/**
 * 类 名: AlterUserInfoAct <br/>
 */

public class AlterUserInfoAct extends MyTitleBarActivity {
    private XPAlterUserInfoUtil alterUserInfoUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_alter_user_info;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.alter_user_info));
    }

    @Override
    protected void init() {
        alterUserInfoUtil = new XPAlterUserInfoUtil(act);
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, AlterUserInfoAct.class, new Bundle());
    }
}
