/*
 * Shows one tab of the user's orders, chosen by the constructor type, as a paged list with
 * pull-to-refresh and load-more. XPRefreshLoadUtil drives paging: it calls httpListRecord with a
 * page number and size, requestOrderDataList maps the type to a server state and asks XPOrderUtil
 * for that page, and the JSON "data" object is handed back to the util to fill orderBeanList. Each
 * order row builds a nested goods list and sets buttons from the order state. Cancel, pay, refund
 * and confirm events from other screens, and the tab becoming visible while empty, trigger a full
 * reload.
 */
package com.xp.hyt.ui.four.fgm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.listview.NoScrollRecyclerView;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseFragment;
import com.xp.hyt.bean.OrderBean;
import com.xp.hyt.bean.OrderGoodsDetail;
import com.xp.hyt.bean.OrderRoot;
import com.xp.hyt.ui.four.act.CommonOrderActionAct;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.ui.one.act.LogisticsInfoAct;
import com.xp.hyt.utils.xp.XPGetFreightUtil;
import com.xp.hyt.utils.xp.XPOrderUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//各种状态的订单列表
@SuppressLint("ValidFragment")
public class CommonOrderFgm extends MyBaseFragment {
    //订单状态	0:待付款,2 待发货,4:退货、退款中,5:退货成功或结束 6:交易关闭 7:已发货 待收货 8.确认收货 交易完成
    public static final int TYPE_ALL_ORDER = 0;//全部订单
    /**
     * Tab types are local indices, not server states; getStateValue converts them, for example
     * TYPE_GOODS_TO_BE_RECEIVED (3) becomes state 7.
     */
    public static final int TYPE_OBLIGATIONS = 1;//代付款
    public static final int TYPE_PENDING_DELIVERY = 2;//代发货
    public static final int TYPE_GOODS_TO_BE_RECEIVED = 3;//代收货


