/*
 * Handles cash withdrawal and a two-step jb exchange. requestWithDraw sends a withdrawal in one
 * request and opens a success or failure screen. requestExchange stores its arguments and sends
 * the exchange; on success it keeps the returned JBExchangeBean and shows a password dialog with
 * the amount and fee. Submitting a non-empty password calls requestPayPsw, which confirms the
 * exchange by its id and shows a summary before finish(). requestBankCardList fetches the user's
 * cards for choosing a target.
 */
package com.xp.hyt.ui.two.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;
import com.xp.hyt.bean.DataBean;
import com.xp.hyt.bean.JBExchangeBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.util.XPBankCardUtil;
import com.xp.hyt.ui.two.act.ExchangeFailAct;
import com.xp.hyt.ui.two.act.ExchangeSuccessAct;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawCashUtil extends XPBaseUtil {

    /**
     * Created on the first requestBankCardList call and reused after that.
     */
    private XPBankCardUtil bankCardUtil;
    /**
     * Set only by requestExchange's success callback; requestPayPsw and the dialog setup read its
     * id, jb and mJb, so both must come after a successful exchange request.
     */
    private JBExchangeBean jbExchangeBean;

    public WithdrawCashUtil(Context context) {
        super(context);
    }

    public void requestBankCardList(XPBankCardUtil.RequestBankCardListCallBack callBack) {
        if (bankCardUtil == null) {
            bankCardUtil = new XPBankCardUtil(context);
        }
        // Requests page 1 with 10 cards, using the session from UserData rather than a
        // caller-supplied one.
        bankCardUtil.requestBankCardList(UserData.getInstance().getSessionId(), 1, 10, callBack);
    }

    public void requestWithDraw(String sessionId, int cardId, String money) {
        HttpCenter.getInstance(context).getWithdrawCashHttpTool()
                .httpWithdrawCash(sessionId, cardId, money, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // Success passes an empty row list and, unlike requestPayPsw, does not
                        // call finish(), so the current screen stays open.
                        ExchangeSuccessAct.actionStart(getContext(), new ArrayList<DataBean>());
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        super.error(id, obj, data);
                        ExchangeFailAct.actionStart(getContext(), "兑换", "兑换失败");
                    }
                });
    }

    private TextView tvSubmit;
    private TextView tvMoney;
    private TextView tvMoneyLost;
    private EditText edPaymentPwd;    //支付密码
    private ImageView imgClosePayment;

    /**
     * requestExchange stores these so that requestPayPsw, called later from the dialog, can reuse
     * the session and show the address.
     */
    private String sessionId;
    private String money;
    private double exchangeJbPex;
    private String address;

    public void requestExchange(String sessionId, int cardId, String money, double exchangeJbPex, String address) {
        this.sessionId = sessionId;
        this.money = money;
        this.exchangeJbPex = exchangeJbPex;
        this.address = address;
        HttpCenter.getInstance(context).getIntegralHttpTool()
                .httpExchangeJB(sessionId, String.valueOf(cardId), money, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        jbExchangeBean = GsonUtil.gsonToBean(obj.optJSONObject("data"), JBExchangeBean.class);
                        // If "data" is missing or does not parse, no dialog appears and the
                        // exchange goes no further.
                        if (jbExchangeBean != null) {
                            showPaymentPwdDialog();
                        }
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        super.error(id, obj, data);
                        ExchangeFailAct.actionStart(getContext(), "兑换", "兑换失败");
                    }
                });
    }

    public void requestPayPsw(String psw) {
        HttpCenter.getInstance(context).getIntegralHttpTool()
                .httpExchangeValidPayPassword(sessionId, String.valueOf(jbExchangeBean.getId()), psw, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        List<DataBean> dataBeans = new ArrayList<>();
                        // The rows repeat what the dialog showed: the amount, the fee from getmJb,
                        // and the stored address.
                        dataBeans.add(new DataBean("兑换数量", DoubleUtil.toFormatString(jbExchangeBean.getJb()) + "金贝"));
                        dataBeans.add(new DataBean("手续费", DoubleUtil.toFormatString(jbExchangeBean.getmJb()) + "金贝"));
                        dataBeans.add(new DataBean("到账钱包地址", address));
                        ExchangeSuccessAct.actionStart(getContext(), dataBeans);
                        finish();
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        super.error(id, obj, data);
                        ExchangeFailAct.actionStart(getContext(), "兑换", "兑换失败");
                    }
                });
    }

    /**
     * 支付弹窗
     */
    private void showPaymentPwdDialog() {
        MyUniversalDialog dialog = new MyUniversalDialog(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_jb_payment_pwd, null);
        initPaymentDialogView(dialogView, dialog);
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void initPaymentDialogView(View dialogView, MyUniversalDialog dialog) {
        tvSubmit = dialogView.findViewById(R.id.tv_submit);
        tvMoney = dialogView.findViewById(R.id.tv_money);
        tvMoneyLost = dialogView.findViewById(R.id.tv_money_lost);
        edPaymentPwd = dialogView.findViewById(R.id.ed_payment_pwd);
        imgClosePayment = dialogView.findViewById(R.id.img_close);
        DialogChildViewClickListener clickListener = new DialogChildViewClickListener(dialog);
        tvSubmit.setOnClickListener(clickListener);
        imgClosePayment.setOnClickListener(clickListener);
        // The dialog shows the amount to exchange and, on a separate line, the extra fee charged
        // on top of it.
        tvMoney.setText(DoubleUtil.toFormatString(jbExchangeBean.getJb()) + "金贝");
        tvMoneyLost.setText("额外扣除手续费" + DoubleUtil.toFormatString(jbExchangeBean.getmJb()) + "金贝");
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
                    // An empty password shows a toast and keeps the dialog open; otherwise the
                    // dialog closes before the check is sent.
                    if (NullUtil.checkEditNull(edPaymentPwd)) {
                        showToast(getContext().getString(R.string.input_payment_pwd));
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        requestPayPsw(EditUtil.getEditString(edPaymentPwd));
                    }
                    break;
            }
        }
    }
}
