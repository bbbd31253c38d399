/*
 * Screen for claiming points and paying for them by Alipay, WeChat or account balance. init has
 * ApplyIntegralUtil load its config; the resulting IntegralPexBean gives the rate, and the price
 * is points × getKcIntegralPex() × 0.01. That price is recomputed on every edit for tvNeedPay and
 * again in submit and requestDataBeans. submit passes the amount, pay type, summary rows and
 * formatted price to applyKcIntegral. Between onCreate and onDestroy the activity listens on
 * EventBus, closing on CLOSE_APPLY_INTEGRAL and opening a result page on WX_PAY_SUCCESS.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.DataBean;
import com.xp.hyt.bean.IntegralPexBean;
import com.xp.hyt.ui.two.util.ApplyIntegralUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申领积分。
 * <p>
 */

public class ApplyIntegralAct extends MyTitleBarActivity {

    /**
     * Pay-type codes passed to applyKcIntegral, chosen by whichever checkbox is ticked.
     */
    public static final int PAY_TYPE_ALIPAY = 0, PAY_TYPE_WECHAT = 1, PAY_TYPE_BALANCE = 2;

    @BindView(R.id.et_cash_money)
    EditText etCashMoney;
    @BindView(R.id.cb_balance)
    CheckBox cbBalance;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.tv_need_pay)
    TextView tvNeedPay;
    private ApplyIntegralUtil applyIntegralUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_apply_integral;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "申领积分", "申请记录");
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyKcIntegralListAct.actionStart(ApplyIntegralAct.this);
            }
        });
    }

    @Override
    protected void init() {
        applyIntegralUtil = new ApplyIntegralUtil(this);
        applyIntegralUtil.getConfig();
        EditUtil.setMoneyEditType(etCashMoney, 2);
        etCashMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String num = EditUtil.getEditString(etCashMoney);
                // Pads a trailing dot, so "12." becomes "12.0" and a lone "." becomes ".0" (0.0);
                // an empty string stays empty and is caught by the next check.
                if (num.endsWith(".")) {
                    num = num + "0";
                }
                if (TextUtils.isEmpty(num)) {
                    tvNeedPay.setText("需要支付金额：\u00a50");
                } else {
                    IntegralPexBean integralPexBean = applyIntegralUtil.getIntegralPexBean();
                    // Until the config has loaded, tvNeedPay keeps its previous text. Example: 100
                    // points at a rate of 50 gives 100 × 50 × 0.01 = 50.0, then formatted by
                    // DoubleUtil.
                    if (integralPexBean != null) {
                        tvNeedPay.setText("需要支付金额：\u00a5" + DoubleUtil.toFormatStringMore(Double.parseDouble(num) * integralPexBean.getKcIntegralPex() * 0.01));
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_submit, R.id.ll_wechat, R.id.ll_alipay, R.id.ll_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_wechat:
                // Flips this box, and if it is now checked the other two are cleared; unchecking
                // leaves no method selected, which submit reports with a toast.
                cbWechat.setChecked(cbWechat.isChecked() ? false : true);
                if (cbWechat.isChecked()) {
                    cbAlipay.setChecked(false);
                    cbBalance.setChecked(false);
                }
                break;
            case R.id.ll_alipay:
                cbAlipay.setChecked(cbAlipay.isChecked() ? false : true);
                if (cbAlipay.isChecked()) {
                    cbWechat.setChecked(false);
                    cbBalance.setChecked(false);
                }
                break;
            case R.id.ll_balance:
                cbBalance.setChecked(cbBalance.isChecked() ? false : true);
                if (cbBalance.isChecked()) {
                    cbAlipay.setChecked(false);
                    cbWechat.setChecked(false);
                }
                break;
        }
    }

    private void submit() {
        String num = EditUtil.getEditString(etCashMoney);
        if (num.endsWith(".")) {
            num += "0";
        }
        if (TextUtils.isEmpty(num)) {
            showToast("请输入申领积分数量");
        } else {
            IntegralPexBean integralPexBean = applyIntegralUtil.getIntegralPexBean();
            // A null bean means the config request has not completed, so nothing is submitted.
            if (integralPexBean == null) {
                showToast("数据加载中，请稍后再试");
            } else {
                String needPay = DoubleUtil.toFormatStringMore(Double.parseDouble(num) * integralPexBean.getKcIntegralPex() * 0.01);
                // The row click handlers keep at most one box checked, so exactly one branch runs,
                // or the toast when none is ticked.
                if (cbAlipay.isChecked()) {
                    applyIntegralUtil.applyKcIntegral(num, PAY_TYPE_ALIPAY, requestDataBeans(), needPay);
                } else if (cbWechat.isChecked()) {
                    applyIntegralUtil.applyKcIntegral(num, PAY_TYPE_WECHAT, requestDataBeans(), needPay);
                } else if (cbBalance.isChecked()) {
                    applyIntegralUtil.applyKcIntegral(num, PAY_TYPE_BALANCE, requestDataBeans(), needPay);
                } else {
                    showToast("请选择支付方式...");
                }
            }
        }
    }

    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ApplyIntegralAct.class, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events reach the handler
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; both checks run in turn, and either matching event ends the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(MessageEvent event) {
        //关闭当前界面
        if (MessageEvent.CLOSE_APPLY_INTEGRAL == event.getId()) {
            finish();
        }
        //支付成功，显示支付结果
        if (MessageEvent.WX_PAY_SUCCESS == event.getId()) {
            // The summary rows are rebuilt from the current field text and can be null if the
            // config never loaded.
            ShareSuccessAct.actionStart(this, requestDataBeans(), "支付结果", "支付成功");
            finish();
        }
    }

    //支付需要传递的参数信息
    private List<DataBean> requestDataBeans() {
        String num = EditUtil.getEditString(etCashMoney);
        if (num.endsWith(".")) {
            num += "0";
        }
        IntegralPexBean integralPexBean = applyIntegralUtil.getIntegralPexBean();
        // Returns null, not an empty list, while the config bean is missing.
        List<DataBean> dataBeans = null;
        if (integralPexBean == null) {
            return dataBeans;
        } else {
            dataBeans = new ArrayList<>();
            // The first row shows the padded points count and the second the price, computed by
            // the same formula as tvNeedPay.
            dataBeans.add(new DataBean("申领积分", DoubleUtil.toFormatString(num)));
            dataBeans.add(new DataBean("支付金额", DoubleUtil.toFormatString(Double.parseDouble(num) * integralPexBean.getKcIntegralPex() * 0.01)));
            return dataBeans;
        }
    }


}
