/*
 * Lets the user exchange part of a balance passed in at launch and send it to a wallet address. On
 * start it loads the exchange config through ApplyIntegralUtil and fetches the wallet-address
 * list, showing the entry with state 1 if there is one. A CHOOSE_BANK_CARD_SUCCESS event from
 * ChooseWalletAddressAct can replace that address. walletAddressBean is shared by both paths and
 * the submit check. Submitting validates the amount, the address and the loaded config, then asks
 * the server about a payment password before calling WithdrawCashUtil.requestExchange or offering
 * password setup.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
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
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.AddressRoot;
import com.xp.hyt.bean.WalletAddressBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.act.SetPayPswAct;
import com.xp.hyt.ui.four.util.XPMyWalletAddressUtil;
import com.xp.hyt.ui.two.util.ApplyIntegralUtil;
import com.xp.hyt.ui.two.util.WithdrawCashUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 提现的页面
 */
public class WithdrawCashAct extends MyTitleBarActivity {
    /**
     * Starts loading the exchange config in init. Until getIntegralPexBean returns non-null,
     * withdraw only shows a loading toast.
     */
    private ApplyIntegralUtil applyIntegralUtil;

    /**
     * Exchangeable amount from the launch bundle, or 0 when it is absent. It is the upper limit
     * for the entered amount.
     */
    private double balance;
    private static final String BALANCE_KEY = "balance";

    @BindView(R.id.tv_money_can_cash)
    TextView tvMoneyCanCash;
    @BindView(R.id.ed_cash_money)
    EditText edCashMoney;
    @BindView(R.id.tv_choose_bank)
    TextView tvChooseBank;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;

