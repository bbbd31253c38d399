/*
 * Backs the sign-in screen: it marks signed days on a month calendar and today's weekday, sends
 * sign-in, record, status, gift-history and sign-address requests through HttpCenter's sign-in
 * tool, and shows the dialogs these lead to. Each request wraps its reply in a
 * LoadingErrorResultListener whose normal branch turns the JSON "data" field into a bean or number
 * and passes it to a caller-supplied callback, skipped when that callback is null. A refused
 * sign-in is routed by the numeric code in "data" to a no-consume popup, a certify dialog or a
 * plain message. Sharing joins showShareDialog, a lazily built ShareUtil, the dialog's click
 * listener and umShareListener, which writes the outcome to SignInAct.SHARE.
 */
package com.xp.hyt.ui.one.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.http.HttpCenter;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.utils.DateUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.calendar.MyCalendar;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.core.common.widget.popupwindow.BasePopupWindow;
import com.xp.hyt.R;
import com.xp.hyt.bean.AddressBean;
import com.xp.hyt.bean.GiftRecordRoot;
import com.xp.hyt.bean.IsSignBean;
import com.xp.hyt.bean.SignInDateBean;
import com.xp.hyt.bean.SignInDateRoot;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.act.CertifyAct;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.ui.one.act.SignInAct;
import com.xp.hyt.utils.ShareUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class XPSignInUtil extends XPBaseUtil {

    /**
     * Codes the server puts in the "data" field of a refused sign-in; the error branch of
     * requestSignIn picks which dialog or message to show from them.
     */
    private static final int NO_SET_ADDRESS_TYPE = 1; // 没有设置地址
    private static final int NO_CERTIFIED_TYPE = 2; // 没有认证
    private static final int NO_CONSUME_TYPE = 3; // 没有消费过
    private static final int CERTIFYING_TYPE = 4; // 正在认证
    private static final int CERTIFIED_FAILURE_TYPE = 5; // 认证失败
    /**
     * Replaced on every showShareDialog call, so dimissDialog only reaches the most recently built
     * share dialog.
     */
    private MyUniversalDialog dialog; // 分享对话框
    /**
     * Built on first use in showShareDialog and then reused; the share click listener calls it, so
     * it must exist before the dialog's buttons can be tapped.
     */
    private ShareUtil shareUtil; // 分享工具类
    /**
     * Created on the first requestAddressSign call and reused for later ones.
     */
    private XPAddressUtil addressUtil; // 签到地址工具类

    public XPSignInUtil(Context context) {
        super(context);
    }

    /**
     * 设置日历
     */
    public void setCalendar(MyCalendar signInCalendar, int shownYear, int shownMonth, List<SignInDateBean> signInDateBeans) {
        // With no records the chosen month is shown with no marks.
        if(null == signInDateBeans || 0 == signInDateBeans.size()) {
            signInCalendar.setYearMonth(shownYear, shownMonth, new ArrayList<Integer>());
            signInCalendar.remeasure();
            return;
        }

        // Year and month are overwritten by each parsed record in turn, so the last parseable
        // createTime decides the month shown and shownYear/shownMonth are not used here; days come
        // from all parsed records, e.g. times on the 3rd and the 15th give [3, 15].
        int size = signInDateBeans.size();
        List<Integer> signedDays = new ArrayList<>();
        int year = 0, month = 0;
        for(int i = 0; i < size; i++) {
            try {
                Calendar calendar = DateUtil.getCalander(signInDateBeans.get(i).getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1; // Calendar月份从0开始, 所以要加1
                signedDays.add(calendar.get(Calendar.DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The font size is set only on this branch; the empty-record branch leaves the calendar's
        // current size.
        signInCalendar.setFontSize(14);
        signInCalendar.setYearMonth(year, month, signedDays);
        signInCalendar.remeasure();
    }

    /**
     * 设置1~7（星期天到星期六）签到标记, 需要判断是否为当前时间
     */
    public void setDayOfWeek(int year, int month, ImageView imgRedSunday, ImageView imgRedMonday, ImageView imgRedTuesday, ImageView imgRedWednesday, ImageView imgRedThursday, ImageView imgRedFriday, ImageView imgRedSaturday) {
        // Only today's weekday is marked, and only when the shown year and month equal the current
        // ones; for any other month all seven marks are hidden.
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        if(currentYear == year && currentMonth == month) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0..6; a
            // Wednesday gives 4 - 1 = 3 and shows imgRedWednesday. This branch only turns one mark
            // on and leaves the other six as they were.
            switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                case 0: // 星期天
                    imgRedSunday.setVisibility(View.VISIBLE);
                    break;
                case 1: // 星期一
                    imgRedMonday.setVisibility(View.VISIBLE);
                    break;
                case 2: // 星期二
                    imgRedTuesday.setVisibility(View.VISIBLE);
                    break;
                case 3: // 星期三
                    imgRedWednesday.setVisibility(View.VISIBLE);
                    break;
                case 4: // 星期四
                    imgRedThursday.setVisibility(View.VISIBLE);
                    break;
                case 5: // 星期五
                    imgRedFriday.setVisibility(View.VISIBLE);
                    break;
                case 6: // 星期六
                    imgRedSaturday.setVisibility(View.VISIBLE);
                    break;
                default: // 星期天
                    imgRedSunday.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            imgRedSunday.setVisibility(View.GONE);
            imgRedMonday.setVisibility(View.GONE);
            imgRedTuesday.setVisibility(View.GONE);
            imgRedWednesday.setVisibility(View.GONE);
            imgRedThursday.setVisibility(View.GONE);
            imgRedFriday.setVisibility(View.GONE);
            imgRedSaturday.setVisibility(View.GONE);
        }
    }

    /**
     * 未登录提示去登陆
     */
    public void showToLoginDialog() {
        // The left button only closes the dialog; the right button opens the login screen without
        // dismissing it.
        final MySpecificDialog specificDialog = new MySpecificDialog(context);
        showToLoginDialog(specificDialog, new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                LoginAct.actionStart(context);
            }
        });
    }

    /**
     * 未登录提示去登陆
     */
    public void showToLoginDialogCenter() {
        // Single-button form: the center button opens the login screen.
        final MySpecificDialog specificDialog = new MySpecificDialog(context);
        showToLoginDialogCenter(specificDialog, new MySpecificDialog.MyDialogCenterCallBack() {
            @Override
            public void onCenterBtnFun() {
                LoginAct.actionStart(context);
            }
        });
    }

    /**
     * 显示去认证的提示框
     */
    public void showToCertifyDialog(String message) {
        // 显示跳转认证
        final MySpecificDialog specificDialog = new MySpecificDialog(context);
        // Both certify codes of a refused sign-in (2 and 5) end here with the server's desc text
        // as the message; the right button opens CertifyAct and then closes the dialog.
        specificDialog.initDialog(message,
                "取消", "前往认证", new MySpecificDialog.MyDialogCallBack() {
                    @Override
                    public void onLeftBtnFun() {
                        specificDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnFun() {
                        CertifyAct.actionStart(context);
                        specificDialog.dismiss();
                    }
                });
        specificDialog.showDialog();
    }

    /**
     * 显示未消费提示框
     */
    public void showNoConsumeView() {
        // The width calculation below casts context to Activity, so calling this with a
        // non-Activity context throws ClassCastException.
        final BasePopupWindow popupWindow = new BasePopupWindow(context);
        View popView = LayoutInflater.from(context).inflate(R.layout.dialog_no_consume, null);
        initPopView(popupWindow, popView);
        popupWindow.setContentView(popView);
        // 计算显示大小
        int dialogWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - PixelsTools.dip2Px(context, 128);
        popupWindow.setWidth(dialogWidth);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化提示框
     */
    private void initPopView(final BasePopupWindow popupWindow, View popView) {
        // Fills the layout for the no-consume case: the title is hidden and the message and both
        // button labels come from string resources.
        TextView tvTitle = (TextView) popView.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) popView.findViewById(R.id.tv_message);
        TextView tvLeft = (TextView) popView.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) popView.findViewById(R.id.tv_right);
        View lineHorizontal = popView.findViewById(R.id.view_line_horizontal);
        View lineVertical = popView.findViewById(R.id.view_center);
        tvTitle.setVisibility(View.GONE);
        tvMessage.setText(context.getString(R.string.no_consume_tip));
        tvLeft.setText(context.getString(R.string.cancel));
        tvRight.setText(context.getString(R.string.consume));
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consume button closes the popup and then calls the inherited finish().
                popupWindow.dismiss();
                finish();
            }
        });
        // Both divider lines and all three texts are set to white here.
        setBackgroundWhiteColor(Color.WHITE, lineHorizontal, lineVertical);
        setTextWhiteColor(Color.WHITE, tvMessage, tvLeft, tvRight);
    }

    /**
     * Applies whichever color is passed to each view; with no views given it does nothing.
     */
    private void setBackgroundWhiteColor(int color, View...childViews) {
        for (View childView : childViews) {
            childView.setBackgroundColor(color);
        }
    }

    private void setTextWhiteColor(int color, TextView...childViews) {
        for (TextView childView : childViews) {
            childView.setTextColor(color);
        }
    }

    // -----------------------------------------请求参数-------------------------------

    /**
     * 查询用户签到记录
     */
    public void requestSignInRecord(String sessionId, String month, final RequsestSignInRecordCallback callback) {
        // The month string is passed to the HTTP tool as given; the reply's "data" object is
        // mapped to SignInDateRoot with Gson only when a callback is present.
        HttpCenter.getInstance(context).getSignInHttpTool().httpSignInRecord(sessionId, month, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if(null != callback) {
                    SignInDateRoot root = GsonUtil.gsonToBean(obj.optJSONObject("data"), SignInDateRoot.class);
                    callback.success(root);
                }
            }
        });
    }

    /**
     * 查询是否签到
     */
    public void requestIsSign(String sessionId, final RequsestIsSignCallback callback) {
        // The reply's "data" object becomes an IsSignBean for the callback; with a null callback
        // the reply is not parsed.
        HttpCenter.getInstance(context).getSignInHttpTool().httpIsSign(sessionId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if(null != callback) {
                    IsSignBean bean = GsonUtil.gsonToBean(obj.optJSONObject("data"), IsSignBean.class);
                    callback.success(bean);
                }
            }
        });
    }

    /**
     * 签到
     */
    public void requestSignIn(String sessionId, final RequestSignInCallback callback) {
        // The server's desc is shown first, then the integer in "data" is handed on as integral;
        // optInt gives 0 when "data" is missing or not a number. Both steps are skipped when
        // callback is null.
        HttpCenter.getInstance(context).getSignInHttpTool().httpSignIn(sessionId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if(null != callback) {
                    showDesc(obj);
                    int integral = obj.optInt("data");
                    callback.success(integral);
                }
            }

            @Override
            public void error(int id, JSONObject obj, Object data) {
                // optInt gives 0 when "data" is missing, which matches no code, so nothing is
                // shown. Codes 1 and 4 show the desc text, 2 and 5 open the certify dialog and 3
                // opens the no-consume popup; the callback is never called on this path.
                int unableSignType = obj.optInt("data");
                if (NO_CONSUME_TYPE == unableSignType) {
                    showNoConsumeView();
                } else if (NO_SET_ADDRESS_TYPE == unableSignType) {
                    showDesc(obj);
                } else if (NO_CERTIFIED_TYPE == unableSignType) {
                    showToCertifyDialog(obj.optString("desc"));
                } else if (CERTIFYING_TYPE == unableSignType) {
                    showDesc(obj);
                } else if (CERTIFIED_FAILURE_TYPE == unableSignType) {
                    showToCertifyDialog(obj.optString("desc"));
                }
            }
        });
    }

    /**
     * Called only on the normal reply path, with the parsed record root.
     */
    public interface RequsestSignInRecordCallback {
        void success(SignInDateRoot root);
    }

    /**
     * Called only on the normal reply path, with the parsed sign status.
     */
    public interface RequsestIsSignCallback {
        void success(IsSignBean bean);
    }

    /**
     * Receives the integer from the successful sign-in reply's "data" field.
     */
    public interface RequestSignInCallback {
        void success(int integral);
    }

    /**
     * 分享
     */
    public void showShareDialog() {
        // ShareUtil is created before initShareDialogView, so the click listener always has an
        // instance when a share row is tapped.
        if(null == shareUtil) {
            shareUtil = new ShareUtil(context);
        }
        dialog = new MyUniversalDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.popwindow_goods_share, null);
        initShareDialogView(dialogView);
        // Anchored center-bottom and dismissed by a touch outside it.
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 隐藏分享框
     */
    public void dimissDialog() {
        // Does nothing when no share dialog has been built yet or the latest one is already
        // hidden.
        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 初始化分享对话框视图
     */
    private void initShareDialogView(View dialogView) {
        ImageView imgClose = (ImageView) dialogView.findViewById(R.id.img_close);
        RelativeLayout rlWechat = (RelativeLayout) dialogView.findViewById(R.id.rl_wechat);
        RelativeLayout rlWechatMoments = (RelativeLayout) dialogView.findViewById(R.id.rl_wechat_moments);
        RelativeLayout rlSina = (RelativeLayout) dialogView.findViewById(R.id.rl_sina);
        RelativeLayout rlLink = (RelativeLayout) dialogView.findViewById(R.id.rl_link);
        // The link row is hidden, so only close, WeChat, Moments and Weibo can be tapped; a tap on
        // close falls to the listener's default branch after the dialog is dismissed.
        rlLink.setVisibility(View.GONE);
        DialogViewClickListener listener = new DialogViewClickListener();
        imgClose.setOnClickListener(listener);
        rlWechat.setOnClickListener(listener);
        rlWechatMoments.setOnClickListener(listener);
        rlSina.setOnClickListener(listener);
        rlLink.setOnClickListener(listener);
    }

    /**
     * 分享弹框监听
     */
    class DialogViewClickListener implements View.OnClickListener{

        /**
         * Built once in the constructor, i.e. each time a share dialog is built, from the
         * DataConfig values of that moment.
         */
        String shareLink;

        public DialogViewClickListener() {
            // 包含邀请码的注册链接
            String invitationCode = DataConfig.SHARE_INVITATION_CODE;
            // With an invitation code such as ABC the link becomes SHARE_REGISTER_LINK +
            // "?invitationCode=ABC"; with a null or empty code the bare register link is used.
            if(!TextUtils.isEmpty(invitationCode)) {
                shareLink = DataConfig.SHARE_REGISTER_LINK + "?invitationCode=" + invitationCode;
            } else {
                shareLink = DataConfig.SHARE_REGISTER_LINK;
            }
        }

        @Override
        public void onClick(View v) {
            // Every click, close included, dismisses the dialog first; only the three share rows
            // do anything more.
            dimissDialog();
            switch (v.getId()) {
                case R.id.rl_wechat: // 分享到微信
                    // The target app's package must be installed, otherwise a toast asks the user
                    // to install it. All three targets share the same link, title, logo and text
                    // and report back through umShareListener.
                    if (shareUtil.checkAppInstall("com.tencent.mm")) {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN, shareLink,
                                "海逸通", R.mipmap.logo, "欢迎加入海逸通",
                                umShareListener);
                    } else {
                        showToast("请先安装微信!");
                    }

                    break;
                case R.id.rl_wechat_moments: // 分享到朋友圈
                    if (shareUtil.checkAppInstall("com.tencent.mm")) {
                        shareUtil.shareUrl(SHARE_MEDIA.WEIXIN_CIRCLE, shareLink,
                                "海逸通", R.mipmap.logo, "欢迎加入海逸通",
                                umShareListener);
                    } else {
                        showToast("请先安装微信!");
                    }
                    break;
                case R.id.rl_sina: // 分享到新浪微博
                    if (shareUtil.checkAppInstall("com.sina.weibo")) {
                        shareUtil.shareUrl(SHARE_MEDIA.SINA, shareLink,
                                "海逸通", R.mipmap.logo, "欢迎加入海逸通",
                                umShareListener);
                    } else {
                        showToast("请先安装微博!");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gets both the raw reply and the parsed gift-record root, so callers can read fields outside
     * "data".
     */
    public interface RequestGiftHistoryCallback {
        void success(JSONObject obj, GiftRecordRoot root);
    }

    /**
     * 查询用户礼品记录
     */
    public void requestGiftHistory(String sessionId, int pageNumber, int pageSize, final RequestGiftHistoryCallback callback) {
        // Page values are sent as strings, e.g. pageNumber 2 and pageSize 10 become "2" and "10";
        // parsing and the callback are skipped when callback is null.
        HttpCenter.getInstance(context).getSignInHttpTool().httpGiftHistory(sessionId, String.valueOf(pageNumber), String.valueOf(pageSize), new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if(null != callback) {
                    GiftRecordRoot root = GsonUtil.gsonToBean(obj.optJSONObject("data"), GiftRecordRoot.class);
                    callback.success(obj, root);
                }
            }
        });
    }

    /**
     * SignInAct.SHARE is set to true when a share finishes, and reset to false on error or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Nothing happens at share start; SignInAct.SHARE changes only on result, error or cancel.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            SignInAct.SHARE = true;
            if (share_media != SHARE_MEDIA.SINA) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SignInAct.SHARE = false;
            // String concatenation turns a null throwable message into the text "null" in the
            // toast.
            Toast.makeText(context, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SignInAct.SHARE = false;
            Toast.makeText(context, "分享已取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 查询签到地址
     */
    public void requestAddressSign(String sessionId, RequestAddressSignCallback callback) {
        // The callback is forwarded unchanged, so the XPAddressUtil request reports its
        // AddressBean through this class's callback type.
        if(null == addressUtil) {
            addressUtil = new XPAddressUtil(context);
        }
        addressUtil.requestAddressSign(sessionId, callback);
    }

    public interface RequestAddressSignCallback {
        void success(AddressBean address);
    }

    /**
     * 设置签到地址
     */
    public void requestAddressSignSet(String sessionId, int addressId, final RequestAddressSignSetCallback callback) {
        // The address id is sent as given; success carries no data, and nothing runs on it when
        // callback is null.
        HttpCenter.getInstance(context).getSignInHttpTool().httpSetSignAddress(sessionId, addressId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if(null != callback) {
                    callback.success();
                }
            }
        });
    }

    public interface RequestAddressSignSetCallback {
        void success();
    }
}
