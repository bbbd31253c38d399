/*
 * Lists the user's bank cards in a pull-to-refresh RecyclerView, where a row can be deleted or
 * marked as the default card. init builds XPBankCardUtil lazily and then runs setAdapter, which
 * shares bankCardList between the RecyclerAdapter and XPRefreshLoadUtil; that utility's page
 * callback calls httpBankCardList. Row clicks are routed by view id through ItemOnClickListener
 * either to a confirm-then-delete dialog or to the default-card update. Each success edits
 * bankCardList in place before calling notifyDataSetChanged. Only ADD_BANK_CARD_SUCCESS events
 * from EventBus trigger a full reload, so deletes and default changes rely solely on the local
 * list edits.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.BankCardBean;
import com.xp.hyt.bean.BankCardRoot;
import com.xp.hyt.ui.four.util.XPBankCardUtil;
import com.xp.hyt.ui.two.act.AddBankCardAct;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyBankCardAct extends MyTitleBarActivity {

    @BindView(R.id.tv_add_bank_card)
    TextView tvAddBankCard;
    @BindView(R.id.recyclerview_bank_card)
    RecyclerView recyclerviewBankCard;

    private BankCardRoot cardRoot;

    private XPBankCardUtil bankCardUtil;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private RecyclerAdapter<BankCardBean> recyclerAdapter;

    /**
     * The same list instance is handed to the adapter and to refreshLoadUtil, and the update and
     * delete helpers mutate it directly, so it is changed in place and never reassigned.
     */
    private List<BankCardBean> bankCardList = new ArrayList<>();

    //请求数据加载刷新对象
    private XPRefreshLoadUtil refreshLoadUtil;


    @Override
    protected int layoutResID() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.my_bank_card));
    }

    @Override
    protected void init() {
        // The instance is built only when missing, so calling init again keeps the existing one.
        // It must exist before setAdapter registers the page callback that uses it.
        if (null == bankCardUtil) {
            bankCardUtil = new XPBankCardUtil(this);
        }
        setAdapter();
    }

    private void setAdapter() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerviewBankCard);

        recyclerAdapter = new RecyclerAdapter<BankCardBean>(this, R.layout.item_my_bank_card, bankCardList) {
            @Override
            public void convert(ViewHolder holder, BankCardBean bankCardBean, int position) {

                // Shows only the last four characters, and only when there are at least four:
                // "6222020000001234" gives substring(12) = "1234". A null or shorter number leaves
                // the text view untouched.
                if (null != bankCardBean.getNumber() && 4 <= bankCardBean.getNumber().length()) {
                    holder.setText(R.id.tv_bank_card_num, bankCardBean.getNumber().substring(bankCardBean.getNumber().length() - 4));//取后四位
                }

                holder.setText(R.id.tv_bank_name, bankCardBean.getBank().getName());

                //设置默认银行卡
                ((CheckBox) holder.getView(R.id.cb_default_bank_card)).setChecked((1 == bankCardBean.getIsChoice()));

                // The text colour follows the checked state that was just set from isChoice: red
                // (colorC71616) when checked, grey (color80222222) otherwise.
                if (((CheckBox) holder.getView(R.id.cb_default_bank_card)).isChecked()) {
                    ((CheckBox) holder.getView(R.id.cb_default_bank_card)).setTextColor(getResources().getColor(R.color.colorC71616));
                } else {
                    ((CheckBox) holder.getView(R.id.cb_default_bank_card)).setTextColor(getResources().getColor(R.color.color80222222));
                }

                //如果是默认卡就显示默认卡不是就隐藏
                if (1 == bankCardBean.getIsChoice()) {
                    // The separate default tag is visible only when isChoice is 1; otherwise GONE
                    // removes it from the layout entirely.
                    holder.getView(R.id.tv_is_default_bank_card).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_is_default_bank_card).setVisibility(View.GONE);
                }

                // Delete uses the one-argument constructor, so checkBox stays null; that is fine
                // because only the checkbox case reads it. The checkbox gets its own listener that
                // carries the CheckBox, so a failed update can undo the toggle.
                ItemOnClickListener itemOnClickListener = new ItemOnClickListener(bankCardBean);
                holder.getView(R.id.tv_delete).setOnClickListener(itemOnClickListener);
                holder.getView(R.id.cb_default_bank_card).setOnClickListener(new ItemOnClickListener(bankCardBean, (CheckBox) holder.getView(R.id.cb_default_bank_card)));
            }
        };
        recyclerviewBankCard.setAdapter(recyclerAdapter);

        //添加数据源
        refreshLoadUtil = new XPRefreshLoadUtil<BankCardBean>(this, refreshLayout);
        // refreshLoadUtil calls back with the page to fetch; stopRefreshLoad runs as soon as the
        // request is issued, not when the response arrives.
        refreshLoadUtil.setRefreshAdapter(bankCardList, recyclerAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageIndex, int pageSize) {
                //请求数据
                httpBankCardList(pageIndex, pageSize);
                //刷新停止的操作
                refreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    //银行卡列表请求
    private void httpBankCardList(int pageIndex, int pageSize) {
        // Only the JSONObject overload fills the list: it passes the response's "data" object and
        // BankCardBean.class to refreshListData.
        bankCardUtil.requestBankCardList(getSessionId(), pageIndex, pageSize,new XPBankCardUtil.RequestBankCardListCallBack() {
            @Override
            public void success(BankCardRoot root) {

            }

            @Override
            public void success(JSONObject obj) {
                refreshLoadUtil.refreshListData(obj.optJSONObject("data"), BankCardBean.class);
            }
        });
    }

    /**
     * Opens this activity through IntentUtil with an empty Bundle; it takes no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyBankCardAct.class, bundle);
    }

    //添加银行卡
    @OnClick(R.id.tv_add_bank_card)
    public void onViewClicked() {
        AddBankCardAct.actionStart(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so EventBus stops delivering to the activity and
        // drops its reference once it is destroyed.
        EventBus.getDefault().register(this);//注册
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//反注册
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBankCardList(MessageEvent event) {
        // Only card additions reload the list; deletes and default changes are applied locally.
        // The null check covers an event that arrives before setAdapter has created
        // refreshLoadUtil.
        if ((MessageEvent.ADD_BANK_CARD_SUCCESS == event.getId()) && null != refreshLoadUtil) {
            refreshLoadUtil.reloadListData();
        }
    }


    //点击事件
    class ItemOnClickListener implements View.OnClickListener {

        private BankCardBean bankCardBean;

        private CheckBox checkBox;

        /**
         * The checkbox form serves the default toggle, which may need to revert the box; the
         * bean-only form serves delete, which never touches checkBox.
         */
        public ItemOnClickListener(BankCardBean bankCardBean, CheckBox checkBox) {
            this.bankCardBean = bankCardBean;
            this.checkBox = checkBox;
        }

        public ItemOnClickListener(BankCardBean bankCardBean) {
            this.bankCardBean = bankCardBean;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; any id other than these two does nothing.
            switch (v.getId()) {
                case R.id.tv_delete:
                    showDeleteCardDialog(bankCardBean);
                    break;
                case R.id.cb_default_bank_card:
                    clickDefaultCard(bankCardBean, checkBox);
                    break;
            }
        }
    }


    //设为默认银行卡
    private void clickDefaultCard(BankCardBean bankCardBean, CheckBox checkBox) {
        // Resends the card's current fields with only isChoice flipped by Math.abs(isChoice - 1),
        // so 1 becomes 0 and 0 becomes 1.
        bankCardUtil.requestBankCardUpdate(getSessionId(),
                bankCardBean.getId(),
                bankCardBean.getBankId(),
                bankCardBean.getName(),
                bankCardBean.getBranch(),
                bankCardBean.getNumber(),
                Math.abs(bankCardBean.getIsChoice() - 1),
                new XPBankCardUtil.UpdateBankCardCallBack() {
                    @Override
                    public void success() {
                        refreshAdapterAfterUpdate(bankCardBean);
                    }

                    @Override
                    public void fail() {
                        // The CheckBox toggled itself when clicked, so on failure its state is
                        // flipped back to match the unchanged bean.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
    }

    //刷新列表
    private void refreshAdapterAfterUpdate(BankCardBean bankCardBean) {
        // After a successful toggle, the tapped card flips and every other card is set to 0,
        // leaving at most one default. For example, [0,1,0] becomes [1,0,0] after a tap on row 0,
        // which also clears the old default.
        int number = bankCardList.size();
        for (int i = 0; i < number; i++) {
            // Uses reference equality: the bean captured by the row listener must still be the
            // same instance held in bankCardList, or no row matches and all are cleared.
            if (bankCardBean == bankCardList.get(i)) {
                bankCardList.get(i).setIsChoice(Math.abs(bankCardList.get(i).getIsChoice() - 1));//正变反，反变正
            } else {
                bankCardList.get(i).setIsChoice(0);
            }
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    //刷新列表
    private void refreshAdapterAfterDelete(BankCardBean bankCardBean) {
        // Matches the exact instance by reference; the break right after remove stops the for-each
        // before it advances over the modified list, which would otherwise throw
        // ConcurrentModificationException.
        for (BankCardBean bean : bankCardList) {
            if (bean == bankCardBean) {
                bankCardList.remove(bean);
                recyclerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //删除银行卡dialog
    private void showDeleteCardDialog(BankCardBean bankCardBean) {
        // The left button only dismisses. The right button sends the delete and, on success,
        // removes the card locally without posting any event, so no reload follows.
        MySpecificDialog specificDialog = new MySpecificDialog(this);
        specificDialog.initDialog("确定删除？", "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                bankCardUtil.requestBankCardDelete(getSessionId(), bankCardBean.getId(), new XPBankCardUtil.DeleteBankCardCallBack() {
                    @Override
                    public void success() {
                        refreshAdapterAfterDelete(bankCardBean);
                    }
                });
            }
        });
        specificDialog.showDialog();
    }
}
