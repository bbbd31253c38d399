/*
 * Lets the user pick Alipay, WeChat or balance payment for an order and starts that payment.
 * actionStart packs orderNo, needPay and upgrade into a Bundle under keys that initData reads
 * back; init then formats the amount for PayUtil.
 * Row taps keep at most one checkbox checked, and submit branches on that choice: the two
 * third-party ways ask XPOrderUtil for pay data and hand it to PayUtil, while balance opens
 * TransferAct. WeChat results arrive later as EventBus events, so the activity stays registered
 * from onCreate to onDestroy.
 */
package com.xp.hyt.ui.three;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.util.IntentUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.DataBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.act.SetPayPswAct;
import com.xp.hyt.ui.two.act.TransferAct;
import com.xp.hyt.utils.PayUtil;
import com.xp.hyt.utils.xp.XPOrderUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 选择支付方式
 */
public class ChoosePaymentWayAct extends MyTitleBarActivity {

    /**
     * Pay type codes passed to requestOrderPay; the balance branch of submit opens TransferAct
     * instead of calling it.
     */
    private static final int PAY_TYPE_ALIPAY  = 0;
    private static final int PAY_TYPE_WECHAT  = 1;
    private static final int PAY_TYPE_BALANCE = 2;
    private              PayUtil     payUtil;
    private              XPOrderUtil orderUtil;
    private              String      orderNo;
    /**
     * Amount text with the currency sign and spaces removed by initData, e.g. "¥ 12.50" is kept as
     * "12.50".
     */
    private              String      needPay;
    /**
     * Stays false when the two-argument actionStart was used.
     */
    private              boolean     upgrade;//是否是升级支付

    @BindView(R.id.cb_alipay)  CheckBox      cbAlipay;
    @BindView(R.id.cb_wechat)  CheckBox      cbWechat;
    @BindView(R.id.cb_balance) CheckBox      cbBalance;
    @BindView(R.id.ll_alipay)  LinearLayout  llAlipay;
    @BindView(R.id.ll_wechat)  LinearLayout  llWechat;
    @BindView(R.id.ll_balance) LinearLayout  llBalance;
    private                    TextView      tvSubmit;
    private                    EditText      edPaymentPwd;
    private                    ImageView     imgClosePayment;

