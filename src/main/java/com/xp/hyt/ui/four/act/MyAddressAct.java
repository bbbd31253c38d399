/*
 * Shows the user's saved addresses in a pull-to-refresh list, where each row can be edited,
 * deleted or made the default. init builds an XPAddressUtil for the network calls and then runs
 * setAdapter. setAdapter wires a RecyclerAdapter over the shared addressBeans list and passes the
 * same list and adapter to XPRefreshLoadUtil, whose page callback runs httpUserAddressList. Row
 * clicks go through ItemOnClickListener to the default-toggle or delete-dialog paths, and each
 * success edits addressBeans in place and then calls notifyDataSetChanged. The activity also
 * listens on EventBus for add, edit and delete events and reloads the whole list when one arrives,
 * so it stays registered from onCreate until onDestroy.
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
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.AddressBean;
import com.xp.hyt.bean.AddressRoot;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//我的地址
public class MyAddressAct extends MyTitleBarActivity {

    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;

    @BindView(R.id.recyclerview_address_list)
    RecyclerView recyclerviewAddressList;

    //请求数据加载刷新对象
    private XPRefreshLoadUtil refreshLoadUtil;

    private XPAddressUtil addressUtil;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.delivery_address_management));
    }

    @Override
    protected void init() {
        // Created before setAdapter so that httpUserAddressList, reached through the
        // refreshLoadUtil callback registered there, finds a non-null addressUtil.
        addressUtil = new XPAddressUtil(this);
        setAdapter();
    }

    private RecyclerAdapter<AddressBean> adapter;

    /**
     * The same list instance is handed to both the adapter and refreshLoadUtil in setAdapter, and
     * the update and delete paths mutate it directly, so it must be changed in place and never
     * reassigned.
     */
    private List<AddressBean> addressBeans = new ArrayList<>();

    private AddressRoot root;

    //用户地址列表
    private void httpUserAddressList(int pageIndex, int pageSize) {
        // Only the JSONObject overload does work: for the requested pageIndex and pageSize it
        // passes the response's "data" object and AddressBean.class to refreshListData.
        addressUtil.requestAddressList(getSessionId(), pageIndex, pageSize, new XPAddressUtil.RequestAddressCallBack() {
            @Override
            public void success(AddressRoot addressRoot) {

            }

            @Override
            public void success(JSONObject obj) {
                refreshLoadUtil.refreshListData(obj.optJSONObject("data"), AddressBean.class);
            }
        });
    }

    //适配器
    private void setAdapter() {

        LayoutManagerTool.linearLayoutMgr(this, recyclerviewAddressList);

        recyclerviewAddressList.setLayoutManager(new LinearLayoutManager(this));
        // convert runs on every rebind, so the listener created below always captures the bean
        // currently shown in that row rather than one from an earlier bind.
        adapter = new RecyclerAdapter<AddressBean>(this, R.layout.item_my_address, addressBeans) {
            @Override
            public void convert(ViewHolder holder, AddressBean addressBean, int position) {

                holder.setText(R.id.tv_consignee, NullUtil.checkNull(addressBean.getName()));
                holder.setText(R.id.tv_phone_numer, StringUtil.hideMobile(NullUtil.checkNull(addressBean.getMobile()), 3, 4));

                // Joins sheng, shi, qu and address in that order with no separator, each first
                // passed through NullUtil.checkNull.
                holder.setText(R.id.tv_address, NullUtil.checkNull(addressBean.getSheng()) + NullUtil.checkNull(addressBean.getShi()) + NullUtil.checkNull(addressBean.getQu()) + NullUtil.checkNull(addressBean.getAddress()));

                CheckBox cbDefaultAddress = (CheckBox) holder.getView(R.id.cb_default_address);
                // isChoice equal to 1 marks the default address; it drives both the checked state
                // here and the label on the next line ("默认地址" when set, "设为默认" otherwise).
                cbDefaultAddress.setChecked(1 == addressBean.getIsChoice());

                cbDefaultAddress.setText((1 == addressBean.getIsChoice()) ? "默认地址" : "设为默认");

                // One listener serves edit, delete and the checkbox, which onClick tells apart by
                // view id; it also holds the checkbox so that a failed update can undo the toggle.
                ItemOnClickListener itemOnClickListener = new ItemOnClickListener(addressBean, cbDefaultAddress);

                holder.getView(R.id.tv_edit).setOnClickListener(itemOnClickListener);
                holder.getView(R.id.tv_delete).setOnClickListener(itemOnClickListener);
                cbDefaultAddress.setOnClickListener(itemOnClickListener);
            }
        };

        recyclerviewAddressList.setAdapter(adapter);

        //添加数据源
        refreshLoadUtil = new XPRefreshLoadUtil<AddressBean>(this, refreshLayout);
        // refreshLoadUtil calls httpListRecord with the page to fetch; stopRefreshLoad is called
        // as soon as the request is issued, not from the response callback.
        refreshLoadUtil.setRefreshAdapter(addressBeans, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageIndex, int pageSize) {
                //请求数据
                httpUserAddressList(pageIndex, pageSize);
                //刷新停止的操作
                refreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    //设为默认地址
    private void clickDefaultAddress(AddressBean addressBean, CheckBox checkBox) {
        // Every field is sent back unchanged except isChoice, which is flipped with
        // Math.abs(isChoice - 1): 1 becomes abs(0) = 0 and 0 becomes abs(-1) = 1.
        addressUtil.requestAddressUpdate(getSessionId(), addressBean.getId(), addressBean.getName(), addressBean.getMobile(), addressBean.getCode(), addressBean.getSheng(), addressBean.getShi(), addressBean.getQu(), addressBean.getAddress(), Math.abs(addressBean.getIsChoice() - 1), new XPAddressUtil.UpdateAddressCallBack() {
            @Override
            public void success() {
                refreshAdaperAfterUpdate(addressBean);
            }

            @Override
            public void fail() {
                // Clicking the CheckBox has already toggled its checked state, so on failure it is
                // flipped back to match the unchanged bean.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    //删除地址dialog
    private void showDeleteAddressDialog(AddressBean addressBean) {
        MySpecificDialog specificDialog = new MySpecificDialog(this);
        specificDialog.initDialog("确定删除？", "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                addressUtil.requestAddressDelete(getSessionId(), addressBean.getId(), new XPAddressUtil.DeleteAddressCallBack() {
                    @Override
                    public void success() {
                        // This activity is itself subscribed, so posting DELETE_ADDRESS_SUCCESS
                        // also triggers onUpdateAddress and a full reload, on top of the immediate
                        // local removal on the next line.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_ADDRESS_SUCCESS, addressBean));
                        refreshAdaperAfterDelete(addressBean);
                    }
                });
            }
        });
        specificDialog.showDialog();
    }

    //刷新列表
    private void refreshAdaperAfterDelete(AddressBean addressBean) {
        // Matches by reference, so only the exact instance bound to the tapped row is removed; the
        // break right after remove is required, because advancing the for-each over the modified
        // ArrayList would throw ConcurrentModificationException.
        for (AddressBean bean : addressBeans) {
            if (bean == addressBean) {
                addressBeans.remove(bean);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Captures one row's bean and checkbox at bind time, so a click always acts on the item that
     * row was showing.
     */
    class ItemOnClickListener implements View.OnClickListener {

        private AddressBean addressBean;

        private CheckBox checkBox;

        public ItemOnClickListener(AddressBean addressBean, CheckBox checkBox) {
            this.addressBean = addressBean;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_edit:
                    AddAddressAct.actionStart(act, addressBean);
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


    //刷新列表
    private void refreshAdaperAfterUpdate(AddressBean bean) {
        // After a successful toggle, the tapped bean's isChoice flips and every other bean is set
        // to 0, leaving at most one default. For example, [1,0,0] becomes [0,0,1] after a tap on
        // row 2, and a second tap on row 2 gives [0,0,0].
        int number = addressBeans.size();
        for (int i = 0; i < number; i++) {
            // Uses reference equality: if the captured bean is no longer the same instance held in
            // addressBeans, no row matches and every row is cleared to 0.
            if (bean == addressBeans.get(i)) {
                addressBeans.get(i).setIsChoice(Math.abs(addressBeans.get(i).getIsChoice() - 1));
            } else {
                addressBeans.get(i).setIsChoice(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_add_address)
    public void onViewClicked() {
        AddAddressAct.actionStart(this);
    }

    /**
     * Opens this activity through IntentUtil with an empty Bundle; it takes no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyAddressAct.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so EventBus stops delivering to the activity and
        // drops its reference once the activity is destroyed.
        EventBus.getDefault().register(this);//注册
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//反注册
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAddress(MessageEvent event) {
        // Reloads on add, edit or delete success. The null check covers an event that arrives
        // before setAdapter has created refreshLoadUtil.
        if ((MessageEvent.ADD_ADDRESS_SUCCESS == event.getId() || MessageEvent.DELETE_ADDRESS_SUCCESS == event.getId() || MessageEvent.EDIT_ADDRESS_SUCCESS == event.getId()) && null != refreshLoadUtil) {
            refreshLoadUtil.reloadListData();
        }
    }
}
