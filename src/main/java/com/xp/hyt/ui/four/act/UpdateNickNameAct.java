/*
 * Edits the user's nickname, starting from the value in the launching bundle. Tapping the title
 * bar's right button sends the non-empty name together with the bundle's sex value. On success it
 * posts an UPDATE_NICK_SUCCESS event carrying the new name and closes. init reads nickName, so
 * initData must have run before it.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.util.XPAlterUserInfoUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe: 修改用户昵称
 */
public class UpdateNickNameAct extends MyTitleBarActivity {

    private XPAlterUserInfoUtil alterUserInfoUtil;

    @BindView(R.id.ed_nick_name)
    EditText edNickName;

    private String nickName;
    /**
     * Taken from the bundle and sent back as-is with the new nickname.
     */
    private int sex;

    @Override
    protected int layoutResID() {
        return R.layout.activity_update_nick_name;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.update_nick_name), getString(R.string.sure));
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInfo()) {
                    final String nick = edNickName.getText().toString();
                    alterUserInfoUtil.alterUserInfo(getSessionId(), nick, null, sex, null, new XPAlterUserInfoUtil.AlterUserInfoCallBack() {
                        @Override
                        public void success(String result) {
                            // Posts the name read at click time, not a value returned by the
                            // server.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_NICK_SUCCESS, nick));
                            finish();
                        }
                    });
                }
            }
        });
    }

    private boolean checkInfo() {

        // Any character counts, so a name made only of spaces passes.
        return edNickName.getText().length() > 0;
    }

    @Override
    protected void init() {
        alterUserInfoUtil = new XPAlterUserInfoUtil(this);
        edNickName.setText(nickName);
        // Puts the cursor at the end of the preset name.
        edNickName.setSelection(nickName.length());
    }

    @Override
    protected void initData(Bundle bundle) {
        // These defaults cover a null bundle, while getString's default and getInt's zero cover
        // missing keys.
        nickName = "";
        sex = 0;
        if (bundle != null) {
            nickName = bundle.getString("nickName", "");
            sex = bundle.getInt("sex");
        }
        super.initData(bundle);
    }

    public static void actionStart(Context context, Bundle bundle) {
        IntentUtil.intentToActivity(context, UpdateNickNameAct.class, bundle);
    }
}
