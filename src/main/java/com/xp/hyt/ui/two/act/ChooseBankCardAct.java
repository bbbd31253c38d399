/*
 * Lets the user pick one bank card from a paged list and sends the chosen card to other screens
 * over EventBus. The adapter and refresh helper share bankCardBeans, and each page is fetched
 * through XPBankCardUtil. Tapping a row marks that card with isChoice 1 and all the others with 0.
 * The confirm button posts CHOOSE_BANK_CARD_SUCCESS with the marked card and closes the screen.
 * The title's right button opens AddBankCardAct, and an ADD_BANK_CARD_SUCCESS event makes this
 * screen reload its list. Registration lasts from onCreate to onDestroy.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.BankCardBean;
import com.xp.hyt.bean.BankCardRoot;
import com.xp.hyt.ui.four.util.XPBankCardUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChooseBankCardAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;

    private List<BankCardBean> bankCardBeans = new ArrayList<>();
    private RecyclerAdapter<BankCardBean> adapter;
    /**
     * Written by setSelect and by the confirm click, and starts at 0, so confirming before any row
     * is marked sends the first card.
     */
    private int selectPosition;

    private XPBankCardUtil bankCardUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_choose_bank_card;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.choose_bank_card), getString(R.string.add_));
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBankCardAct.actionStart(act);
            }
        });
    }

    @Override
    protected void init() {
        bankCardUtil = new XPBankCardUtil(this);
        initRecyclerviewDatas();
    }

    /**
     * Created in initRecyclerviewDatas and used again by onRefreshBankCardList to reload after a
     * card is added.
     */
    private XPRefreshLoadUtil xpRefreshLoadUtil;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * 初始化RecyclerView数据
     */
    private void initRecyclerviewDatas() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerview);
        adapter = new RecyclerAdapter<BankCardBean>(this, R.layout.item_choose_bank_card, bankCardBeans) {
            @Override
            public void convert(ViewHolder holder, BankCardBean bankCardBean, int position) {
                holder.setText(R.id.tv_bank_name, bankCardBean.getBank().getName());
                holder.setText(R.id.tv_card_number, bankCardBean.getNumber());

                ImageView imgChoose = holder.getView(R.id.img_choose);
                // The image is enabled only for unmarked cards, so the marked card shows the
                // image's disabled state.
                imgChoose.setEnabled(bankCardBean.getIsChoice() == 0);

                holder.setOnClickListener(R.id.rl_choose_bankcard, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this row was bound; setSelect then
                        // rebinds all rows.
                        setSelect(position);
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);

        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        xpRefreshLoadUtil.setRefreshAdapter(bankCardBeans, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestBankCardList(currentPage, pageSize);
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    /**
     * 设置选中项
     *
     * @param position 选中的位置
     */
    private void setSelect(int position) {
        // One pass over the list leaves exactly the card at position marked 1 and every other card
        // 0, so at most one card is ever chosen.
        for (int i = 0, size = bankCardBeans.size(); i < size; i++) {
            if (i == position) {
                selectPosition = position;
                bankCardBeans.get(i).setIsChoice(1);
            } else {
                bankCardBeans.get(i).setIsChoice(0);
            }
        }
        if (adapter != null) {
            // Rebinds every row, because the previously marked row must also refresh its image.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求银行卡信息
     *
     * @param pageNumber 页码
     * @param pageSize   行数
     */
    private void requestBankCardList(int pageNumber, int pageSize) {
        // The helper reports through two success callbacks. The one with the parsed root toggles
        // the empty state, and the one with the raw JSON feeds the list.
        bankCardUtil.requestBankCardList(getSessionId(), pageNumber, pageSize, new XPBankCardUtil.RequestBankCardListCallBack() {
            @Override
            public void success(BankCardRoot cardRoot) {
                // A null or empty list hides both the confirm button and the list, so confirm
                // cannot be tapped with no card to send.
                if (cardRoot.getList() == null || cardRoot.getList().size() == 0) {
                    tvSure.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    imgEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvSure.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    imgEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void success(JSONObject obj) {
                xpRefreshLoadUtil.refreshListData(obj.optJSONObject("data"), BankCardBean.class);
            }
        });
    }

    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ChooseBankCardAct.class, bundle);
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        //选择银行卡
        for (int i = 0; i < bankCardBeans.size(); i++) if (1 == bankCardBeans.get(i).getIsChoice()) selectPosition = i;
        EventBus.getDefault().post(new MessageEvent(MessageEvent.CHOOSE_BANK_CARD_SUCCESS, bankCardBeans.get(selectPosition)));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in init and kept until onDestroy, so the add-card event
        // still arrives while AddBankCardAct is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBankCardList(MessageEvent event) {
        // Other event ids are ignored. Reloading fetches the list again from the first page, so it
        // includes the new card.
        if (MessageEvent.ADD_BANK_CARD_SUCCESS == event.getId()) {
            xpRefreshLoadUtil.reloadListData();
        }
    }
}
