/*
 * Shows the signed-in user's shopping cart as a paged, pull-to-refresh list where the user can
 * tick items, change quantities and send the ticked items to order confirmation. Cart rows live in
 * shoppingCardBeanList. The adapter draws that list, the refresh helper fills it from server
 * pages, and the click handlers keep each row's select flag and the running totalMoney in step.
 * Row taps go through GoodsItemClickListener, which selects the row, opens its details or changes
 * its quantity through XPShoppingCardUtil. The list reloads whenever the page becomes visible to
 * the user, or when an add, update or delete cart event arrives over EventBus.
 */
package com.xp.hyt.ui.main.fgm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarFragment;
import com.xp.hyt.bean.ShoppingCardBean;
import com.xp.hyt.bean.ShoppingCardRoot;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.ui.three.ConfirmOrderAct;
import com.xp.hyt.ui.three.act.ShoppingCardEditAct;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;
import com.xp.hyt.utils.xp.XPShoppingCardUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShoppingCardFgm extends MyTitleBarFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cb_choose_all)
    CheckBox cbChooseAll;
    @BindView(R.id.tv_goods_price)
    TextView tvTotalMoney;
    @BindView(R.id.tv_submit_order)
    TextView tvSubmitOrder;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    @BindView(R.id.ll_empty_bottom_layout)
    LinearLayout llEmptyBottomLayout;
    @BindView(R.id.ll_submit_order)
    LinearLayout llSubmitOrder;
    /**
     * Built over shoppingCardBeanList, and the same list instance goes to the refresh helper, so
     * rows the helper writes are the rows this adapter draws.
     */
    private RecyclerAdapter<ShoppingCardBean> cardBeanRecyclerAdapter;
    private XPRefreshLoadUtil xpRefreshLoadUtil;
    /**
     * Shared by the adapter, the refresh helper and every select and total method. Because two
     * objects hold this reference, it is never reassigned.
     */
    private ArrayList<ShoppingCardBean> shoppingCardBeanList = new ArrayList<>();
    /**
     * Sum of price times num over ticked rows only, kept by adding and subtracting line amounts.
     * It is zeroed on a first-page reload and when the user deselects all.
     */
    private double totalMoney = 0D;
    private XPShoppingCardUtil shoppingCardUtil;
    Unbinder unbinder;


    @Override
    protected int layoutResID() {
        return R.layout.fragment_shopping_card;
    }


    @Override
    protected void initTitle() {
        // The right title action opens the cart edit screen.
        setTitle("", getString(R.string.shopping_card), getString(R.string.edit));
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoppingCardEditAct.actionStart(act);
            }
        });
    }

    @Override
    protected void init(View view) {
        // The util must exist before the refresh callback below can call requestShoppingCardList,
        // so it is created first.
        shoppingCardUtil = new XPShoppingCardUtil(act);
        initRecyclerViewData();
    }

    private void initRecyclerViewData() {
        LayoutManagerTool.linearLayoutMgr(act, recyclerView);
        cardBeanRecyclerAdapter = new RecyclerAdapter<ShoppingCardBean>(act, R.layout.item_shopping_card, shoppingCardBeanList) {
            @Override
            public void convert(ViewHolder holder, ShoppingCardBean shoppingCardBean, int position) {
                TextView tvGoodsCount = holder.getView(R.id.tv_goods_count);

                holder.setText(R.id.tv_goods_name, shoppingCardBean.getName());
                holder.setText(R.id.tv_goods_price, "¥" + shoppingCardBean.getPrice());
                // Concatenating with an empty string passes text; TextView.setText with a bare int
                // would treat the count as a resource id.
                tvGoodsCount.setText("" + shoppingCardBean.getNum());

                // The image URL is the image base address plus the bean's relative path, and the
                // same mipmap serves as placeholder and error image.
                GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + shoppingCardBean.getImage(), R.mipmap.a28, R.mipmap.a28, (ImageView) holder.getView(R.id.img_goods));

                CheckBox cbGoods = holder.getView(R.id.cb_choose_goods);
                // The checkbox is set in both branches because row views are recycled, and a
                // reused row would otherwise keep the previous item's tick.
                if (shoppingCardBean.isSelectState()) {
                    cbGoods.setChecked(true);
                } else {
                    cbGoods.setChecked(false);
                }

                // One listener per bind, carrying this row's bean; it picks the action by the id
                // of the view that was clicked.
                GoodsItemClickListener itemClickListener = new GoodsItemClickListener(shoppingCardBean);
                cbGoods.setOnClickListener(itemClickListener);
                holder.getView(R.id.ll_goods_details).setOnClickListener(itemClickListener);
                holder.getView(R.id.img_subtract).setOnClickListener(itemClickListener);
                holder.getView(R.id.img_plus).setOnClickListener(itemClickListener);
            }
        };
        recyclerView.setAdapter(cardBeanRecyclerAdapter);

        xpRefreshLoadUtil = new XPRefreshLoadUtil(act, refreshLayout);
        // The helper calls httpListRecord with the page number and page size on pull-to-refresh,
        // on load-more and on reloadListData.
        xpRefreshLoadUtil.setRefreshAdapter(shoppingCardBeanList, cardBeanRecyclerAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestShoppingCardList(currentPage, pageSize);
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    private void requestShoppingCardList(int currentPage, int pageSize) {
        // Without a session id no request is made, and the list and empty-state views keep
        // whatever they last showed.
        if (!TextUtils.isEmpty(UserData.getInstance().getSessionId())) {
            shoppingCardUtil.requestShoppingCardList(getSessionId(), currentPage, pageSize, new XPShoppingCardUtil.RequestShoppingCardListCallBack() {
                @Override
                public void success(ShoppingCardRoot root, JSONObject obj) {
                    // totalRow is the server's count for the whole cart, so zero swaps the submit
                    // bar for the empty-state views. Each view is null-checked because the reply
                    // arrives asynchronously.
                    if (0 == root.getTotalRow()) {
                        if (null != llSubmitOrder) {
                            llSubmitOrder.setVisibility(View.GONE);
                        }
                        if (null != imgEmpty) {
                            imgEmpty.setVisibility(View.VISIBLE);
                        }
                        if (null != tvEmptyTip) {
                            tvEmptyTip.setVisibility(View.VISIBLE);
                        }
                        if (null != llEmptyBottomLayout) {
                            llEmptyBottomLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (null != llSubmitOrder) {
                            llSubmitOrder.setVisibility(View.VISIBLE);
                        }
                        if (null != imgEmpty) {
                            imgEmpty.setVisibility(View.GONE);
                        }
                        if (null != tvEmptyTip) {
                            tvEmptyTip.setVisibility(View.GONE);
                        }
                        if (null != llEmptyBottomLayout) {
                            llEmptyBottomLayout.setVisibility(View.GONE);
                        }
                    }

                    // The helper parses the reply's data object into ShoppingCardBean rows and
                    // updates the shared list and adapter.
                    xpRefreshLoadUtil.refreshListData(obj.optJSONObject("data"), ShoppingCardBean.class);
                    // Only a first-page reply zeroes and redraws the total; later pages leave the
                    // running total as it was.
                    if (1 == currentPage) {
                        totalMoney = 0D;
                        if (null != tvTotalMoney) {
                            tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
                        }
                    }

                    // Select-all is cleared after every reply, so after loading page 2 the box is
                    // unchecked even if every row on page 1 was ticked.
                    if (null != cbChooseAll) {
                        cbChooseAll.setChecked(false);
                    }
                }
            });
        }
    }

    //确认购物车信息
    private void requestOrderShoppingCard() {
        // Collects the ticked rows in list order and passes them with the shopping-card type,
        // which tells the confirmation screen where the order came from.
        ArrayList<ShoppingCardBean> cardSelectList = new ArrayList<>();
        for (int i = 0, size = shoppingCardBeanList.size(); i < size; i++) {
            if (shoppingCardBeanList.get(i).isSelectState()) {
                cardSelectList.add(shoppingCardBeanList.get(i));
            }
        }

        // With nothing ticked, a toast is shown and the confirmation screen is not opened.
        if (0 == cardSelectList.size()) {
            showToast("暂无选择商品!");
        } else {
            ConfirmOrderAct.actionStart(act, cardSelectList, ConfirmOrderAct.TYPE_SHOPPING_CARD);
        }
    }

    //取消选择整个购物车商品
    private void cancelAllShoppingGoods() {
        // Every flag is cleared, so the total is simply set to zero instead of being reduced row
        // by row.
        for (int i = 0, size = shoppingCardBeanList.size(); i < size; i++) {
            shoppingCardBeanList.get(i).setSelectState(false);
        }

        totalMoney = 0D;
        if(null != cardBeanRecyclerAdapter){
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }
        tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
    }

    //选择整个购物车商品
    private void chooseAllShoppingGoods() {
        // The total is rebuilt from scratch so rows that were already ticked are not counted
        // twice; rows of 10.0×2 and 5.5×1 give 25.5.
        totalMoney = 0D;
        for (int i = 0, size = shoppingCardBeanList.size(); i < size; i++) {
            shoppingCardBeanList.get(i).setSelectState(true);
            totalMoney += shoppingCardBeanList.get(i).getPrice() * shoppingCardBeanList.get(i).getNum();
        }

        if(null != cardBeanRecyclerAdapter){
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }
        tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
    }

    @OnClick({R.id.tv_submit_order, R.id.cb_choose_all, R.id.tv_personal_center, R.id.tv_stroll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_order:
                requestOrderShoppingCard();
                break;
            case R.id.cb_choose_all:
                // The click listener runs after the checkbox has already toggled, so isChecked is
                // the new state the user just chose.
                if (cbChooseAll.isChecked()) {
                    chooseAllShoppingGoods();
                } else {
                    cancelAllShoppingGoods();
                }
                break;
            case R.id.tv_personal_center:
                // These two ids are posted for another subscriber to switch tabs; this fragment's
                // own subscriber reloads only on the three cart ids.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_PERSONAL_FGM));
                break;
            case R.id.tv_stroll:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_MALL_FGM));
                break;
        }
    }

    private void subtractGoodsNum(final ShoppingCardBean shoppingCardBean) {
        // At a count of 1, minus asks the server to delete the item instead of going to zero. This
        // call takes no callback, so this method never updates the row or the total afterward.
        if (1 == shoppingCardBean.getNum()) {
            shoppingCardUtil.requestShoppingCardDeleteNoFinish(getSessionId(), "" + shoppingCardBean.getId());
        } else {
            // The target count is fixed before the request so the callback can compare it with the
            // bean's count at reply time.
            final int num = shoppingCardBean.getNum() - 1;
            shoppingCardUtil.requestShoppingCardUpdate(getSessionId(), shoppingCardBean.getId(), num, new XPShoppingCardUtil.RequestShoppingCardUpdateCallBack() {
                @Override
                public void success() {
                    // The local count changes only after the server accepts the update, so a
                    // failed request leaves the shown quantity and the total unchanged. It takes
                    // the count that was sent, so a second tap before the reply does not count twice.
                    int removed = shoppingCardBean.getNum() - num;
                    shoppingCardBean.setNum(num);
                    if(null != cardBeanRecyclerAdapter){
                        cardBeanRecyclerAdapter.notifyDataSetChanged();
                    }

                    if (shoppingCardBean.isSelectState()) {
                        // The total drops by one price per unit removed, e.g. 3 units at 12.5 go
                        // from 37.5 to 25.0. Unselected items never counted toward the total, so
                        // they are skipped.
                        totalMoney -= removed * shoppingCardBean.getPrice();
                        tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
                    }
                }
            });
        }
    }

    private void plusGoodsNum(final ShoppingCardBean shoppingCardBean) {
        // The count to send is computed from the value currently shown; the bean itself changes
        // only in the success callback.
        final int num = shoppingCardBean.getNum() + 1;
        shoppingCardUtil.requestShoppingCardUpdate(getSessionId(), shoppingCardBean.getId(), num, new XPShoppingCardUtil.RequestShoppingCardUpdateCallBack() {
            @Override
            public void success() {
                // Mirrors subtractGoodsNum: the count takes the sent value only after the server
                // call succeeds, and the total gains one unit price per unit added if selected.
                int added = num - shoppingCardBean.getNum();
                shoppingCardBean.setNum(num);
                if(null != cardBeanRecyclerAdapter){
                    cardBeanRecyclerAdapter.notifyDataSetChanged();
                }

                if (shoppingCardBean.isSelectState()) {
                    totalMoney += added * shoppingCardBean.getPrice();
                    tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
                }
            }
        });
    }

    //选择一个商品
    private void chooseOneGoods(ShoppingCardBean shoppingCardBean) {
        // The flag flips first, and the total then moves by the row's line amount; a row at 12.5
        // with num 2 adds or removes 25.0.
        shoppingCardBean.setSelectState(!shoppingCardBean.isSelectState());
        if(null != cardBeanRecyclerAdapter){
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }

        //计算总值
        if (shoppingCardBean.isSelectState()) {
            totalMoney += shoppingCardBean.getPrice() * shoppingCardBean.getNum();
        } else {
            // When the total is already exactly zero, unticking a row leaves it at zero instead of
            // making it negative.
            if (0 != totalMoney) {
                totalMoney -= shoppingCardBean.getPrice() * shoppingCardBean.getNum();
            }
        }

        tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
        // The select-all box follows whether every row is now ticked, so unticking one row clears
        // it and ticking the last unticked row sets it.
        if (checkIsChooseAll()) {
            cbChooseAll.setChecked(true);
        } else {
            cbChooseAll.setChecked(false);
        }
    }

    /**
     * Returns true for an empty list, since the loop never runs, and stops at the first unticked
     * row.
     */
    private boolean checkIsChooseAll() {
        boolean isChooseAll = true;
        for (int i = 0, size = shoppingCardBeanList.size(); i < size; i++) {
            if (!shoppingCardBeanList.get(i).isSelectState()) {
                isChooseAll = false;
                break;
            } else {
                isChooseAll = true;
            }
        }
        return isChooseAll;
    }


    /**
     * Holds the bean itself rather than a position, so each action targets the row that was bound
     * when the listener was made.
     */
    class GoodsItemClickListener implements View.OnClickListener {

        ShoppingCardBean shoppingCardBean;

        public GoodsItemClickListener(ShoppingCardBean shoppingCardBean) {
            this.shoppingCardBean = shoppingCardBean;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cb_choose_goods:
                    chooseOneGoods(shoppingCardBean);
                    break;
                case R.id.ll_goods_details:
                    // Details open by the goods id, not the cart entry id used for updates and
                    // deletes.
                    GoodsDetailAct.actionStart(act, shoppingCardBean.getGoodsId());
                    break;
                case R.id.img_subtract:
                    subtractGoodsNum(shoppingCardBean);
                    break;
                case R.id.img_plus:
                    plusGoodsNum(shoppingCardBean);
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive before init
        // has run, which is why the handler null-checks the helper.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接收购物车变动刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshShoppingCardList(MessageEvent event) {
        // Only these three cart events trigger a reload; every other MessageEvent id is ignored
        // here.
        if (MessageEvent.ADD_SHOPPING_CARD_SUCCESS == event.getId() || MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS == event.getId()
                || MessageEvent.DELETE_SHOPPING_CARD_SUCCESS == event.getId()) {
            if (null != xpRefreshLoadUtil) {
                xpRefreshLoadUtil.reloadListData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (null != xpRefreshLoadUtil) {
                xpRefreshLoadUtil.reloadListData();
            }
        }
    }
}
