/*
 * Shows the user's shopping cart as a paged, pull-to-refresh list where rows can be selected,
 * their quantity changed, and the selection sent to checkout. XPShoppingCardUtil requests the
 * pages, and XPRefreshLoadUtil fills shoppingCardBeanList from each reply; the adapter works on
 * that same list. Each ShoppingCardBean holds its own selected flag. Every method that changes a
 * selection, or the count of a selected row, adjusts totalMoney step by step and then rewrites the
 * price label. Quantity changes touch local state only inside the server's success callback, and
 * an EventBus subscription reloads the list when an update or delete succeeds.
 */
package com.xp.hyt.ui.three;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.ShoppingCardBean;
import com.xp.hyt.bean.ShoppingCardRoot;
import com.xp.hyt.ui.main.act.MainAct;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.ui.three.act.ShoppingCardEditAct;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;
import com.xp.hyt.utils.xp.XPShoppingCardUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShoppingCardAct extends MyTitleBarActivity {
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
    @BindView(R.id.tv_personal_center)
    TextView tvPersonalCenter;
    @BindView(R.id.tv_stroll)
    TextView tvStroll;
    @BindView(R.id.ll_empty_bottom_layout)
    LinearLayout llEmptyBottomLayout;
    @BindView(R.id.ll_submit_order)
    LinearLayout llSubmitOrder;
    //列表数据
    private ArrayList<ShoppingCardBean> shoppingCardBeanList = new ArrayList<>();
    /**
     * Created in initRecyclerViewData, so it is null until init runs; every method here that
     * redraws rows checks it for null first.
     */
    private RecyclerAdapter<ShoppingCardBean> cardBeanRecyclerAdapter;
    private XPRefreshLoadUtil xpRefreshLoadUtil;//刷新加载工具类
    private XPShoppingCardUtil shoppingCardUtil;
    /**
     * Sum of price times num over selected rows only. chooseAllShoppingGoods rebuilds it from
     * scratch; cancelAllShoppingGoods and a first-page load set it to 0; the other methods add or
     * subtract one row's share.
     */
    private double totalMoney = 0;//当前的总价

    @Override
    protected int layoutResID() {
        return R.layout.activity_shopping_card;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.shopping_card),
                getString(R.string.edit));
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCardEditAct.actionStart(act);//跳转管理界面
            }
        });
    }

    @Override
    protected void init() {
        // Built before the list setup because every request in this screen goes through this
        // helper.
        shoppingCardUtil = new XPShoppingCardUtil(act);
        initRecyclerViewData();
    }

    private void initRecyclerViewData() {
        LayoutManagerTool.linearLayoutMgr(act, recyclerView);//线性布局
        // The adapter is given shoppingCardBeanList, the same list that the selection and total
        // methods walk, so flags set on its items show once notifyDataSetChanged runs.
        cardBeanRecyclerAdapter = new RecyclerAdapter<ShoppingCardBean>(act,
                R.layout.item_shopping_card, shoppingCardBeanList) {
            @Override
            public void convert(ViewHolder holder, ShoppingCardBean shoppingCardBean, int position) {
                TextView tvGoodsCount = holder.getView(R.id.tv_goods_count);
                holder.setText(R.id.tv_goods_name, shoppingCardBean.getName());
                // Shows the unit price, not price times num.
                holder.setText(R.id.tv_goods_price, "¥" + shoppingCardBean.getPrice());
                tvGoodsCount.setText(shoppingCardBean.getNum() + "");
                // The image URL is the server image base joined to the bean's image path, and the
                // same drawable is passed for both fallback arguments.
                GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + shoppingCardBean.getImage(),
                        R.mipmap.a28, R.mipmap.a28, (ImageView) holder.getView(R.id.img_goods));
                CheckBox cbGoods = holder.getView(R.id.cb_choose_goods);
                // The checked state is set on every bind because a recycled item view still holds
                // the state of the row it showed before.
                if (shoppingCardBean.isSelectState()) {
                    cbGoods.setChecked(true);
                } else {
                    cbGoods.setChecked(false);
                }
                //商品item的各种点击事件
                GoodsItemClickListener itemClickListener = new GoodsItemClickListener(shoppingCardBean);
                // One listener is made per bind and holds this row's bean; the four views share
                // it, and onClick tells them apart by view id.
                cbGoods.setOnClickListener(itemClickListener);
                holder.getView(R.id.ll_goods_details).setOnClickListener(itemClickListener);
                holder.getView(R.id.img_subtract).setOnClickListener(itemClickListener);
                holder.getView(R.id.img_plus).setOnClickListener(itemClickListener);
            }
        };
        recyclerView.setAdapter(cardBeanRecyclerAdapter);
        // Drives paging: it calls httpListRecord with a page number and size, and refreshListData
        // later merges the parsed rows into shoppingCardBeanList.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<ShoppingCardBean>(act, refreshLayout);
        xpRefreshLoadUtil.setRefreshAdapter(shoppingCardBeanList, cardBeanRecyclerAdapter
                , new XPRefreshLoadUtil.RefreshLoadCallBack() {
                    @Override
                    public void httpListRecord(int currentPage, int pageSize) {
                        requestShoppingCardList(currentPage, pageSize);
                        // Runs right after the request is sent, not in its callback, so the
                        // refresh indicator stops without waiting for the reply.
                        xpRefreshLoadUtil.stopRefreshLoad();//停止刷新
                    }
                });
    }

    private void requestShoppingCardList(final int currentPage, int pageSize) {
        shoppingCardUtil.requestShoppingCardList(getSessionId(), currentPage, pageSize, new XPShoppingCardUtil.RequestShoppingCardListCallBack() {
            @Override
            public void success(ShoppingCardRoot root, JSONObject obj) {
                // A total row count of 0 hides the checkout bar and shows the empty image, the tip
                // and the two navigation links; any other count does the reverse.
                if (0 == root.getTotalRow()) {
                    llSubmitOrder.setVisibility(View.GONE);
                    imgEmpty.setVisibility(View.VISIBLE);
                    tvEmptyTip.setVisibility(View.VISIBLE);
                    llEmptyBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    llSubmitOrder.setVisibility(View.VISIBLE);
                    imgEmpty.setVisibility(View.GONE);
                    tvEmptyTip.setVisibility(View.GONE);
                    llEmptyBottomLayout.setVisibility(View.GONE);
                }
                // Takes the "data" object of the raw reply and parses its rows as
                // ShoppingCardBean; whether they replace or extend the list is decided inside
                // XPRefreshLoadUtil.
                xpRefreshLoadUtil.refreshListData(obj.optJSONObject("data"), ShoppingCardBean.class);
                // Only page 1 resets the total. For later pages, the total of rows already
                // selected is kept.
                if (1 == currentPage) {
                    totalMoney = 0;
                    tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
                }
                // The select-all box is unchecked after every page, even when every row is still
                // selected.
                cbChooseAll.setChecked(false);//重置全选状态
            }
        });
    }

    //启动页面
    public static void actionStart(Context context) {
        // No extras are put in the bundle; the screen loads everything itself.
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ShoppingCardAct.class, bundle);
    }

    //取消全选
    private void cancelAllShoppingGoods() {
        // Clears every row's flag and sets the total to 0 directly, rather than subtracting each
        // row.
        int size = shoppingCardBeanList.size();
        totalMoney = 0;
        for (int i = 0; i < size; i++) {
            shoppingCardBeanList.get(i).setSelectState(false);
        }
        if (null != cardBeanRecyclerAdapter) {
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }
        tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
    }

    //选择全部
    private void chooseAllShoppingGoods() {
        int size = shoppingCardBeanList.size();
        // Rebuilt from scratch as the sum of price times num. For example, rows (12.5, 2) and (8,
        // 1) give 25 + 8 = 33.
        totalMoney = 0;
        for (int i = 0; i < size; i++) {
            shoppingCardBeanList.get(i).setSelectState(true);
            totalMoney += shoppingCardBeanList.get(i).getPrice() * shoppingCardBeanList.get(i).getNum();
        }
        if (null != cardBeanRecyclerAdapter) {
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }
        tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
    }

    @OnClick({R.id.tv_submit_order, R.id.cb_choose_all, R.id.tv_personal_center, R.id.tv_stroll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_order://提交订单
                requestOrderShoppingCard();
                break;
            case R.id.cb_choose_all://根据cb_choose_all的选中状态,选择相应商品
                // A CheckBox toggles before its click listener runs, so isChecked already gives
                // the new state.
                if (cbChooseAll.isChecked()) {
                    chooseAllShoppingGoods();//全选
                } else {
                    cancelAllShoppingGoods();//取消全选
                }
                break;
            case R.id.tv_personal_center://个人中心
                // Starts the main screen, posts an event whose id names the personal page, then
                // closes the cart.
                MainAct.actionStart(this);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_PERSONAL_FGM));
                finish();
                break;
            case R.id.tv_stroll://随便逛逛
                // Same order as the personal-center case, but the event id names the mall page.
                MainAct.actionStart(this);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_MALL_FGM));
                finish();
                break;
        }
    }

    //提交购物车订单
    private void requestOrderShoppingCard() {
        // Collects the selected beans in list order, whether or not they came from the first page.
        ArrayList<ShoppingCardBean> cardSelectList = new ArrayList<>();
        int size = shoppingCardBeanList.size();
        for (int i = 0; i < size; i++) {
            if (shoppingCardBeanList.get(i).isSelectState()) {
                cardSelectList.add(shoppingCardBeanList.get(i));
            }
        }
        // With nothing selected, it only shows a toast and stays on this screen.
        if (0 == cardSelectList.size()) {
            showToast("暂无选择商品!");
        } else {
            //跳转到确认订单页
            ConfirmOrderAct.actionStart(act, cardSelectList, ConfirmOrderAct.TYPE_SHOPPING_CARD);
        }
    }


    /**
     * 商品的各种点击事件
     */
    class GoodsItemClickListener implements View.OnClickListener {
        /**
         * Set at bind time, so a click acts on the bean that was last bound to that row's views.
         */
        ShoppingCardBean shoppingCardBean;

        /**
         * @param shoppingCardBean 条目对象
         */
        public GoodsItemClickListener(ShoppingCardBean shoppingCardBean) {
            this.shoppingCardBean = shoppingCardBean;
        }

        @Override
        public void onClick(View v) {
            // Any other view id falls through and does nothing.
            switch (v.getId()) {
                case R.id.cb_choose_goods://选择商品
                    chooseOneGoods(shoppingCardBean);
                    break;
                case R.id.ll_goods_details://商品详情
                    GoodsDetailAct.actionStart(act, shoppingCardBean.getGoodsId());
                    break;
                case R.id.img_subtract://商品数量-1
                    subtractGoodsNum(shoppingCardBean);
                    break;
                case R.id.img_plus://商品数量+1
                    plusGoodsNum(shoppingCardBean);
                    break;
            }
        }
    }

    /**
     * 购物车商品数量 -1
     *
     * @param shoppingCardBean 条目对象
     */
    private void subtractGoodsNum(final ShoppingCardBean shoppingCardBean) {
        // A count of 1 means minus would reach 0, so the row is deleted on the server instead. No
        // callback is passed, so this call changes neither the local count nor totalMoney.
        if (1 == shoppingCardBean.getNum()) {//数量减少到0,删除这个商品
            shoppingCardUtil.requestShoppingCardDeleteNoFinish(getSessionId(), shoppingCardBean.getId() + "");
        } else {//调接口,修改该商品的数量
            // The count sent to the server; the bean itself keeps its old value until success.
            final int num = shoppingCardBean.getNum() - 1;
            shoppingCardUtil.requestShoppingCardUpdate(getSessionId(), shoppingCardBean.getId(),
                    num, new XPShoppingCardUtil.RequestShoppingCardUpdateCallBack() {
                        @Override
                        public void success() {
                            // The local count changes only after the server confirms the update,
                            // so a failed request leaves the row and the total as they were. It
                            // takes the count that was sent, so a second tap before the reply
                            // does not count twice.
                            int removed = shoppingCardBean.getNum() - num;
                            shoppingCardBean.setNum(num);
                            if (null != cardBeanRecyclerAdapter) {
                                cardBeanRecyclerAdapter.notifyDataSetChanged();
                            }
                            if (shoppingCardBean.isSelectState()) {//是选中的
                                // Removes one unit price per unit removed, and only for a selected
                                // row. For example, price 12.5 with num 3 changing to 2 lowers the
                                // total by 12.5.
                                totalMoney -= removed * shoppingCardBean.getPrice();
                                tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
                            }
                        }
                    });
        }
    }

    /**
     * 购物车商品数量 +1
     *
     * @param shoppingCardBean 条目对象
     */
    private void plusGoodsNum(final ShoppingCardBean shoppingCardBean) {
        // No upper bound is checked here; the server receives the current count plus one.
        final int num = shoppingCardBean.getNum() + 1;
        shoppingCardUtil.requestShoppingCardUpdate(getSessionId(), shoppingCardBean.getId(),
                num, new XPShoppingCardUtil.RequestShoppingCardUpdateCallBack() {
                    @Override
                    public void success() {
                        // Takes the count that was sent, as in subtractGoodsNum.
                        int added = num - shoppingCardBean.getNum();
                        shoppingCardBean.setNum(num);
                        if (null != cardBeanRecyclerAdapter) {
                            cardBeanRecyclerAdapter.notifyDataSetChanged();
                        }
                        if (shoppingCardBean.isSelectState()) {//是选中的
                            // Adds one unit price per unit added, and only for a selected row. For
                            // example, price 8 going from 1 to 2 raises the total by 8.
                            totalMoney += added * shoppingCardBean.getPrice();
                            tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
                        }
                    }
                });
    }

    /**
     * 选择/取消选择单个商品
     *
     * @param shoppingCardBean 条目对象
     */
    private void chooseOneGoods(ShoppingCardBean shoppingCardBean) {
        // The flag is flipped first, so the branch below reads the new state: selecting adds price
        // times num and deselecting subtracts it. For example, price 5 with num 3 moves the total
        // by 15.
        shoppingCardBean.setSelectState(!shoppingCardBean.isSelectState());
        if (null != cardBeanRecyclerAdapter) {
            cardBeanRecyclerAdapter.notifyDataSetChanged();
        }
        if (shoppingCardBean.isSelectState()) {
            totalMoney += shoppingCardBean.getPrice() * shoppingCardBean.getNum();
        } else {
            // When the total is exactly 0, the subtraction is skipped.
            if (0 != totalMoney) {
                totalMoney -= shoppingCardBean.getPrice() * shoppingCardBean.getNum();
            }
        }
        tvTotalMoney.setText("¥" + DoubleUtil.toFormatString(totalMoney));
        // Keeps the select-all box in step with whether every row is now selected.
        if (checkIsChooseAll()) {
            cbChooseAll.setChecked(true);
        } else {
            cbChooseAll.setChecked(false);
        }
    }

    /**
     * @return 返回是否全选
     */
    private boolean checkIsChooseAll() {
        // Returns true for an empty list, because no unselected row is found.
        int size = shoppingCardBeanList.size();
        for (int i = 0; i < size; i++) {
            if (!shoppingCardBeanList.get(i).isSelectState()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);//订阅
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered while the activity is
        // being torn down.
        EventBus.getDefault().unregister(this);//取消订阅
        super.onDestroy();
    }

    //订阅,购物车更新/删除成功后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshShoppingCardList(MessageEvent event) {
        // Only these two ids cause a reload. Other MessageEvent ids, such as the page-switch ids
        // this class posts, are ignored here.
        if (MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS == event.getId()
                || MessageEvent.DELETE_SHOPPING_CARD_SUCCESS == event.getId()) {
            if (null != xpRefreshLoadUtil) {
                // Reloads the list through the same paging path as a pull-to-refresh. The null
                // guard covers an event that arrives before initRecyclerViewData has built the
                // helper.
                xpRefreshLoadUtil.reloadListData();
            }
        }
    }
}
