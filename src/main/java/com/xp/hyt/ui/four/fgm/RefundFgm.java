/*
 * Shows the user's refunded order goods as a paged, pull-to-refresh list and lets them cancel a
 * pending refund. initView creates the XPOrderUtil first, then builds the adapter and the
 * XPRefreshLoadUtil. When the refresh util asks for a page, it calls httpListRecord, which
 * requests that page through orderUtil and hands the response's "data" object back to
 * refreshLoadUtil.refreshListData. orderGoodsList is the one list shared by the adapter and the
 * refresh util. A successful cancel triggers reloadListData so the changed state appears.
 */
package com.xp.hyt.ui.four.fgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseFragment;
import com.xp.hyt.bean.OrderGoodsDetail;
import com.xp.hyt.bean.OrderGoodsRoot;
import com.xp.hyt.ui.four.act.RefundAct;
import com.xp.hyt.utils.xp.XPOrderUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @描述 退款
 */
public class RefundFgm extends MyBaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    private RecyclerAdapter<OrderGoodsDetail> orderGoodsAdapter;
    private XPRefreshLoadUtil refreshLoadUtil;
    /**
     * This same instance is given to both the adapter and refreshLoadUtil, so it must be changed
     * in place and never reassigned, or the adapter would stop seeing loaded pages.
     */
    private List<OrderGoodsDetail> orderGoodsList = new ArrayList<>();
    private XPOrderUtil orderUtil;

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.fragment_common_order);
    }

    @Override
    protected void initView(View contentView) {
        // Must be created before the list is set up, because both row binding and page requests
        // call orderUtil.
        orderUtil = new XPOrderUtil(act);
        initRecyclerViewOrderData();
    }

    private void initRecyclerViewOrderData() {
        LayoutManagerTool.linearLayoutMgr(act, recyclerview);
        orderGoodsAdapter = new RecyclerAdapter<OrderGoodsDetail>(act, R.layout.item_order_goods, orderGoodsList) {
            @Override
            public void convert(ViewHolder holder, final OrderGoodsDetail orderGoodsDetail, int position) {
                holder.setText(R.id.tv_goods_name, orderGoodsDetail.getName());
                holder.setText(R.id.tv_goods_price, "¥" + orderGoodsDetail.getPrice());
                holder.setText(R.id.tv_goods_num, "X " + orderGoodsDetail.getNum());

                TextView tvGoodsState = holder.getView(R.id.tv_goods_state);
                final TextView tvCancelRefund = holder.getView(R.id.tv_refund_or_cancel);
                // Rows are recycled, so every branch sets the visibility of both the state label
                // and the button. Otherwise a row reused from a state-1 item would keep its cancel
                // button. State 1 is a pending refund with a cancel action, 2 is refunded, 3 is
                // refused, and any other value hides both views.
                if (1 == orderGoodsDetail.getState()) {
                    tvGoodsState.setVisibility(View.VISIBLE);
                    tvGoodsState.setText("退款中");
                    tvCancelRefund.setText("取消退款");
                    tvCancelRefund.setVisibility(View.VISIBLE);
                    tvCancelRefund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // orderGoodsDetail is final so the listener captures this row's item.
                            // The cancel request carries both the order id and the goods id.
                            orderUtil.showCancelRefundGoodsDialog(getSessionId(), orderGoodsDetail.getOrderId(), orderGoodsDetail.getId(), new XPOrderUtil.RequestCancelGoodsRefundCallBack() {
                                @Override
                                public void success() {
                                    // refreshLoadUtil is assigned before any row can be clicked,
                                    // so it is non-null here.
                                    refreshLoadUtil.reloadListData();
                                }
                            });
                        }
                    });
                } else if (2 == orderGoodsDetail.getState()) {
                    tvGoodsState.setVisibility(View.VISIBLE);
                    tvGoodsState.setText("已退款");
                    tvCancelRefund.setVisibility(View.GONE);
                } else if (3 == orderGoodsDetail.getState()) {
                    tvGoodsState.setVisibility(View.VISIBLE);
                    tvGoodsState.setText("拒绝退款");
                    tvCancelRefund.setVisibility(View.GONE);
                } else {
                    tvGoodsState.setVisibility(View.GONE);
                    tvCancelRefund.setVisibility(View.GONE);
                }

                GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + orderGoodsDetail.getGoodsImg(), R.mipmap.a28, R.mipmap.a28, (ImageView) holder.getView(R.id.img_goods));
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row opens RefundAct for this item, with null as
                        // the first argument.
                        RefundAct.actionStart(act, null, orderGoodsDetail);
                    }
                });
            }
        };
        recyclerview.setAdapter(orderGoodsAdapter);
        refreshLoadUtil = new XPRefreshLoadUtil(act, refreshlayout);
        // The page number and size come from the refresh util, which calls back here for both
        // refresh and load-more.
        refreshLoadUtil.setRefreshAdapter(orderGoodsList, orderGoodsAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int pageNumber, int pageSize) {
                requestOrderRefundList(pageNumber, pageSize);
                // This is called as soon as the request is issued, not when the response arrives.
                refreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    private void requestOrderRefundList(int pageNumber, int pageSize) {
        orderUtil.requestOrderRefundList(getSessionId(), pageNumber, pageSize, new XPOrderUtil.RequestOrderRefundListCallBack() {
            @Override
            public void success(OrderGoodsRoot orderGoodsRoot, JSONObject jsonObject) {
                // Only the "data" sub-object is passed on, and it is turned into OrderGoodsDetail
                // items.
                refreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), OrderGoodsDetail.class);
            }
        });
    }
}
