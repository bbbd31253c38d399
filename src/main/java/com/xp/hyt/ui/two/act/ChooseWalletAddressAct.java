/*
 * Lets the user pick one saved wallet address and hands it back to the caller through EventBus.
 * init builds the list adapter over walletAddresses and then fetches the addresses. Tapping a row
 * sets that row's state to 1 and every other row's state to 0. The confirm button posts the marked
 * entry as a CHOOSE_BANK_CARD_SUCCESS event and closes the screen. The title bar's right button
 * opens the add-address screen, and an ADD_ADDRESS_SUCCESS event empties the list and fetches it
 * again.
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
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.AddressRoot;
import com.xp.hyt.bean.WalletAddressBean;
import com.xp.hyt.ui.four.act.AddWalletAddressAct;
import com.xp.hyt.ui.four.util.XPMyWalletAddressUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 选择钱包地址页面
 */
public class ChooseWalletAddressAct extends MyTitleBarActivity {

    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    private List<WalletAddressBean> walletAddresses = new ArrayList<>();
    private RecyclerAdapter<WalletAddressBean> adapter;
    private XPMyWalletAddressUtil xpMyWalletAddressUtil;
    /**
     * Index of the chosen row. It stays 0 until setSelect or the confirm loop changes it, so when
     * no row is marked, the confirm button uses the last stored index.
     */
    private int selectPosition;

    @Override
    protected int layoutResID() {
        return R.layout.activity_choose_wallet_address;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "选择钱包地址", getString(R.string.add_));
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddWalletAddressAct.actionStart(act);
            }
        });
    }

    @Override
    protected void init() {
        // Must exist before requestWalletAddressList runs, because that method makes its network
        // call through this helper.
        xpMyWalletAddressUtil = new XPMyWalletAddressUtil(this);
        initRecyclerviewDatas();
        requestWalletAddressList();
    }

    private void initRecyclerviewDatas() {

        LayoutManagerTool.linearLayoutMgr(this, recyclerview);

        // Rows bind to walletAddresses itself, so changes to that list show after
        // notifyDataSetChanged.
        adapter = new RecyclerAdapter<WalletAddressBean>(this, R.layout.item_choose_wallect_address, walletAddresses) {
            @Override
            public void convert(ViewHolder holder, WalletAddressBean walletAddressBean, final int position) {
                holder.setText(R.id.tv_card_number, walletAddressBean.getAddress());
                ImageView imgChoose = (ImageView) holder.getView(R.id.img_choose);
                // State 0 means not chosen, so the check image is enabled for unchosen rows and
                // disabled for the chosen row (state 1).
                if (0 == walletAddressBean.getState()) {
                    imgChoose.setEnabled(true);
                } else {
                    imgChoose.setEnabled(false);
                }
                holder.setOnClickListener(R.id.rl_choose_bankcard, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the adapter position passed to convert, and setSelect uses
                        // it directly as the index into walletAddresses.
                        setSelect(position);
                    }
                });
            }
        };

        recyclerview.setAdapter(adapter);

        // Pull-to-refresh and load-more are both off, so only requestWalletAddressList fills the
        // list.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);

    }

    /**
     * Marks exactly one row. For example, with three rows and position 1, the states become 0, 1,
     * 0 and selectPosition becomes 1. A position past the end leaves every row at 0 and
     * selectPosition unchanged.
     */
    private void setSelect(int position) {

        int size = walletAddresses.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                selectPosition = position;
                walletAddresses.get(i).setState(1);
            } else {
                walletAddresses.get(i).setState(0);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private void requestWalletAddressList() {
        xpMyWalletAddressUtil.requestAddressList(getSessionId(), new XPMyWalletAddressUtil.RequestAddressCallBack() {
            @Override
            public void success(JSONObject obj) {
                // Addresses come from the data array of the response. A null or empty result
                // switches to the empty image and hides the confirm button.
                List<WalletAddressBean> walletAddressBeans =
                        GsonUtil.gsonToList(obj.optJSONArray("data"), WalletAddressBean.class);
                if (walletAddressBeans == null || 0 == walletAddressBeans.size()) {
                    tvSure.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    imgEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvSure.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    imgEmpty.setVisibility(View.GONE);
                    if (adapter != null) {
                        // The contents are replaced in place, because the adapter holds this same
                        // list object.
                        walletAddresses.clear();
                        walletAddresses.addAll(walletAddressBeans);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void success(AddressRoot addressRoot) {

            }
        });
    }

    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ChooseWalletAddressAct.class, bundle);
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // The button is only visible when the list is non-empty, so get() has an entry to return.
        for (int i = 0; i < walletAddresses.size(); i++) if (1 == walletAddresses.get(i).getState()) selectPosition = i;
        // Posts the entry at selectPosition. The loop above sets it to the highest index whose
        // state is 1, and if no row is marked it keeps the stored value.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.CHOOSE_BANK_CARD_SUCCESS, walletAddresses.get(selectPosition)));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means onRefreshWalletAddressList
        // receives events only while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWalletAddressList(MessageEvent event) {
        // Other event ids are ignored. The list is emptied first so that old rows are not shown
        // while the new request is pending.
        if (MessageEvent.ADD_ADDRESS_SUCCESS == event.getId()) {
            if (adapter != null) {
                walletAddresses.clear();
                adapter.notifyDataSetChanged();
            }
            requestWalletAddressList();
        }
    }
}
