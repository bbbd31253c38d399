/*
 * Lists the user's wallet addresses and lets them add, edit or delete an address, or mark one as
 * the default. The list is fetched once in init and shown in full, with pull-to-refresh and
 * load-more turned off. Each row shares one click listener across its edit, delete and default
 * controls. The activity is subscribed to EventBus from onCreate to onDestroy, and any add, edit
 * or delete success event clears the list and fetches it again, so changes made on
 * AddWalletAddressAct show up here. An address whose state is 1 is the default one.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.AddressRoot;
import com.xp.hyt.bean.WalletAddressBean;
import com.xp.hyt.ui.four.util.XPMyWalletAddressUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyWalletAddressAct extends MyTitleBarActivity {

    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.recyclerview_address_list)
    RecyclerView recyclerviewAddressList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private RecyclerAdapter<WalletAddressBean> adapter;
    private XPMyWalletAddressUtil addressUtil;
    private AddressRoot root;
    /**
     * Backing list for the adapter; it is cleared and refilled in place and never reassigned, so
     * the adapter always sees the current contents.
     */
    private List<WalletAddressBean> addressBeans = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_wallet_address;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "钱包地址管理");
    }

    @Override
    protected void init() {
        addressUtil = new XPMyWalletAddressUtil(this);

        setAdapter();

        httpUserAddressList();
    }

    private void httpUserAddressList() {
        addressUtil.requestAddressList(getSessionId(),
                new XPMyWalletAddressUtil.RequestAddressCallBack() {
                    @Override
                    public void success(AddressRoot addressRoot) {

                    }

                    @Override
                    public void success(JSONObject obj) {
                        // Only the "data" array is parsed; if parsing yields null, the current
                        // list is kept as it is instead of being cleared.
                        List<WalletAddressBean> walletAddressBeans = GsonUtil.gsonToList(obj.optJSONArray("data"), WalletAddressBean.class);
                        if (walletAddressBeans != null) {
                            addressBeans.clear();
                            addressBeans.addAll(walletAddressBeans);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void setAdapter() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerviewAddressList);
        recyclerviewAddressList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter<WalletAddressBean>(this, R.layout.item_my_wallet_address, addressBeans) {
            @Override
            public void convert(ViewHolder holder, WalletAddressBean addressBean, int position) {
                holder.setText(R.id.tv_address, "钱包地址：" + addressBean.getAddress());

                CheckBox cbDefaultAddress = (CheckBox) holder.getView(R.id.cb_default_address);

                // The checkbox and its label treat state 1 as the default; any other state shows
                // the set-as-default label.
                cbDefaultAddress.setChecked(1 == addressBean.getState());
                cbDefaultAddress.setText(1 == addressBean.getState() ? "默认地址" : "设为默认");

                // One listener per row holds that row's bean and checkbox, so the handler knows
                // which address was acted on.
                ItemOnClickListener itemOnClickListener = new ItemOnClickListener(addressBean, cbDefaultAddress);
                holder.getView(R.id.tv_edit).setOnClickListener(itemOnClickListener);
                holder.getView(R.id.tv_delete).setOnClickListener(itemOnClickListener);
                cbDefaultAddress.setOnClickListener(itemOnClickListener);
            }
        };
        recyclerviewAddressList.setAdapter(adapter);

        // Both gestures are off, so the list changes only through httpUserAddressList and the
        // local updates below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    class ItemOnClickListener implements View.OnClickListener {

        private WalletAddressBean addressBean;
        private CheckBox checkBox;

        public ItemOnClickListener(WalletAddressBean addressBean, CheckBox checkBox) {
            this.addressBean = addressBean;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id, because the same instance serves the edit view, the delete
            // view and the checkbox.
            switch (v.getId()) {
                case R.id.tv_edit:
                    AddWalletAddressAct.actionStart(act,addressBean);
                    break;
                case R.id.tv_delete:
                    showDeleteAddressDialog(addressBean);
                    break;
                case R.id.cb_default_address:
                    clickDefaultAddress(addressBean, checkBox);
                    break;
            }
        }
    }

    private void clickDefaultAddress(final WalletAddressBean addressBean, final CheckBox checkBox) {
        // A CheckBox click has already toggled the box before this runs. If it is now unchecked,
        // the row was already the default, so it is checked again and nothing is sent; if it is
        // now checked, the server is asked to make this address the default.
        if (!(checkBox.isChecked())) {
            checkBox.setChecked(true);
        } else {
            addressUtil.requestChangeState(getSessionId(), addressBean.getId(),
                    new XPMyWalletAddressUtil.UpdateAddressCallBack() {
                        @Override
                        public void success() {
                            refreshAdaperAfterUpdate(addressBean);
                        }

                        @Override
                        public void fail() {
                            // Undoes the toggle made by the click, so the box matches the
                            // unchanged server state.
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    });
        }
    }

    private void showDeleteAddressDialog(final WalletAddressBean addressBean) {
        final MySpecificDialog specificDialog = new MySpecificDialog(this);
        specificDialog.initDialog("确定删除？", "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {

                addressUtil.requestAddressDelete(getSessionId(), addressBean.getId(), new XPMyWalletAddressUtil.DeleteAddressCallBack() {
                    @Override
                    public void success() {
                        // Because this activity is subscribed, the event also reaches its own
                        // onUpdateAddress, which clears the list and reloads it from the server.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_ADDRESS_SUCCESS, addressBean));

                        refreshAdaperAfterDelete(addressBean);
                    }
                });

            }
        });

        specificDialog.showDialog();
    }

    private void refreshAdaperAfterDelete(WalletAddressBean addressBean) {
        // The match is by reference, so only the exact bean bound to the row is found; after a
        // reload nothing matches and the list is left alone. Removing inside the for-each works
        // only because the loop breaks right after the removal.
        for (WalletAddressBean bean : addressBeans) {
            if (bean == addressBean) {
                addressBeans.remove(bean);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void refreshAdaperAfterUpdate(WalletAddressBean addressBean) {
        int size = addressBeans.size();
        for (int i = 0; i < size; i++) {
            if (addressBean == addressBeans.get(i)) {
                // abs(state - 1) turns 1 into 0 and 0 into 1, while every other row is set to 0,
                // so at most one address stays default. For example, states [1, 0, 0] with the
                // second row tapped become [0, 1, 0].
                addressBeans.get(i).setState(Math.abs(addressBeans.get(i).getState() - 1));
            } else {
                addressBeans.get(i).setState(0);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_add_address)
    public void onViewClicked() {
        AddWalletAddressAct.actionStart(this);
    }

    /**
     * 外部方法调用启动
     *
     * @param context 上下文
     */
    public static void actionStart(Context context) {

        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyWalletAddressAct.class, bundle);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered only while this
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes the list and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAddress(MessageEvent event) {
        if (MessageEvent.ADD_ADDRESS_SUCCESS == event.getId()
                || MessageEvent.DELETE_ADDRESS_SUCCESS == event.getId()
                || MessageEvent.EDIT_ADDRESS_SUCCESS == event.getId()) {
            // Events that arrive before setAdapter has created the adapter are ignored.
            if (null != adapter) {
                addressBeans.clear();
                adapter.notifyDataSetChanged();
                httpUserAddressList();
            }
        }
    }

}
