/*
 * Screen where the user enters card holder, card number and sub-branch and picks a bank before
 * adding a bank card through XPBankCardUtil. init creates the util and, after a 300 ms delay,
 * fetches the bank list into bankBeans, preselecting the first bank into bankId and tvBank. The
 * bank chooser dialog renders that same shared list, and tapping a row writes that row's bank back
 * into bankId and tvBank. The add button and the payment-password dialog's submit button both call
 * requestBankCardAdd with the current bankId and the three field texts.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.BankBean;
import com.xp.hyt.ui.four.util.XPBankCardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡。
 * <p>
 */

public class AddBankCardAct extends MyTitleBarActivity {

    @BindView(R.id.tv_add_bank_card)
    TextView tvAddBankCard;
    @BindView(R.id.ed_card_holder)
    EditText edCardHolder;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.ed_subbranch)
    EditText edSubbranch;
    @BindView(R.id.ed_bank_card_number)
    EditText edBankCardNumber;

    private XPBankCardUtil bankCardUtil;
    /**
     * Refilled in place by the bank-list callback and handed by reference to each chooser adapter,
     * so a dialog opened after the fetch shows the loaded banks.
     */
    private List<BankBean> bankBeans = new ArrayList<>();
    private RecyclerAdapter<BankBean> bankAdapter;
    private ImageView imgCloseBank, imgClosePayment;
    private RecyclerView recyclerView;
    private TextView tvSubmit;
    private EditText edPaymentPwd;
    /**
     * Bank id sent with every add request; it stays at the int default of 0 until the fetch
     * returns at least one bank or a row is picked.
     */
    private int bankId;

    @Override
    protected int layoutResID() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.add_bank_card));
    }

    @Override
    protected void init() {
        bankCardUtil = new XPBankCardUtil(this);
        requestBankList();
    }

    private void requestBankList() {
        // A Handler built with no arguments uses the calling thread's looper, so the fetch is
        // posted 300 ms later on the thread that ran init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bankCardUtil.requestBankList(getSessionId(), new XPBankCardUtil.RequestBankListCallBack() {
                    @Override
                    public void success(List<BankBean> banks) {
                        bankBeans.clear();
                        bankBeans.addAll(banks);
                        // An empty result clears bankBeans but leaves bankId and the tvBank text
                        // as they were.
                        if (banks.size() != 0) {
                            bankId = banks.get(0).getId();
                            tvBank.setText(banks.get(0).getName());
                        }
                    }
                });
            }
        }, 300);
    }

    @OnClick({R.id.rl_choose_bank, R.id.tv_add_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_bank:
                showChooseBankDialog();
                break;
            case R.id.tv_add_bank_card:
                // A null result from EditUtil.getEditsString skips the request; otherwise the
                // values are read again straight from the three fields.
                String[] strings = EditUtil.getEditsString(this, edCardHolder, edBankCardNumber, edSubbranch);
                if (strings != null) {
                    bankCardUtil.requestBankCardAdd(getSessionId(), bankId, edCardHolder.getText().toString(),
                            edSubbranch.getText().toString(), edBankCardNumber.getText().toString(), 0);
                }
                break;
        }
    }

    private void showChooseBankDialog() {
        final MyUniversalDialog dialog = new MyUniversalDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_bank, null);
        initChooseBankDialogView(dialogView, dialog);
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Runs on every dialog open, so each call replaces imgCloseBank, recyclerView and bankAdapter
     * with views from the newly inflated layout.
     */
    private void initChooseBankDialogView(View dialogView, final MyUniversalDialog dialog) {
        imgCloseBank = (ImageView) dialogView.findViewById(R.id.img_close);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerview);
        imgCloseBank.setOnClickListener(new DialogChildViewClickListener(dialog));

        bankAdapter = new RecyclerAdapter<BankBean>(this, R.layout.item_bank_list, bankBeans) {
            @Override
            public void convert(ViewHolder holder, BankBean bankBean, int position) {
                holder.setText(R.id.tv_bank_name, bankBean.getName());
                // The listener captures the row's position at bind time; onClick later uses it as
                // an index into bankBeans.
                DialogChildViewClickListener clickListener = new DialogChildViewClickListener(position, dialog);
                holder.setOnClickListener(R.id.ll_item_bank, clickListener);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bankAdapter);
    }

    private void showPaymentPwdDialog() {
        final MyUniversalDialog dialog = new MyUniversalDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cin_bank_payment_pwd, null);
        initPaymentDialogView(dialogView, dialog);
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void initPaymentDialogView(View dialogView, final MyUniversalDialog dialog) {
        tvSubmit = (TextView) dialogView.findViewById(R.id.tv_submit);
        edPaymentPwd = (EditText) dialogView.findViewById(R.id.ed_payment_pwd);
        imgClosePayment = (ImageView) dialogView.findViewById(R.id.img_close);
        // One listener serves both buttons, because onClick dispatches on the clicked view's id.
        DialogChildViewClickListener clickListener = new DialogChildViewClickListener(dialog);
        tvSubmit.setOnClickListener(clickListener);
        imgClosePayment.setOnClickListener(clickListener);
    }

    /**
     * Click handler shared by both dialogs: it branches on the clicked view's id, and position
     * matters only for bank rows (it is 0 when the dialog-only constructor is used).
     */
    class DialogChildViewClickListener implements View.OnClickListener {

        int position;
        MyUniversalDialog dialog;

        public DialogChildViewClickListener(int position, MyUniversalDialog dialog) {
            this.position = position;
            this.dialog = dialog;
        }

        public DialogChildViewClickListener(MyUniversalDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    // With an empty password field a toast is shown and no request is made.
                    if (NullUtil.checkEditNull(edPaymentPwd)) {
                        showToast(getString(R.string.input_payment_pwd));
                        return;
                    }
                    bankCardUtil.requestBankCardAdd(getSessionId(), bankId, edCardHolder.getText().toString(),
                            edSubbranch.getText().toString(), edBankCardNumber.getText().toString(), 0);
                    break;
                case R.id.img_close:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.ll_item_bank:
                    // With no banks loaded the click returns early and the dialog stays open.
                    if (bankBeans == null || bankBeans.size() == 0) {
                        return;
                    }
                    tvBank.setText(bankBeans.get(position).getName());
                    bankId = bankBeans.get(position).getId();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Starts this screen with an empty Bundle, so it needs no extras.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, AddBankCardAct.class, bundle);
    }
}
