/*
 * Runs the cart editing screen: it shows cart items in a refreshable list, lets the user select
 * items one by one or all at once, change quantities, open an item's details and delete the
 * selected items. One list object, shoppingCardBeanList, is shared by the adapter, the refresh
 * helper and the selection and delete methods, and each bean's select flag drives both its
 * checkbox and the id string sent for deletion. Quantity changes go to the server through
 * XPShoppingCardUtil, and the bean changes only in the success callback, which then posts
 * UPDATE_SHOPPING_CARD_SUCCESS. While the activity is registered, between onCreate and onDestroy,
 * a DELETE_SHOPPING_CARD_SUCCESS event reloads the list.
 */
package com.xp.hyt.ui.three.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.ShoppingCardBean;
import com.xp.hyt.bean.ShoppingCardRoot;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;
import com.xp.hyt.utils.xp.XPShoppingCardUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//购物车编辑
public class ShoppingCardEditAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cb_choose_all)
    CheckBox cbChooseAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_delete)
    RelativeLayout llDelete;

    private XPShoppingCardUtil shoppingCardUtil;

    private XPRefreshLoadUtil refreshLoadUtil;// 刷新加载
    private List<ShoppingCardBean> shoppingCardBeanList;// 购物车列表
    private RecyclerAdapter<ShoppingCardBean> cardBeanRecyclerAdapter;

    @Override
    protected int layoutResID() {
        return R.layout.activity_shopping_card_edit;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "编辑购物车", "完成");

        // Both title buttons do the same thing: they close the screen and post
        // UPDATE_SHOPPING_CARD_SUCCESS, so subscribers to that event hear about it however the
        // user leaves.
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS));
            }
        });

        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS));
            }
        });
    }

    @Override
    protected void init() {
        shoppingCardUtil = new XPShoppingCardUtil(act);

        initRecyclerViewData();
    }

    /**
     * 初始化购物车列表
     */
    private void initRecyclerViewData() {
        LayoutManagerTool.linearLayoutMgr(act, recyclerView);
        // The list must exist before the adapter and the refresh helper are built, because both
        // are given this same object and the other methods read and change it in place.
        if (shoppingCardBeanList == null) {
            shoppingCardBeanList = new ArrayList<>();
        }
        cardBeanRecyclerAdapter = new RecyclerAdapter<ShoppingCardBean>(act, R.layout.item_shopping_card, shoppingCardBeanList) {
            @Override
            public void convert(ViewHolder holder, ShoppingCardBean shoppingCardBean, int position) {
                holder.setText(R.id.tv_goods_name, shoppingCardBean.getName());// 商品名称
                holder.setText(R.id.tv_goods_price, "¥" + shoppingCardBean.getPrice());// 商品价格
                holder.setText(R.id.tv_goods_count, shoppingCardBean.getNum() + "");// 商品数量

                GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + shoppingCardBean.getImage(), R.mipmap.a28, R.mipmap.a28,
                        (ImageView) holder.getView(R.id.img_goods));// 商品图片

                CheckBox cbGoods = (CheckBox) holder.getView(R.id.cb_choose_goods);

                // The checked state is set on every bind because a recycled row would otherwise
                // keep the previous item's checkbox state.
                if (shoppingCardBean.isSelectState()) {
                    cbGoods.setChecked(true);
                } else {
                    cbGoods.setChecked(false);
                }

                // A single listener is bound to this row's bean and serves all four clickable
                // views, choosing the action by view id.
                GoodsItemClickListener itemClickListener = new GoodsItemClickListener(shoppingCardBean);

                // 选择商品
                cbGoods.setOnClickListener(itemClickListener);
                // 查看商品详细
                holder.getView(R.id.ll_goods_details).setOnClickListener(itemClickListener);
                // 减少数量
                holder.getView(R.id.img_subtract).setOnClickListener(itemClickListener);
                // 增加数量
                holder.getView(R.id.img_plus).setOnClickListener(itemClickListener);
            }
        };
        recyclerView.setAdapter(cardBeanRecyclerAdapter);

        // The refresh helper fills shoppingCardBeanList and asks for pages through the callback
        // below.
        refreshLoadUtil = new XPRefreshLoadUtil<>(act, refreshLayout);
        refreshLoadUtil.setRefreshAdapter(shoppingCardBeanList, cardBeanRecyclerAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestShoppingCardList(currentPage, pageSize);
                // This runs straight after the request is issued, not from its success callback,
                // so the refresh indicator stops without waiting for the response.
                refreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    /**
     * 请求购物车列表数据
     *
     * @param currentPage
     * @param pageSize
     */
    private void requestShoppingCardList(int currentPage, int pageSize) {
        shoppingCardUtil.requestShoppingCardList(getSessionId(), currentPage, pageSize, new XPShoppingCardUtil.RequestShoppingCardListCallBack() {
            @Override
            public void success(ShoppingCardRoot root, JSONObject obj) {
                // With zero rows the delete bar is hidden, since there is nothing to select or
                // delete.
                if (root.getTotalRow() == 0) {
                    llDelete.setVisibility(View.GONE);
                } else {
                    llDelete.setVisibility(View.VISIBLE);
                }
                // The "data" object is parsed into ShoppingCardBean rows in the shared list, and
                // select-all is cleared on every successful load.
                refreshLoadUtil.refreshListData(obj.optJSONObject("data"), ShoppingCardBean.class);
                cbChooseAll.setChecked(false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartDeleted(MessageEvent event) {
        // The null check keeps a delete event from failing if it arrives before the refresh helper
        // is created.
        if (MessageEvent.DELETE_SHOPPING_CARD_SUCCESS == event.getId() && refreshLoadUtil != null) {
            refreshLoadUtil.reloadListData();
        }
    }

    /**
     * 启动Activity
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ShoppingCardEditAct.class, bundle);
    }

    @OnClick({R.id.cb_choose_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_choose_all:// 选择全部购物商品
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state the user asked for.
                if (cbChooseAll.isChecked()) {
                    chooseAllShoppingGoods();
                } else {
                    cancelAllShoppingGoods();
                }
                break;
            case R.id.tv_delete:// 删除购物车商品
                requestShoppingCardDelete();
                break;
        }
    }

    /**
     * 删除购物车内的商品
     */
    private void requestShoppingCardDelete() {
        // The ids of the selected beans are joined in list order, each followed by a comma; for
        // example, selected ids 3 and 7 give "3,7,".
        StringBuffer ids = new StringBuffer("");
        int size = shoppingCardBeanList.size();
        for (int i = 0; i < size; i++) {
            if (shoppingCardBeanList.get(i).isSelectState()) {
                ids.append(shoppingCardBeanList.get(i).getId());
                ids.append(",");
            }
        }

        String idsStr = ids.toString();
        // If nothing is selected the string is empty, so a toast is shown and no request is sent.
        if (idsStr.length() == 0) {
            showToast("请选择需要删除的商品！");
        } else {
            // The trailing comma is dropped, so "3,7," becomes "3,7".
            idsStr = idsStr.substring(0, idsStr.length() - 1);
            shoppingCardUtil.requestShoppingCardDelete(getSessionId(), idsStr);
        }
    }

    /**
     * Holds the bean of the row it was created for, so every click acts on that bean and not on a
     * position that may have shifted since binding.
     */
    class GoodsItemClickListener implements View.OnClickListener {
        ShoppingCardBean shoppingCardBean;

        public GoodsItemClickListener(ShoppingCardBean shoppingCardBean) {
            this.shoppingCardBean = shoppingCardBean;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_choose_goods:// 选择商品
                    chooseOneGoods(shoppingCardBean);
                    break;
                case R.id.ll_goods_details:// 商品详情
                    GoodsDetailAct.actionStart(act, shoppingCardBean.getGoodsId());
                    break;
                case R.id.img_subtract:// 减少商品数量
                    subtractGoodsNum(shoppingCardBean);
                    break;
                case R.id.img_plus:// 增加商品数量
                    plusGoodsNum(shoppingCardBean);
                    break;
            }
        }
    }

    /**
     * 减少商品数量
     *
     * @param shoppingCardBean
     */
    private void subtractGoodsNum(final ShoppingCardBean shoppingCardBean) {
        // At quantity 1, decrementing deletes the row instead of updating, so the quantity never
        // drops to 0. The list reloads on the delete event (onCartDeleted).
        if (1 == shoppingCardBean.getNum()) {
            shoppingCardUtil.requestShoppingCardDeleteNoFinish(getSessionId(), shoppingCardBean.getId() + "");
        } else {
            // For example, a count of 3 sends 2; the value is final so the callback can use it.
            final int num = shoppingCardBean.getNum() - 1;
            shoppingCardUtil.requestShoppingCardUpdate(getSessionId(), shoppingCardBean.getId(), num, new XPShoppingCardUtil.RequestShoppingCardUpdateCallBack() {
                @Override
                public void success() {
                    // The local count changes only after the server accepts the update, so a
                    // failed request leaves the display unchanged; it takes the count that was sent.
                    shoppingCardBean.setNum(num);
                    if (cardBeanRecyclerAdapter != null) {
                        cardBeanRecyclerAdapter.notifyDataSetChanged();
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS));
                }
            });
        }
    }

    /**
     * 增加商品数量
     *
     * @param shoppingCardBean
     */
    private void plusGoodsNum(final ShoppingCardBean shoppingCardBean) {
        // For example, a count of 2 sends 3, and the bean takes 3 only after the server accepts
        // it.
        final int num = shoppingCardBean.getNum() + 1;
        shoppingCardUtil.requestShoppingCardUpdate(getSessionId(), shoppingCardBean.getId(), num, new XPShoppingCardUtil.RequestShoppingCardUpdateCallBack() {
            @Override
            public void success() {
                shoppingCardBean.setNum(num);
                if (cardBeanRecyclerAdapter != null) {
                    cardBeanRecyclerAdapter.notifyDataSetChanged();
                }
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS));
            }
        });
    }

    /**
     * 选择一个商品
     *
     * @param shoppingCardBean
     */
    private void chooseOneGoods(ShoppingCardBean shoppingCardBean) {
        // The item's selection is flipped, then select-all is worked out again so that it matches
        // the list.
        shoppingCardBean.setSelectState(!shoppingCardBean.isSelectState());
        if (cardBeanRecyclerAdapter != null) {
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }

        if (checkIsChooseAll()) {
            cbChooseAll.setChecked(true);
        } else {
            cbChooseAll.setChecked(false);
        }
    }

    /**
     * 是否全选了
     *
     * @return boolean
     */
    private boolean checkIsChooseAll() {
        // The loop stops at the first unselected bean; an empty list counts as all selected.
        boolean isChooseAll = true;
        int size = shoppingCardBeanList.size();
        for (int i = 0; i < size; i++) {
            if (!shoppingCardBeanList.get(i).isSelectState()) {
                isChooseAll = false;
                break;
            }
        }
        return isChooseAll;
    }

    /**
     * 选择全部购物车商品
     */
    private void chooseAllShoppingGoods() {
        // Only the beans and the list are updated here; cbChooseAll has already been set by the
        // click.
        int size = shoppingCardBeanList.size();
        for (int i = 0; i < size; i++) {
            shoppingCardBeanList.get(i).setSelectState(true);
        }
        if (cardBeanRecyclerAdapter != null) {
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全选取消
     */
    private void cancelAllShoppingGoods() {
        // Mirrors chooseAllShoppingGoods by clearing every flag, which also leaves the delete
        // request with no ids.
        int size = shoppingCardBeanList.size();
        for (int i = 0; i < size; i++) {
            shoppingCardBeanList.get(i).setSelectState(false);
        }
        if (cardBeanRecyclerAdapter != null) {
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }
    }
}