    /**
     * Fixed at construction; it picks which server state every request of this fragment asks for.
     */
    private int type;
    @SuppressLint("ValidFragment")
    public CommonOrderFgm(int type) {
        this.type = type;
    }

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.fragment_common_order);
    }

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Recomputed from type before every request, so it never holds a value from another tab.
     */
    private int state;
    /**
     * Shared with the adapter and the refresh util; both read and replace its contents, so it must
     * stay the same list instance after initRecyclerViewOrderData.
     */
    private List<OrderBean> orderBeanList = new ArrayList<>();
    private RecyclerAdapter<OrderBean> orderBeanAdapter;
    /**
     * Reassigned for every order row bound; it only holds the goods adapter of the row that was
     * bound last.
     */
    private RecyclerAdapter<OrderGoodsDetail> orderGoodsDetailAdapter;
    //订单专用工具
    private XPOrderUtil orderUtil;
    private OrderRoot orderRoot;
    private XPRefreshLoadUtil refreshLoadUtil;

    @Override
    protected void initView(View view) {
        // Both utils are created before the list is set up, since the refresh callback uses
        // orderUtil.
        orderUtil = new XPOrderUtil(act);
        getFreightUtil = new XPGetFreightUtil(act);
        initRecyclerViewOrderData();

    }

    //各种状态的订单列表
    private void requestOrderDataList(int currentPage, int pageSize) {
        // State -1 asks the server for all orders; states 0, 2 and 7 match the tab constants.
        getStateValue();
        orderUtil.requestOrderList(getSessionId(), state, currentPage, pageSize, new XPOrderUtil.RequestOrderListCallBack() {
            @Override
            public void success(OrderRoot root, JSONObject obj) {
                /**--更新列表--*/
                refreshLoadUtil.refreshListData(obj.optJSONObject("data"), OrderBean.class);
            }
        });
    }

    private void getStateValue() {
        switch (type) {
            case TYPE_ALL_ORDER:
                state = -1; //全部订单
                break;
            case TYPE_OBLIGATIONS:
                state = 0;//代付款 0
                break;
            case TYPE_PENDING_DELIVERY:
                state = 2;//代发货 2
                break;
            case TYPE_GOODS_TO_BE_RECEIVED:
                state = 7;//代收货
                break;
        }
    }

    //订单listView ---------------------------------------------------------------------------------------------------------
    private void initRecyclerViewOrderData() {
        // The order list adapter and the refresh util are both built on orderBeanList, so paging
        // results appear through this adapter.
        LayoutManagerTool.linearLayoutMgr(act, recyclerview);
        orderBeanAdapter = new RecyclerAdapter<OrderBean>(act, R.layout.item_order, orderBeanList) {
            @Override
            public void convert(ViewHolder holder, OrderBean orderBean, int position) {
                setOrderRecyclerView(holder, orderBean, position);
            }
        };
        recyclerview.setAdapter(orderBeanAdapter);
        //下拉刷新上拉加载
        refreshLoadUtil = new XPRefreshLoadUtil(act, refreshlayout);
        refreshLoadUtil.setRefreshAdapter(orderBeanList, orderBeanAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestOrderDataList(currentPage, pageSize);
                // Stopping the refresh indicator is called right after the request is issued, not
                // from its success callback.
                refreshLoadUtil.stopRefreshLoad(); //停止刷新
            }
        });


    }


    /**
     * Binds one order row: header number, totals, state-dependent buttons, then the nested goods
     * list.
     */
    private void setOrderRecyclerView(ViewHolder holder, OrderBean orderBean, int position) {
        holder.setText(R.id.tv_order_no, "订单号：" + orderBean.getOrderNo());

        // An order with a null goods list counts as zero goods.
        int goodsCount;
        if (orderBean.getList() != null) {
            goodsCount = orderBean.getList().size();
        } else {
            goodsCount = 0;
        }
        if (goodsCount != 0) {
            // Totals item quantities, not lines: goods with num 2 and 3 give "共5件商品".
            int count = 0;
            for (int i = 0; i < goodsCount; i++) {
                OrderGoodsDetail orderGoodsDetail = orderBean.getList().get(i);
                count += orderGoodsDetail.getNum();
            }
            holder.setText(R.id.tv_goods_count, "共" + count + "件商品 合计：");
            holder.setText(R.id.tv_goods_count_money, "¥ " + DoubleUtil.toFormatString(orderBean.getCount()));
            // Amounts go through DoubleUtil for display; the freight is shown as part of the
            // total.
            holder.setText(R.id.tv_freight, "（含运费¥" + DoubleUtil.toFormatString(orderBean.getFreight()) + "）");
        }

        setOrderAction(holder, orderBean, position);

        // Horizontal flag false, so goods stack vertically inside the non-scrolling list.
        NoScrollRecyclerView recyclerviewGoods = holder.getView(R.id.no_scrollrecyclerview);
        LayoutManagerTool.linearLayoutMgr(act, recyclerviewGoods, 0, false);
        // Must run before setAdapter, because it replaces orderGoodsDetailAdapter with one built
        // on this row's goods.
        initRecyclerviewGoodsDatas(position);
        recyclerviewGoods.setAdapter(orderGoodsDetailAdapter);


    }


    /**
     * Button labels are set only for states 0 and 7; other states hide the action bar, so the
     * listeners attached here only act in those two states.
     */
    private void setOrderAction(ViewHolder holder, final OrderBean orderBean, int position) {
        //子控件的点击事件
        OrderItemChildViewClickListener clickListener = new OrderItemChildViewClickListener(position);
        holder.setOnClickListener(R.id.tv_action_left, clickListener);
        holder.setOnClickListener(R.id.tv_action_right, clickListener);
        //itemView
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonOrderActionAct.actionStart(act, orderBean);
            }
        });
        //交易状态
        switch (orderBean.getState()) {
            case 0: //等待付款状态
                holder.setText(R.id.tv_order_state, "等待付款");
                holder.setText(R.id.tv_action_left, "取消订单"); //左
                holder.setText(R.id.tv_action_right, "去付款"); //右
                // Pending orders of type 2 or 3 show the state text but no cancel or pay buttons.
                if (2 == orderBean.getType() || 3 == orderBean.getType()) { //类型2、3不显示操作按钮
                    holder.getView(R.id.ll_action).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.ll_action).setVisibility(View.VISIBLE);
                }
                break;
            case 2://等待发货状态
                holder.setText(R.id.tv_order_state, "等待发货");
                holder.getView(R.id.ll_action).setVisibility(View.GONE);
                break;
            case 4: //退款中
                holder.setText(R.id.tv_order_state, "退款中");
                holder.getView(R.id.ll_action).setVisibility(View.GONE);
                break;
            case 5://退货成功或结束
                holder.setText(R.id.tv_order_state, "已退款");
                holder.getView(R.id.ll_action).setVisibility(View.GONE);
                break;
            case 6://交易关闭
                holder.setText(R.id.tv_order_state, "交易关闭");
                holder.getView(R.id.ll_action).setVisibility(View.GONE);
                break;
            case 7:  //已发货，物流中 显示物流按钮
                holder.setText(R.id.tv_order_state, "等待收货");
                holder.setText(R.id.tv_action_left, "物流详情"); //左
                holder.setText(R.id.tv_action_right, "确认收货"); //右
                holder.getView(R.id.ll_action).setVisibility(View.VISIBLE);
                break;
            case 8: //确认收货 交易完成
                holder.setText(R.id.tv_order_state, "交易完成");
                holder.getView(R.id.ll_action).setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Reads the order from orderBeanList on each bind instead of capturing it, so data must still
     * be at that index when a row is bound or clicked.
     */
    private void initRecyclerviewGoodsDatas(final int orderBeanPosition) {
        orderGoodsDetailAdapter = new RecyclerAdapter<OrderGoodsDetail>(act, R.layout.item_order_goods,
                orderBeanList.get(orderBeanPosition).getList()) {
            @Override
            public void convert(ViewHolder holder, final OrderGoodsDetail orderGoodsDetail, final int position) {
                holder.setText(R.id.tv_goods_name, orderGoodsDetail.getName());
                holder.setText(R.id.tv_goods_price, "¥" + orderGoodsDetail.getPrice());
                holder.setText(R.id.tv_goods_num, "X " + orderGoodsDetail.getNum());
                //退款操作 只有等待发货和等待收获状态可以退款
                if (2 == orderBeanList.get(orderBeanPosition).getState()
                        || 7 == orderBeanList.get(orderBeanPosition).getState()) {
                    if (orderBeanList.get(orderBeanPosition).getType() == 0) { //只有类型为0的订单可以申请退款
                        if (orderBeanList.get(orderBeanPosition).getList().get(position).getState() == 0) {//商品状态为0可以退款
                            holder.getView(R.id.tv_refund_or_cancel).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_refund_or_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passing the goods position opens the action screen for that
                                    // single item's refund.
                                    CommonOrderActionAct.actionStart(act, orderBeanList.get(orderBeanPosition), position);
                                }
                            });
                        } else {
                            holder.getView(R.id.tv_refund_or_cancel).setVisibility(View.GONE);//隐藏退款按钮
                        }
                    }else{ //其他类型订单不显示退款按钮
                        holder.getView(R.id.tv_refund_or_cancel).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.tv_refund_or_cancel).setVisibility(View.GONE);
                }

                //显示商品图片
                ImageView imgGoods = holder.getView(R.id.img_goods);
                GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + orderGoodsDetail.getGoodsImg(), R.mipmap.a28, R.mipmap.a28, imgGoods);
                //进入商品详情
                imgGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the order type along with the goods id to the goods detail
                        // screen.
                        GoodsDetailAct.actionStartChoose(act, orderGoodsDetail.getGoodsId(), orderBeanList.get(orderBeanPosition).getType());
                    }
                });


            }
        };

    }


    //-----------------当viewPager切换到页面显示的状态-------------------------------------
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called by the pager on each tab switch, possibly before the view exists, so the refresh
        // util is null-checked.
        super.setUserVisibleHint(isVisibleToUser);
        // 第一次进来时候也会调用
        if (isVisibleToUser) {
            if (orderBeanList == null) {
                orderBeanList = new ArrayList<>();
                if (refreshLoadUtil != null) {
                    refreshLoadUtil.reloadListData();//重新加载数据
                }
            } else if (orderBeanList.size() == 0) {
                if (refreshLoadUtil != null) {
                    refreshLoadUtil.reloadListData();//重新加载数据
                }
            }

        }
    }

    /**
     * One listener per row; position indexes orderBeanList at click time.
     */
    class OrderItemChildViewClickListener implements View.OnClickListener {
        int position;

        public OrderItemChildViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_action_left: {
                    //左按钮-----------------------------------
                    if (orderBeanList.get(position).getState() == 0) {
                        orderUtil.showCancelOrderDialog(getSessionId(), orderBeanList.get(position).getId(), new XPOrderUtil.RequestOrderCancelCallBack() {
                            @Override
                            public void success() {
                                refreshLoadUtil.reloadListData();//重新刷新
                            }
                        });
                    } else if (7 == orderBeanList.get(position).getState()) {
                        LogisticsInfoAct.actionStart(act, orderBeanList.get(position).getLogisticsNo());
                    }

                }
                break;
                case R.id.tv_action_right: {
                    //右按钮------------------------------------
                    CommonOrderActionAct.actionStart(act, orderBeanList.get(position));
                }
                break;
            }
        }
    }

    private XPGetFreightUtil getFreightUtil;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration pairs with onDestroy's unregister so events stop arriving after the
        // fragment is gone.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any of these four events makes every registered tab reload, since each instance of this
     * fragment is subscribed; events arriving before initView has built refreshLoadUtil are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(MessageEvent event) {
        if ((MessageEvent.CANCEL_ORDER_SUCCESS == event.getId()
                || MessageEvent.PAY_ORDER_SUCCESS == event.getId()
                || MessageEvent.REFUND_ORDER_GOODS_SUCCESS == event.getId()
                || MessageEvent.SURE_ORDER__SUCCESS == event.getId())&&refreshLoadUtil!=null) {
            refreshLoadUtil.reloadListData();
        }


    }

}
