/*
 * Payment outcome screen: the "paymentResult" code from the launch Bundle picks a success or
 * failure icon and text. On success, the title bar's back action also opens the order list before
 * closing.
 */
package com.xp.hyt.ui.three;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.act.MyOrderAct;

public class PaymentResultAct extends MyTitleBarActivity {
    @BindView(R.id.img_payment)
    ImageView imgPayment;
    @BindView(R.id.tv_payment_result)
    TextView tvPaymentResult;
    /**
     * Starts as failure, so a missing Bundle or key shows the failure view.
     */
    private int paymentResult = FAILURE_PAYMENT;
    public static final int SUCCESSFUL_PAYMENT = 1;
    public static final int FAILURE_PAYMENT = 2;

    @Override
    protected int layoutResID() {
        return R.layout.activity_payment_result;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.payment_result));
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a successful payment opens MyOrderAct, passing 2; either way this screen
                // then closes.
                if (SUCCESSFUL_PAYMENT == paymentResult) {
                    MyOrderAct.actionStart(act, 2);
                }
                finish();
            }
        });
    }
    @Override
    protected void init() {
        // A code other than the two constants leaves the image and text as the layout defines
        // them.
        if (SUCCESSFUL_PAYMENT == paymentResult) {
            //支付成功
            showPaymentSuccessView();
        } else if (FAILURE_PAYMENT == paymentResult) {
            //支付失败
            showPaymentFailureView();
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            // Read here so that init can choose the view from the stored code.
            paymentResult = bundle.getInt("paymentResult", FAILURE_PAYMENT);
        }
    }

    /**
     * 显示支付成功UI
     */
    private void showPaymentSuccessView() {
        imgPayment.setImageResource(R.mipmap.a_81);
        tvPaymentResult.setText(getString(R.string.payment_successful));
    }

    /**
     * 显示支付失败UI
     */
    private void showPaymentFailureView() {
        imgPayment.setImageResource(R.mipmap.a_84);
        tvPaymentResult.setText(getString(R.string.payment_failure));
    }

    /**
     * Launcher; the key "paymentResult" must match what initData reads.
     */
    public static void actionStart(Context context, int paymentResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("paymentResult", paymentResult);
        IntentUtil.intentToActivity(context, PaymentResultAct.class, bundle);
    }
}