    @Override
    protected int layoutResID() {
        return R.layout.activity_choose_payment_way;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.payment));
    }

    @Override
    protected void init() {
        payUtil = new PayUtil(this);
        orderUtil = new XPOrderUtil(this);
        List<DataBean> dataBeans = new ArrayList<>();
        // The summary holds one labelled row whose amount is formatted by DoubleUtil, so needPay
        // must already be filled and cleaned by initData.
        dataBeans.add(new DataBean("支付金额", DoubleUtil.toFormatString(needPay)));
        payUtil.setDataBeanList(dataBeans);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // With no bundle the three fields keep their defaults of null and false.
        if (bundle != null) {
            orderNo = bundle.getString("orderNo", "");
            needPay = bundle.getString("needPay", "");
            upgrade = bundle.getBoolean("upgrade", false);
            // Removes every "¥" and then every space, so "¥ 1 200.00" becomes "1200.00".
            needPay = needPay.replace("¥", "");
            needPay = needPay.replace(" ", "");
        }
    }

    public static void actionStart(Context context, String orderNo, String needPay, boolean upgrade) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("needPay", needPay);
        bundle.putBoolean("upgrade", upgrade);
        IntentUtil.intentToActivity(context, ChoosePaymentWayAct.class, bundle);
    }

    /**
     * Puts no upgrade key, so initData reads the default false.
     */
    public static void actionStart(Context context, String orderNo, String needPay) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("needPay", needPay);
        IntentUtil.intentToActivity(context, ChoosePaymentWayAct.class, bundle);
    }

    @OnClick({R.id.tv_submit, R.id.ll_wechat, R.id.ll_alipay, R.id.ll_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_wechat:
                // Each row toggles its own box; only when that leaves it checked are the other two
                // cleared. At most one box is checked, and tapping the checked row again leaves
                // none, which submit answers with a toast.
                cbWechat.setChecked(!cbWechat.isChecked());
                if (cbWechat.isChecked()) {
                    cbAlipay.setChecked(false);
                    cbBalance.setChecked(false);
                }
                break;
            case R.id.ll_alipay:
                cbAlipay.setChecked(!cbAlipay.isChecked());
                if (cbAlipay.isChecked()) {
                    cbWechat.setChecked(false);
                    cbBalance.setChecked(false);
                }
                break;
            case R.id.ll_balance:
                cbBalance.setChecked(!cbBalance.isChecked());
                if (cbBalance.isChecked()) {
                    cbAlipay.setChecked(false);
                    cbWechat.setChecked(false);
                }
                break;
        }
    }

    private void submit() {
        // Checked in the order Alipay, WeChat, balance; the row logic means only one can match.
        if (cbAlipay.isChecked()) {
            // Only getAlipayCallData does anything here, so the WeChat callback is left empty for
            // this request.
            orderUtil.requestOrderPay(getSessionId(), orderNo, PAY_TYPE_ALIPAY, new XPOrderUtil.RequestOrderPayCallBack() {
                @Override
                public void getAlipayCallData(String orderInfo) {
                    payUtil.startAlipayPay(orderInfo);
                }

                @Override
                public void getWechatCallData(JSONObject payData) {

                }
            });
        } else if (cbWechat.isChecked()) {
            // The WeChat result is not known when startWXPay returns; it comes back through
            // onWxPayResult.
            orderUtil.requestOrderPay(getSessionId(), orderNo, PAY_TYPE_WECHAT, new XPOrderUtil.RequestOrderPayCallBack() {
                @Override
                public void getAlipayCallData(String orderInfo) {

                }

                @Override
                public void getWechatCallData(JSONObject payData) {
                    payUtil.startWXPay(payData);
                }
            });
        } else if (cbBalance.isChecked()) {
            // TransferAct gets 2 for an upgrade order and 1 otherwise, along with the order number
            // and amount.
            if (upgrade) TransferAct.actionStart(this, orderNo, TransferAct.UPGRADE, needPay, null);
            else TransferAct.actionStart(this, orderNo, TransferAct.SHOPPING, needPay, null);
        } else {
            showToast("请选择支付方式...");
        }
    }

    /**
     * Builds the payment-password sheet, wires its buttons through initPaymentDialogView, anchors
     * it at the bottom and lets a tap outside close it.
     */
    private void showPaymentPwdDialog() {
        MyUniversalDialog dialog = new MyUniversalDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cin_bank_payment_pwd, null);
        initPaymentDialogView(dialogView, dialog);
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);//设置在底部显示
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void initPaymentDialogView(View dialogView, MyUniversalDialog dialog) {
        // The fields are reassigned each time a sheet is built, so the click listener always reads
        // the password box of the current sheet.
        tvSubmit = (TextView) dialogView.findViewById(R.id.tv_submit);
        edPaymentPwd = (EditText) dialogView.findViewById(R.id.ed_payment_pwd);
        imgClosePayment = (ImageView) dialogView.findViewById(R.id.img_close);
        DialogChildViewClickListener clickListener = new DialogChildViewClickListener(dialog);
        tvSubmit.setOnClickListener(clickListener);
        imgClosePayment.setOnClickListener(clickListener);
    }

    /**
     * Handles the confirm and close buttons of one password sheet; it holds that sheet so it can
     * dismiss it.
     */
    class DialogChildViewClickListener implements View.OnClickListener {

        MyUniversalDialog dialog;
        int               position;

        public DialogChildViewClickListener(MyUniversalDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    // An empty password only shows a toast and keeps the sheet open.
                    if (NullUtil.checkEditNull(edPaymentPwd)) {
                        showToast(getString(R.string.input_payment_pwd));
                        return;
                    }
                    // The sheet closes before the request, so the outcome is shown by
                    // PaymentResultAct or the set-password prompt rather than by the sheet.
                    if (dialog != null) dialog.dismiss();
                    HttpCenter.getInstance(ChoosePaymentWayAct.this).getOrderHttpTool().httpBalancePay(getSessionId(), orderNo, EditUtil.getEditString(edPaymentPwd), new LoadingErrorResultListener(ChoosePaymentWayAct.this) {
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {
                            // Result code 1 is also used for a successful WeChat payment in
                            // onWxPayResult.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_ORDER_SUCCESS));
                            PaymentResultAct.actionStart(ChoosePaymentWayAct.this.act, PaymentResultAct.SUCCESSFUL_PAYMENT);
                        }

                        @Override
                        public void error(int id, JSONObject obj, Object data) {
                            // The base handling runs first; after it, the error text decides
                            // between the set-password prompt and the failure page with code 2.
                            super.error(id, obj, data);
                            // Matches a description containing the phrase asking the user to set a
                            // payment password.
                            if (getDesc(obj).contains("设置支付密码")) {
                                ChoosePaymentWayAct.this.showDialog();
                            } else {
                                PaymentResultAct.actionStart(ChoosePaymentWayAct.this.act, PaymentResultAct.FAILURE_PAYMENT);
                            }

                        }
                    });
                    break;
                case R.id.img_close:
                    if (dialog != null) dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Prompts the user to set a payment password; the left button only closes the prompt.
     */
    private void showDialog() {
        MySpecificDialog dialog = new MySpecificDialog(this);
        dialog.initDialog("未设置支付密码，请设置后再支付", "取消", "去设置", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                // Opens SetPayPswAct without closing the prompt.
                SetPayPswAct.actionStart(ChoosePaymentWayAct.this);
            }
        });
        dialog.showDialog();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister in onDestroy so the bus stops delivering
        // events to this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it may start activities and finish this one directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(MessageEvent event) {
        // On WeChat success the result page opens with code 1 and this screen closes.
        if (MessageEvent.WX_PAY_SUCCESS == event.getId()) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_ORDER_SUCCESS));
            PaymentResultAct.actionStart(act, PaymentResultAct.SUCCESSFUL_PAYMENT);
            finish();
        }
        // On failure the result page opens with code 2, but this screen stays so another way can
        // be chosen.
        if (MessageEvent.WX_PAY_FAILURE == event.getId()) {
            PaymentResultAct.actionStart(act, PaymentResultAct.FAILURE_PAYMENT);
        }
        // This event only closes the screen without opening a result page.
        if (MessageEvent.CLOSE_APPLY_INTEGRAL == event.getId()) {
            finish();
        }
    }
}
