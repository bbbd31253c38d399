/*
 * Shows the user's saved addresses in a paged, pull-to-refresh list. Tapping a row posts a
 * CHOOSE_ADDRESS_SUCCESS event carrying that address and closes the screen. init creates the
 * address helper and the adapter; the refresh helper then pages through requestAddressList, whose
 * callbacks switch the empty image on or off and pass the server data back to the refresh helper.
 * In default-address mode each row also gets default and delete controls, and their results are
 * applied locally to addressBeans before the list is redrawn. Add, edit and delete events from
 * other address screens arrive through EventBus and trigger a full reload.
 */
package com.xp.hyt.ui.common.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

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
import com.xp.hyt.ui.four.act.AddAddressAct;
import com.xp.hyt.ui.four.act.MyAddressAct;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChooseAddressAct extends MyTitleBarActivity {

    /**
     * Two modes: TYPE_CHOOSE_ADDRESS hides each row's action bar, while
     * TYPE_CHOOSE_DEFAULT_ADDRESS wires up the default, edit and delete controls in convert.
     */
    public static final int TYPE_CHOOSE_ADDRESS         = 0;
    public static final int TYPE_CHOOSE_DEFAULT_ADDRESS = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_empty)
    ImageView    imgEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private RecyclerAdapter<AddressBean> adapter;

    private XPAddressUtil        addressUtil;
    private AddressRoot          root;
    private XPRefreshLoadUtil    refreshLoadUtil;

    /**
     * convert reads this field every time it binds a row.
     */
    private int type = TYPE_CHOOSE_ADDRESS;

    /**
     * This single list instance is shared: the adapter displays it, the refresh helper receives it
     * in setAdapter, and the delete and update helpers change it in place.
     */
    private List<AddressBean>    addressBeans = new ArrayList<>();

    @Override
    protected int layoutResID() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected void initTitle() {
        // The right-hand title text opens the manage screen; its click handler is set in init.
        setTitle(true, getString(R.string.choose_address), getString(R.string.manage));
    }

    @Override
    protected void init() {
        // addressUtil has to exist before setAdapter runs, because the refresh callback that
        // setAdapter registers calls requestAddressList, which uses addressUtil.
        addressUtil = new XPAddressUtil(this);
        setAdapter();
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAddressAct.actionStart(act);
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    private void setAdapter() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerView);
        adapter = new RecyclerAdapter<AddressBean>(this, R.layout.item_my_address, addressBeans) {
            @Override
            public void convert(ViewHolder holder, final AddressBean addressBean, int position) {
                holder.setText(R.id.tv_consignee, NullUtil.checkNull(addressBean.getName()));
                holder.setText(R.id.tv_phone_numer, StringUtil.hideMobile(NullUtil.checkNull(
                        addressBean.getMobile()), 3, 4));
                // The full address is province, city, district and detail joined with no
                // separator, each part passed through checkNull first.
                holder.setText(R.id.tv_address, NullUtil.checkNull(addressBean.getSheng()) +
                        NullUtil.checkNull(addressBean
                        .getShi()) + NullUtil.checkNull(addressBean.getQu()) +
                        NullUtil.checkNull(addressBean.getAddress()));
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen address is returned through EventBus: any subscriber for
                        // CHOOSE_ADDRESS_SUCCESS receives the bean, and finish then closes this
                        // screen.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.CHOOSE_ADDRESS_SUCCESS,
                                addressBean));
                        finish();
                    }
                });
                // Rows are recycled by RecyclerView, so every bind must either wire up the action
                // controls or hide rl_address_action explicitly.
                if (TYPE_CHOOSE_DEFAULT_ADDRESS == type) {
                    setDefaultAddress(holder, addressBean, position);
                } else {
                    holder.getView(R.id.rl_address_action).setVisibility(View.GONE);
                }

            }
        };
        recyclerView.setAdapter(adapter);
        // Created after the adapter is attached, and given the same addressBeans list and adapter.
        refreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        refreshLoadUtil.setRefreshAdapter(addressBeans, adapter, new XPRefreshLoadUtil
                .RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                // The refresh helper calls this for each page, passing the page number and page
                // size.
                requestAddressList(currentPage, pageSize);

                refreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    private void requestAddressList(int currentPage, int pageSize) {
        addressUtil.requestAddressList(getSessionId(), currentPage, pageSize,
                new XPAddressUtil.RequestAddressCallBack() {
                    @Override
                    public void success(AddressRoot addressRoot) {
                        // A null list and a zero-size list on the first page both count as empty:
                        // the refresh layout is hidden and the placeholder image is shown. A
                        // non-empty result brings the list back.
                        if (currentPage == 1 && (addressRoot.getList() == null || 0 == addressRoot.getList().size())) {
                            refreshLayout.setVisibility(View.GONE);
                            imgEmpty.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            imgEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void success(JSONObject data) {
                        // Only the nested "data" object is passed on; optJSONObject returns null
                        // when that key is missing or does not hold an object.
                        refreshLoadUtil.refreshListData(data.optJSONObject("data"), AddressBean.class);
                    }
                });

    }

    private void setDefaultAddress(ViewHolder holder, AddressBean addressBean, int position) {
        ((CheckBox) holder.getView(R.id.cb_default_address)).setChecked(1 == addressBean.getIsChoice());
        // Only rows after the first are given the "设为默认" label; row 0 keeps whatever text the item
        // layout sets.
        if (position != 0) {
            ((CheckBox) holder.getView(R.id.cb_default_address)).setText("设为默认");
        }
        // One listener instance serves both edit and delete, and onClick tells them apart by view
        // id. The checkbox gets its own instance that also keeps the CheckBox, so the toggle can
        // be undone if the request fails.
        ItemOnClickListener itemOnClickListener = new ItemOnClickListener(addressBean);
        holder.getView(R.id.tv_edit).setOnClickListener(itemOnClickListener);
        holder.getView(R.id.tv_delete).setOnClickListener(itemOnClickListener);
        holder.getView(R.id.cb_default_address).setOnClickListener(new
                ItemOnClickListener(addressBean, (CheckBox) holder.getView(R.id
                .cb_default_address)));
    }

    @OnClick(R.id.tv_add_address)
    public void onViewClicked() {
        AddAddressAct.actionStart(act);
    }

    /**
     * 设为默认按钮点击事件
     *
     * @param addressBean
     */
    private void clickDefaultAddress(final AddressBean addressBean, final CheckBox checkBox) {
        // Sends the whole address unchanged except the default flag. Math.abs(isChoice - 1) flips
        // it: 1 becomes abs(0) = 0, and 0 becomes abs(-1) = 1.
        addressUtil.requestAddressUpdate(getSessionId(), addressBean.getId(), addressBean
                .getName(), addressBean.getMobile(), addressBean.getCode(), addressBean
                .getSheng(), addressBean.getShi(), addressBean.getQu(), addressBean.getAddress
                (), Math.abs(addressBean.getIsChoice() - 1), new XPAddressUtil
                .UpdateAddressCallBack() {
            @Override
            public void success() {
                refreshAdapterAfterUpdate(addressBean);
            }

            @Override
            public void fail() {
                // The CheckBox has already toggled itself on click, before this listener ran. On
                // failure the visible state is flipped back so it matches the bean, which was not
                // changed.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    /**
     * 删除按钮点击事件 ： 弹出对话框
     */
    private void showDeleteAddressDialog(final AddressBean addressBean) {
        final MySpecificDialog specificDialog = new MySpecificDialog(this);
        specificDialog.initDialog("确定删除？", "取消", "确定",
                new MySpecificDialog.MyDialogCallBack() {
                    @Override
                    public void onLeftBtnFun() {
                        specificDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnFun() {
                        // The deletion is applied to the local list only after the server reports
                        // success; nothing is fetched again.
                        addressUtil.requestAddressDelete(getSessionId(), addressBean.getId(), new
                                XPAddressUtil.DeleteAddressCallBack() {
                                    @Override
                                    public void success() {
                                        refreshAdapterAfterDelete(addressBean);
                                    }
                                });
                    }
                });
        specificDialog.showDialog();
    }

    private void refreshAdapterAfterDelete(AddressBean addressBean) {
        // Rows are matched by identity, i.e. the same object the row was bound with. The break
        // right after remove is required, because continuing a for-each loop after a structural
        // change would throw ConcurrentModificationException.
        for (AddressBean bean : addressBeans) {
            if (bean == addressBean) {
                addressBeans.remove(bean);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void refreshAdapterAfterUpdate(AddressBean addressBean) {
        int size = addressBeans.size();
        // Keeps at most one default: the clicked bean's flag is flipped with the same abs(x - 1)
        // rule and every other bean is set to 0. For example, flags [1,0,0] with the third row
        // clicked become [0,0,1].
        for (int i = 0; i < size; i++) {
            if (addressBean == addressBeans.get(i)) {
                addressBeans.get(i).setIsChoice(Math.abs(addressBeans.get(i).getIsChoice() - 1));
            } else {
                addressBeans.get(i).setIsChoice(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public static void actionStart(Context context) {
        // Nothing is put into the bundle, and type is not read from it, so the field keeps its
        // default.
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ChooseAddressAct.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the default EventBus stops
        // delivering to, and holding on to, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(MessageEvent event) {
        if (MessageEvent.ADD_ADDRESS_SUCCESS == event.getId() || MessageEvent.DELETE_ADDRESS_SUCCESS == event.getId() || MessageEvent.EDIT_ADDRESS_SUCCESS == event.getId()) {
            // The null check skips events that arrive before refreshLoadUtil has been created.
            if (refreshLoadUtil != null)
                refreshLoadUtil.reloadListData();
        }
    }

    /**
     * Click handler for a single row. checkBox stays null when the one-argument constructor is
     * used, which happens only for the edit and delete views.
     */
    class ItemOnClickListener implements View.OnClickListener {
        private AddressBean addressBean;
        private CheckBox    checkBox;

        public ItemOnClickListener(AddressBean addressBean) {
            this.addressBean = addressBean;
        }

        public ItemOnClickListener(AddressBean addressBean, CheckBox checkBox) {
            this.addressBean = addressBean;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id: the default checkbox sends the update request, and tv_delete
            // opens the confirmation dialog.
            switch (v.getId()) {
                case R.id.tv_edit:
                    AddAddressAct.actionStart(act, addressBean);
                    break;
                case R.id.cb_default_address:
                    clickDefaultAddress(addressBean, checkBox);
                    break;
                case R.id.tv_delete:
                    showDeleteAddressDialog(addressBean);
                    break;
            }
        }
    }
}
