/*
 * Lets the user change the login password by entering the old password, a new one and a
 * confirmation. Tapping the submit view passes the three EditText views and the session id to
 * XPAlterPswUtil, which carries out the request.
 */
package com.xp.hyt.ui.four.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.setting.util.XPAlterPswUtil;

public class AlterPswAct extends MyTitleBarActivity {

    @BindView(R.id.edit_psw_old)
    EditText editPswOld;
    @BindView(R.id.edit_psw)
    EditText editPsw;
    @BindView(R.id.edit_psw2)
    EditText editPsw2;

    private XPAlterPswUtil xpAlterPswUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_alter_psw;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.update_login_pwd));
    }

    @Override
    protected void init() {
        // The util is created here with this activity, and it must exist before a submit click
        // reaches httpSubmitData.
        xpAlterPswUtil = new XPAlterPswUtil(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        // The bundle is empty, so the screen takes no extras.
        IntentUtil.intentToActivity(context, AlterPswAct.class, bundle);
    }

    /**
     * 修改密码
     */
    private void httpSubmitData() {
        // The views themselves are passed, not their text, so reading the input is left to the
        // util.
        xpAlterPswUtil.httpSubmitData(editPswOld, editPsw, editPsw2, getSessionId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        httpSubmitData();
    }
}
