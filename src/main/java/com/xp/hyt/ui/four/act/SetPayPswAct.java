/*
 * Lets the signed-in user set a payment password that is confirmed by an SMS code. The screen
 * shows a masked mobile number, but the code button requests a code for the full stored number.
 * When that request succeeds, it sets clickCode and starts a 60-second countdown on the button.
 * Submit checks the fields and the clickCode flag, then sends the new password with the code. On
 * success it marks the user as having a payment password, both in memory and in the saved account
 * data, and then closes.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.listener.OnGetCodeCallBack;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.ReciprocalUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.listener.LoadingErrorResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPswAct extends MyTitleBarActivity {

    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_psw)
    EditText editPsw;
    @BindView(R.id.edit_psw2)
    EditText editPsw2;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Countdown helper created in init and closed in onDestroy; getCode does nothing while it is
     * null.
     */
    private ReciprocalUtil util;
    /**
     * Set only after a code request succeeds and never reset, so submit stays allowed after the
     * countdown ends.
     */
    private boolean clickCode = false;

    @Override
    protected int layoutResID() {
        return R.layout.activity_set_pay_psw;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "设置支付密码");
    }

    @Override
    protected void init() {
        editMobile.setText(StringUtil.hideMobile(UserData.getInstance().getMobile()));
        util = new ReciprocalUtil();
    }

    public static void actionStart(Context context){
        IntentUtil.intentToActivity(context,SetPayPswAct.class, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binding is what wires the BindView fields and the OnClick handler to the layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_submit, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                httpSetPayPsw();
                break;
            case R.id.tv_code:
                httpGetCode();
                break;
        }
    }

    public void httpSetPayPsw(){
        // Reads the new password, the confirmation and the code in that order, so strEdit[0] is
        // the password and strEdit[2] is the code; the confirmation is used only by checkSamePsw
        // against DataConfig.PSW_MIN_LENGTH.
        String[] strEdit = EditUtil.getEditsString(this, editPsw, editPsw2, editCode);
        if (strEdit != null && EditUtil.checkSamePsw(this, editPsw, editPsw2, DataConfig.PSW_MIN_LENGTH)) {
            if (!clickCode){
                showToast("请先获取验证码");
                return;
            }
            // Sends the unmasked number from UserData, not the masked text shown in editMobile.
            HttpCenter.getInstance(this).getUserHttpTool().httpPayPsw(getSessionId(), UserData.getInstance().getMobile()
                    , strEdit[0], strEdit[2], new LoadingErrorResultListener(this){
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {
                            showToast(obj.optString("desc"));
                            // Updates the in-memory flag first, so code reading UserData sees it
                            // even if the saved copy cannot be patched.
                            UserData.getInstance().getInfo().setSetPayPsw(true);
                            // Patches the kept user JSON; nothing is kept when it is empty.
                            try {
                                SharedAccount.getInstance(SetPayPswAct.this).saveUserInfo(new JSONObject(SharedAccount.getInstance(SetPayPswAct.this).getUserInfo()).put("isSetPayPsw", true).toString());
                            } catch (JSONException ignored) {
                            }
                            // Reached even when patching the saved JSON throws, because that
                            // exception is swallowed above.
                            finish();
                        }
            });
        }
    }

    /**
     * 发送验证码
     */
    public void httpGetCode(){
        HttpCenter.getInstance(this).getUserHttpTool().httpGetCode(UserData.getInstance().getMobile()
                , 2, new LoadingErrorResultListener(this) {
                    @Override
                    public void normal(int returnId, JSONObject json, Object request) {
                        showToast("获取验证码成功");
                        clickCode = true;
                        getCode(tvCode);
                    }
                });
    }

    /**
     * 获取验证码倒计时
     */
    private void getCode(final TextView btnGetCode) {
        if (util != null) {
            // Counts down from 60; each tick disables the button and shows the seconds left, for
            // example 重新获取(42), and onFinish restores its text, colors and enabled state.
            util.reciprocal(60, new OnGetCodeCallBack() {

                public void onStart() {
                }

                public void onCode(int second) {
                    btnGetCode.setText("重新获取(" + second + ")");
                    btnGetCode.setEnabled(false);
                    btnGetCode.setBackgroundResource(R.drawable.bg_gray_btn);
                    btnGetCode.setTextColor(getResources().getColor(R.color.colorA3A3A3));
                }

                public void onFinish() {
                    btnGetCode.setText("获取验证码");
                    btnGetCode.setEnabled(true);
                    btnGetCode.setBackgroundResource(R.drawable.bg_black);
                    btnGetCode.setTextColor(getResources().getColor(R.color.white));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (util != null) {
            // Closes the countdown before the base class teardown runs.
            util.closeReciprocal();
        }
        super.onDestroy();
    }
}