    private WithdrawCashUtil cashUtil;
    /**
     * The selected wallet address. Null blocks submit.
     */
    private WalletAddressBean walletAddressBean;
    private XPMyWalletAddressUtil xpMyWalletAddressUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_with_draw_cash;
    }

    @Override
    protected void initTitle() {
        // The right title button opens the exchange history.
        setTitle(true, "兑换", "兑换记录");
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeListAct.actionStart(act);
            }
        });
    }

    @Override
    protected void init() {
        applyIntegralUtil = new ApplyIntegralUtil(this);
        applyIntegralUtil.getConfig();
        xpMyWalletAddressUtil = new XPMyWalletAddressUtil(this);

        cashUtil = new WithdrawCashUtil(this);

        tvMoneyCanCash.setText("您有" + DoubleUtil.toFormatString(balance) + "金贝可兑现");

        // Cleared so submit stays blocked until the list request or an event supplies an address.
        walletAddressBean = null;
        requestBankCard();
    }

    private void requestBankCard() {
        // Runs the list request 300 ms later on the looper of the current thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                xpMyWalletAddressUtil.requestAddressList(getSessionId(), new XPMyWalletAddressUtil.RequestAddressCallBack() {
                    @Override
                    public void success(AddressRoot addressRoot) {
                    }

                    @Override
                    public void success(JSONObject obj) {
                        // The JSONObject callback carries the list under "data". A null parse
                        // result or an empty list shows the choose prompt.
                        List<WalletAddressBean> walletAddressBeans = GsonUtil.gsonToList(obj.optJSONArray("data"), WalletAddressBean.class);
                        if (null != walletAddressBeans) {
                            int size = walletAddressBeans.size();
                            if (0 != size) {
                                // Takes the first entry with state 1 and returns, so states 0, 1,
                                // 1 select index 1. If no entry has state 1, the loop ends and the
                                // choose prompt is shown.
                                for (int i = 0; i < size; i++) {
                                    if (1 == walletAddressBeans.get(i).getState()) {
                                        tvCardNumber.setText(walletAddressBeans.get(i).getAddress());
                                    /*
                                     * 保存当前的bean
                                     */
                                        walletAddressBean = walletAddressBeans.get(i);
                                        showBankCard(true);
                                        return;
                                    }
                                }
                                showBankCard(false);
                            } else {
                                showBankCard(false);
                            }
                        } else {
                            showBankCard(false);
                        }
                    }
                });
            }
        }, 300);
    }

    /**
     * Shows exactly one of the card row and the choose prompt.
     */
    private void showBankCard(boolean bankVisible) {
        if (bankVisible) {
            llBank.setVisibility(View.VISIBLE);
            tvChooseBank.setVisibility(View.GONE);
        } else {
            llBank.setVisibility(View.GONE);
            tvChooseBank.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Reset to 0 so a missing bundle or key leaves nothing to exchange.
        balance = 0;
        if (null != bundle) {
            balance = bundle.getDouble(BALANCE_KEY, 0);
        }
    }

    /**
     * Stores the balance under the key initData reads back.
     */
    public static void actionStart(Context who, double balance) {
        Bundle bundle = new Bundle();
        bundle.putDouble(BALANCE_KEY, balance);
        IntentUtil.intentToActivity(who, WithdrawCashAct.class, bundle);
    }

    @OnClick({R.id.rl_choose_bankcard, R.id.ll_all_exchange, R.id.tv_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_bankcard:
                // A choice comes back as a CHOOSE_BANK_CARD_SUCCESS event, which onSetBankCard
                // handles.
                ChooseWalletAddressAct.actionStart(this);
                break;
            case R.id.ll_all_exchange:
                // Fills the amount field with the whole balance.
                EditUtil.setText(edCashMoney, DoubleUtil.toFormatString(balance));
                break;
            case R.id.tv_cash:
                withdraw();
                break;
        }
    }

    private void withdraw() {
        if (NullUtil.checkEditNull(edCashMoney)) {
            showToast("请输入兑换数量");
        } else {
            // The trimmed input is parsed as a double; the later checks compare this parsed value.
            // A lone decimal point is completed with 0, as in ApplyIntegralAct, and reads as 0.
            String cashText = edCashMoney.getText().toString().trim();
            double cashMoney = Double.valueOf(cashText.endsWith(".") ? cashText + "0" : cashText);
            // Checks run in order, each stopping with a toast: zero, more than the balance, no
            // wallet address, config not loaded. With a balance of 100, an input of 150 fails
            // here, while 100 passes because only a larger amount fails.
            if (cashMoney == 0) {
                showToast("兑换数量不能等于0");
            } else if (balance < cashMoney) {
                showToast("不可超出可兑换的数量，请重新输入兑换数量");
            } else if (null == walletAddressBean) {
                showToast("请选择钱包地址");
            } else {
                if (null == applyIntegralUtil.getIntegralPexBean()) {
                    showToast("数据加载中，请稍后再试");
                } else {
                    // Asks the server whether a payment password exists. Success sends the
                    // exchange. An error whose text mentions setting a password opens the setup
                    // dialog; other errors show their text.
                    HttpCenter.getInstance(this).getIntegralHttpTool().httpIsHavePassword(getSessionId(), new LoadingErrorResultListener(this) {
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {

                            // Sends the amount reformatted by DoubleUtil.toFormatString, the
                            // config's getExchangeJbPex value and the selected address's id and
                            // address. cashMoney is captured by this listener, so it must not be
                            // reassigned after its declaration.
                            cashUtil.requestExchange(getSessionId(), walletAddressBean.getId(), DoubleUtil.toFormatString(cashMoney), applyIntegralUtil.getIntegralPexBean().getExchangeJbPex(),
                                    walletAddressBean.getAddress());

                        }

                        @Override
                        public void error(int id, JSONObject obj, Object data) {
                            if (getDesc(obj).contains("设置密码")) {
                                showDialog();
                            } else {
                                super.error(id, obj, data);
                            }
                        }
                    });
                }
            }
        }
    }


    private void showDialog() {
        final MySpecificDialog specificDialog = new MySpecificDialog(this);
        // The left button only dismisses the dialog. The right button opens SetPayPswAct and
        // leaves the dialog showing.
        specificDialog.initDialog("未设置支付密码，请设置后再支付", "取消", "去设置", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {

                SetPayPswAct.actionStart(WithdrawCashAct.this);
            }
        });

        specificDialog.showDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's lifetime so that wallet choices made on
        // ChooseWalletAddressAct come back here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Runs on the main thread and ignores other event ids. The first message element is cast to
     * WalletAddressBean and becomes the selected address. The local variable shadows the field, so
     * the assignment uses this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetBankCard(MessageEvent event) {
        if (MessageEvent.CHOOSE_BANK_CARD_SUCCESS == event.getId()) {
            WalletAddressBean walletAddressBean = (WalletAddressBean) event.getMessage()[0];
            tvCardNumber.setText(walletAddressBean.getAddress());
            this.walletAddressBean = walletAddressBean;
            showBankCard(true);
        }
    }
}
