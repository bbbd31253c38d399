/*
 * Activity that changes the account's mobile number. The user types the new number and requests an
 * SMS code, which starts a 60-second countdown on the code button. The user then submits the
 * number and code together with the session id. On success, the stored login JSON and the
 * in-memory UserData receive the new number, and an EventBus BIND_MOBILE_SUCCESS event carries it
 * to other screens before this one finishes. The title comes from the launching bundle, so each
 * caller names the screen.
 */
package com.xp.hyt.ui.four.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.listener.OnGetCodeCallBack;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.ReciprocalUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.listener.LoadingErrorResultListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Changes the account's mobile number after an SMS code sent to the new number.
 */
public class BindMobileAct extends MyTitleBarActivity {

    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Set only from the bundle, so it is null if the Activity was started without the "title" key.
     */
    private String title;
    /**
     * Countdown helper, created in init and closed in onDestroy before super runs.
     */
    private ReciprocalUtil util;

    @Override
    protected int layoutResID() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initTitle() {
        setTitle(true, title);
    }

    @Override
    protected void init() {
        util = new ReciprocalUtil();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            title = bundle.getString("title");
        }
    }

    public static void actionStart(Context context, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        IntentUtil.intentToActivity(context, BindMobileAct.class, bundle);
    }

    @OnClick({R.id.tv_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                httpGetCode();
                break;
            case R.id.tv_submit:
                httpBindMobile();
                break;
        }
    }

    private void httpGetCode() {
        // Only emptiness is checked here; the format of the number is left to the server.
        if (NullUtil.checkEditNull(editMobile)) {
            showToast("请输入手机号");
            return;
        }
        // Code type 3: change of mobile (SetPayPswAct uses 2 for the pay password).
        HttpCenter.getInstance(this).getUserHttpTool().httpGetCode(EditUtil.getEditString(editMobile), 3,
                new LoadingErrorResultListener(this) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showToast("获取验证码成功");
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        getCode(tvCode);
                    }
                });
    }

    private void httpBindMobile() {
        // A null result means the input was rejected and nothing is sent. Otherwise index 0 is the
        // mobile number and index 1 is the code.
        String[] strEdit = EditUtil.getEditsString(this, editMobile, editCode);
        if (strEdit != null) {
            // Captured as final for the callback, which runs after the request and needs the
            // submitted number, not whatever the field holds by then.
            final String mobile = strEdit[0];
            HttpCenter.getInstance(this).getUserHttpTool().httpBindMobile(getSessionId(), mobile, strEdit[1],
                    new LoadingErrorResultListener(this) {
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {
                            showToast(obj.optString("desc"));
                            // The kept login JSON is patched as text, so its key order stays as SetPayPswAct expects.
                            SharedAccount account = SharedAccount.getInstance(BindMobileAct.this);
                            account.saveUserInfo(account.getUserInfo().replace("\"mobile\":\"" + UserData.getInstance().getMobile() + "\"",
                                    "\"mobile\":\"" + mobile + "\""));
                            // UserData is updated only after the stored JSON, because the replace
                            // above searches for the old number that UserData still holds at that
                            // point.
                            UserData.getInstance().setMobile(mobile);
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.BIND_MOBILE_SUCCESS, mobile));
                            finish();
                        }
                    });
        }
    }

    private void getCode(final TextView btnGetCode) {
        // Counts down from 60. Each tick shows a label such as 重新获取(59) and keeps the button
        // disabled and grey. onFinish restores the label, the colours and the enabled state.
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

    @Override
    protected void onDestroy() {
        // The countdown helper is closed before super.onDestroy, while the Activity and its views
        // still exist.
        util.closeReciprocal();
        super.onDestroy();
    }
}
