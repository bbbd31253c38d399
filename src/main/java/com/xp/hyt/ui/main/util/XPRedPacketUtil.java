/*
 * Loads the signed-in user's profile into a set of caller-supplied views, offers a dialog for
 * sharing a registration link, and fetches red packet center data. Profile data reaches this class
 * only through requestUserInfo, whose success handler stores it in infoBean. requestShare,
 * turnToInvitationCodeAct and getInfoBean all read that field, so they have no data until a
 * profile request has succeeded. The share dialog, the share helper and a shared click listener
 * work together through the dialog and shareUtil fields. The red packet request is separate and
 * passes its parsed result straight to a callback.
 */
package com.xp.hyt.ui.main.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.http.okhttp.SimpleErrorResultListener;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;
import com.xp.hyt.bean.RedPacketBean;
import com.xp.hyt.bean.UserInfoBean;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.ui.four.util.XPUserInfoUtil;
import com.xp.hyt.ui.two.act.InvitationCodeAct;
import com.xp.hyt.utils.ShareUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPRedPacketUtil extends XPBaseUtil {

    /**
     * Holds the profile from the last successful requestUserInfo reply. It is null until then, and
     * it becomes null again if a reply delivers a null bean, because it is assigned before any
     * null check.
     */
    private UserInfoBean infoBean;

    public XPRedPacketUtil(Context context) {
        super(context);
    }

    //分享
    private ShareUtil shareUtil;

    /**
     * Does nothing while infoBean or its extension is missing. Otherwise it opens the share dialog
     * with the registration link, adding the user's invitation code as a query parameter when
     * there is one.
     */
    public void requestShare() {
        if (infoBean != null && infoBean.getUserExtend() != null) {
            String code = infoBean.getUserExtend().getInvitationCode();
            // A code of " AB12 " is trimmed to "AB12", which gives SHARE_REGISTER_LINK +
            // "?invitationCode=AB12". A null, empty or all-space code leaves the plain link.
            if (code == null) {
                code = "";
            } else {
                code = code.trim();
            }
            if (!TextUtils.isEmpty(code)) {
                showShareDialog(DataConfig.SHARE_REGISTER_LINK + "?invitationCode=" + code);
            } else {
                showShareDialog(DataConfig.SHARE_REGISTER_LINK);
            }
        }
    }

    /**
     * Each call to showShareDialog replaces this with a new dialog, so dimissDialog and the
     * listener only reach the most recent one.
     */
    private MyUniversalDialog dialog;

    private void showShareDialog(String shareLink) {
        // Created before the listener is attached, because onClick calls shareUtil without a null
        // check.
        if (shareUtil == null) {
            shareUtil = new ShareUtil(context);
        }
        dialog = new MyUniversalDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.popwindow_goods_share, null);
        initShareDialogView(dialogView, shareLink);
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Safe to call when no dialog was ever shown or when the dialog is already hidden.
     */
    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void initShareDialogView(View dialogView, String shareLink) {
        ImageView imgClose = (ImageView) dialogView.findViewById(R.id.img_close);
        RelativeLayout rlWechat = (RelativeLayout) dialogView.findViewById(R.id.rl_wechat);
        RelativeLayout rlWechatMoments = (RelativeLayout) dialogView.findViewById(R.id.rl_wechat_moments);
        RelativeLayout rlSina = (RelativeLayout) dialogView.findViewById(R.id.rl_sina);
        RelativeLayout rlLink = (RelativeLayout) dialogView.findViewById(R.id.rl_link);


        // One listener instance serves all five views and tells them apart by view id. The link it
        // holds is fixed when the dialog is built.
        ShareDialogViewClickListener listener = new ShareDialogViewClickListener(NullUtil.checkNull(shareLink));
        imgClose.setOnClickListener(listener);
        rlWechat.setOnClickListener(listener);
        rlWechatMoments.setOnClickListener(listener);
        rlSina.setOnClickListener(listener);
        rlLink.setOnClickListener(listener);
    }

    /**
     * This is an inner, non-static class, so it reads the outer dialog, shareUtil and context
     * fields at click time rather than copying them.
     */
    class ShareDialogViewClickListener implements View.OnClickListener {
        String shareLink;

        public ShareDialogViewClickListener(String shareLink) {
            this.shareLink = shareLink;
        }

        @Override
        public void onClick(View v) {
            // Every branch closes the dialog before acting. A click on any view id not listed here
            // does nothing.
            switch (v.getId()) {
                case R.id.img_close:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.rl_wechat:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Sharing goes ahead only if the target app's package is installed. Otherwise
                    // a toast asks the user to install it, and no share is attempted.
                    if (shareUtil.checkAppInstall("com.tencent.mm")) {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN, shareLink, "海逸通", R.mipmap.logo, "欢迎加入海逸通");
                    } else {
                        showToast("请先安装微信!");
                    }
                    break;
                case R.id.rl_wechat_moments:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (shareUtil.checkAppInstall("com.tencent.mm")) {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, shareLink, "海逸通", R.mipmap.logo, "欢迎加入海逸通");
                    } else {
                        showToast("请先安装微信!");
                    }
                    break;
                case R.id.rl_sina:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (shareUtil.checkAppInstall("com.sina.weibo")) {
                        shareUtil.shareUrl(SHARE_MEDIA.SINA, shareLink, "海逸通", R.mipmap.logo, "欢迎加入海逸通");
                    } else {
                        showToast("请先安装微博!");
                    }

                    break;
                case R.id.rl_link:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Copies the share link to the system clipboard instead of opening a share
                    // target.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(shareLink);
                    showToast("复制分享注册页面的链接成功");
                    break;
            }
        }
    }

    /**
     * Returns null until a profile request has succeeded.
     */
    public UserInfoBean getInfoBean() {
        return infoBean;
    }


    private XPUserInfoUtil userInfoUtil;

    /**
     * Requests the profile for the current session without a loading dialog and fills the given
     * views when the reply arrives. Nothing is updated if the reply or its user extension is null.
     * The context must be an Activity, since it is cast to one before the head image is loaded.
     */
    public void requestUserInfo(final TextView tvRole, final ImageView imgRedVip, final TextView tvUpgrade, final ImageView circleImgHead,
                                final TextView tvNickName, final TextView tvJB, final TextView tvHB, final TextView tvGX, final TextView tvKC,
                                final TextView tvKX, final LinearLayout llStock) {
        if (userInfoUtil == null) {
            userInfoUtil = new XPUserInfoUtil(context);
        }
        userInfoUtil.requestUserInfoNoLoadingDialog(UserData.getInstance().getSessionId(), new XPUserInfoUtil.RequestUserInfoCallBack() {
            @Override
            public void success(UserInfoBean userInfoBean) {
                // Stored even when the reply is null, so later readers see the latest reply as it
                // is.
                infoBean = userInfoBean;
                if (userInfoBean != null && userInfoBean.getUserExtend() != null) {
                    // Types 0, 1 and 2 map to member, shop owner and agent. Any other type leaves
                    // the role views as they were.
                    switch (userInfoBean.getType()) {
                        case 0:
                            setRole(tvRole, imgRedVip, tvUpgrade, "会员");
                            break;
                        case 1:
                            setRole(tvRole, imgRedVip, tvUpgrade, "店主");
                            break;
                        case 2:
                            setRole(tvRole, imgRedVip, tvUpgrade, "代理");
                            break;
                    }
                    // The head path is appended to the image base URL, so a null head produces a
                    // URL ending in "null" and falls back to the placeholder. A reply that comes after
                    // the screen is destroyed loads no image, as Glide refuses a destroyed activity.
                    if (!((Activity) context).isDestroyed()) {
                        GlideUtil.loadImage(context, BaseCloudApi.SERVLET_URL_IMAGE2 + userInfoBean.getUserExtend().getHead(), R.mipmap.a28, R.mipmap.a28, circleImgHead);
                    }

                    // Falls back to the mobile number when the nickname is null or empty.
                    if (!TextUtils.isEmpty(userInfoBean.getUserExtend().getNick())) {
                        tvNickName.setText(userInfoBean.getUserExtend().getNick());
                    } else {
                        tvNickName.setText(userInfoBean.getMobile());
                    }
                    // Written to a static config field, so the invitation code is visible outside
                    // this class after each successful reply.
                    DataConfig.SHARE_INVITATION_CODE = NullUtil.checkNull(userInfoBean.getUserExtend().getInvitationCode());

                    // Each balance goes through DoubleUtil.toFormatString before display.
                    tvJB.setText(DoubleUtil.toFormatString(userInfoBean.getJb()));
                    tvHB.setText(DoubleUtil.toFormatString(userInfoBean.getHb()));
                    tvGX.setText(DoubleUtil.toFormatString(userInfoBean.getGxIntegral()));

                    tvKC.setText(DoubleUtil.toFormatString(userInfoBean.getKcIntegral()));//库存积分

                    tvKX.setText(DoubleUtil.toFormatString(userInfoBean.getKxIntegral()));//可销积分

                    // The stock row is hidden for type 0 and shown for every other type, including
                    // types the role switch ignores.
                    if (infoBean != null) {
                        if (infoBean.getType() == 0) {
                            llStock.setVisibility(View.GONE);
                        } else {
                            llStock.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llStock.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Falls back to the data-error toast when the profile has not been loaded yet.
     */
    public void turnToInvitationCodeAct() {
        if (infoBean != null && infoBean.getUserExtend() != null) {
            InvitationCodeAct.actionStart(context, infoBean.getUserExtend().getInvitationCode());
        } else {
            showDataErrorToast();
        }
    }


    /**
     * The upgrade prompt is shown for any role other than shop owner or agent. For example, "会员"
     * shows it and "代理" hides it. The VIP image is hidden in every case.
     */
    private void setRole(TextView tvRole, ImageView imgRedVip, TextView tvUpgrade, String roleStr) {
        if (!"店主".equals(roleStr) && !"代理".equals(roleStr)) {
            tvUpgrade.setVisibility(View.VISIBLE);
        } else {
            tvUpgrade.setVisibility(View.GONE);
        }
        tvRole.setVisibility(View.VISIBLE);
        tvRole.setText(roleStr);
        imgRedVip.setVisibility(View.GONE);
    }


    /**
     * Only the normal reply path is handled here. Error handling is left to
     * SimpleErrorResultListener, and a null callback means the reply is not parsed at all.
     */
    public void requestRedPacketCenter(String sessionId, final RequestRedPacketCenterCallback callback) {
        HttpCenter.getInstance(context).getRedPacketHttpTool().httpRedPacketCenter(sessionId, new SimpleErrorResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object data) {

                if (callback != null) {
                    // Parses the "data" object of the reply into a RedPacketBean and passes it on.
                    RedPacketBean redPacketBean = GsonUtil.gsonToBean(obj.optJSONObject("data"), RedPacketBean.class);
                    callback.success(redPacketBean);
                }
            }
        });
    }

    /**
     * Receives the parsed red packet center data on a normal reply.
     */
    public interface RequestRedPacketCenterCallback {
        public void success(RedPacketBean redPacketBean);
    }


}
