/*
 * Shows the user's invitation code as text and as a QR code of the registration share link
 * carrying it, and copies the code to the clipboard on request. actionStart passes the code in the
 * bundle, initData stores it, and init renders both views from that field.
 */
package com.xp.hyt.ui.two.act;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.code.QRCode;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.config.change.DataConfig;

/**
 * @description:  ### 邀请码
 */
public class InvitationCodeAct extends MyTitleBarActivity {


    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    private String code;

    @Override
    protected int layoutResID() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "邀请码");

    }

    @Override
    protected void init() {
        // The code is passed through NullUtil.checkNull before display, while the QR code below
        // uses the raw field.
        tvInvitationCode.setText("我的邀请码："+ NullUtil.checkNull(code));
          try {
                // The QR content is the share link with the code as its invitationCode query
                // parameter, drawn at 200 dp converted to pixels.
                ivCode.setImageBitmap(QRCode.createQRCode(DataConfig.SHARE_REGISTER_LINK + "?invitationCode=" + code, PixelsTools.dip2Px(this, 200)));
            } catch (WriterException e) {
                // On an encoding failure the trace is printed and no bitmap is set.
                e.printStackTrace();
            }

    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        code = bundle.getString("code");
    }
    public static void actionStart(Context context, String code){
        Bundle bundle=new Bundle();
        bundle.putString("code", code);
        IntentUtil.intentToActivity(context, InvitationCodeAct.class, bundle);
    }

    @OnClick(R.id.tv_copy)
    public void onViewClicked() {
        // A null or empty code is not copied; the user gets a toast instead.
        if(TextUtils.isEmpty(code)){
            showToast("无效复制");
        }
        else{
            ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
              cm.setText(code);
            this.showToast("复制邀请码成功");
        }

    }

}
