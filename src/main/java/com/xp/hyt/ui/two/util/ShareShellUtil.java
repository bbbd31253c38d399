/*
 * Sends one of three asset kinds to another account once the user enters a payment password.
 * share() stores the recipient, amount, ratio and kind in fields and opens the password dialog. A
 * submit with a non-empty password dismisses the dialog and dispatches by kind to shareJB, shareHB
 * or shareKC, and each of these reads the stored fields and the dialog's password box. On success
 * each method posts UPDATE_USER_HOME, opens ShareSuccessAct with summary rows and calls finish();
 * on failure it runs the listener's default error handling and then opens ExchangeFailAct.
 */
package com.xp.hyt.ui.two.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;
import com.xp.hyt.bean.DataBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.two.act.ExchangeFailAct;
import com.xp.hyt.ui.two.act.ShareShellAct;
import com.xp.hyt.ui.two.act.ShareSuccessAct;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * description：分享工具类
 */
public class ShareShellUtil extends XPBaseUtil {
    /**
     * param is the recipient's phone or ID, count the amount, and pex a percentage that only
     * shareKC sends; share() sets all of them before the dialog can trigger a request.
     */
    private String param;
    private String count;
    private String pex;
    /**
     * Assigned only when the dialog is built, so the three share methods depend on
     * showPaymentPwdDialog having run first.
     */
    private EditText edPaymentPwd;    //支付密码
    private ImageView imgClosePayment;
    private TextView tvSubmit;
    /**
     * Matched against ShareShellAct.GOLD, SEA and STOCK; any other value makes submit just close
     * the dialog and send nothing.
     */
    private int type;//分享类型

    public ShareShellUtil(Context context) {
        super(context);
    }

    //分享金贝
    public void shareJB() {
        // The password is read from the dialog's EditText when the request is sent, after the
        // dialog has already been dismissed.
        HttpCenter.getInstance(getContext()).getIntegralHttpTool().httpShareJB(getSessionId(), param, count,
                EditUtil.getEditString(edPaymentPwd), new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // Posted before the success screen opens, so subscribers that show the
                        // user's balances can refresh them.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_HOME));
                        List<DataBean> dataBeans = new ArrayList<>();
                        dataBeans.add(new DataBean("金贝数量", DoubleUtil.toFormatString(count)));
                        // The recipient is shown through StringUtil.hideMobile with 3 and 3 as
                        // arguments instead of as entered.
                        dataBeans.add(new DataBean("对方手机账号/ID", StringUtil.hideMobile(param, 3, 3)));
                        ShareSuccessAct.actionStart(getContext(), dataBeans);
                        finish();
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        // The default error handling runs first, and the failure screen then opens
                        // on top of it.
                        super.error(id, obj, data);
                        ExchangeFailAct.actionStart(getContext(), "分享结果", "分享失败");
                    }
                });
    }

    //分享海贝
    public void shareHB() {
        HttpCenter.getInstance(getContext()).getIntegralHttpTool().httpShareHB(getSessionId(), param, count,
                EditUtil.getEditString(edPaymentPwd), new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_HOME));
                        List<DataBean> dataBeans = new ArrayList<>();
                        dataBeans.add(new DataBean("海贝数量", DoubleUtil.toFormatString(count)));
                        dataBeans.add(new DataBean("对方手机账号/ID", StringUtil.hideMobile(param, 3, 3)));
                        ShareSuccessAct.actionStart(getContext(), dataBeans);
                        finish();
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        super.error(id, obj, data);
                        ExchangeFailAct.actionStart(getContext(), "分享结果", "分享失败");
                    }
                });
    }

    //分享积分
    public void share(int type, String param, String count, String pex) {
        // Nothing is sent here; the request waits until the user submits a password in the dialog.
        this.param = param;
        this.count = count;
        this.pex = pex;
        this.type = type;
        showPaymentPwdDialog();
    }

    //分享康币
    public void shareKC() {
        // Unlike the other two kinds, this request also sends pex.
        HttpCenter.getInstance(getContext()).getIntegralHttpTool().httpShareKC(getSessionId(), param, count, pex,
                EditUtil.getEditString(edPaymentPwd), new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_HOME));
                        List<DataBean> dataBeans = new ArrayList<>();
                        dataBeans.add(new DataBean("消费金额", "¥ " + DoubleUtil.toFormatString(count)));
                        dataBeans.add(new DataBean("分享比例", DoubleUtil.toFormatString(pex) + " %"));
                        // The shared amount is count × pex × 0.01, so pex is a percent: count
                        // "200" and pex "5" give 200 × 5 × 0.01 = 10. If either string fails to
                        // parse, only this row is left out and the success screen still opens.
                        try {
                            dataBeans.add(new DataBean("实际分享积分", DoubleUtil.toFormatString(Double.parseDouble(count) * Double.parseDouble(pex) * 0.01)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dataBeans.add(new DataBean("对方手机账号/ID", StringUtil.hideMobile(param, 3, 3)));
                        ShareSuccessAct.actionStart(getContext(), dataBeans);
                        finish();
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        super.error(id, obj, data);
                        ExchangeFailAct.actionStart(getContext(), "分享结果", "分享失败");
                    }
                });
    }

    /**
     * 支付弹窗
     */
    private void showPaymentPwdDialog() {
        MyUniversalDialog dialog = new MyUniversalDialog(getContext());
        // The layout must contain tv_submit, ed_payment_pwd and img_close, which
        // initPaymentDialogView looks up.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cin_bank_payment_pwd, null);
        initPaymentDialogView(dialogView, dialog);
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        // Tapping outside closes the dialog without sending anything, the same as the close icon.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void initPaymentDialogView(View dialogView, MyUniversalDialog dialog) {
        tvSubmit = dialogView.findViewById(R.id.tv_submit);
        edPaymentPwd = dialogView.findViewById(R.id.ed_payment_pwd);
        imgClosePayment = dialogView.findViewById(R.id.img_close);
        // One listener serves both buttons and tells them apart by view id.
        DialogChildViewClickListener clickListener = new DialogChildViewClickListener(dialog);
        tvSubmit.setOnClickListener(clickListener);
        imgClosePayment.setOnClickListener(clickListener);
    }

    class DialogChildViewClickListener implements View.OnClickListener {
        MyUniversalDialog dialog;
        int position;

        public DialogChildViewClickListener(MyUniversalDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_close:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_submit:
                    // An empty password shows a toast and keeps the dialog open so the user can
                    // try again.
                    if (NullUtil.checkEditNull(edPaymentPwd)) {
                        showToast(getContext().getString(R.string.input_payment_pwd));
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        switch (type) {
                            case ShareShellAct.GOLD:
                                shareJB();
                                break;
                            case ShareShellAct.SEA:
                                shareHB();
                                break;
                            case ShareShellAct.STOCK:
                                shareKC();
                                break;
                        }
                    }
                    break;
            }
        }
    }
}
