/*
 * Screen for after-sales requests on an order item: it shows refund progress for an item already
 * in refund, or lets the user choose a refund type and submit one. initData reads the bundle and
 * trims the order to the one item in question. init then picks a view from the refund item's
 * state, or from order state 7. The bottom button moves through the steps, with state kept in
 * refundType, isRefundChooseShown and requestSellerAddressTag: show the chooser, require a type,
 * for received goods fetch the seller address and a tracking number, then submit. A successful
 * submit closes the screen and posts an event.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.OrderBean;
import com.xp.hyt.bean.OrderGoodsDetail;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.utils.xp.XPGetFreightUtil;
import com.xp.hyt.utils.xp.XPOrderUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请售后
 */
public class RefundAct extends MyTitleBarActivity {

    private static final int REFUND_TYPE_NO_RECEIVE = 1;//未收到货申请退款
    private static final int REFUND_TYPE_RECEIVE = 2;//已收到货申请退款
    /**
     * Static, so every instance shares it; it is overwritten from each opening bundle and is -1
     * when no position was given.
     */
    public static int orderGoodsPosition;
    /**
     * Always reset to 0.0 in showCommonView before it is passed to the goods list.
     */
    private double needPayMoney;//需要付款的价格
    private double freight;//运费

    private XPGetFreightUtil getFreightUtil;
    private XPOrderUtil orderUtil;

    @BindView(R.id.tv_action_left)
    TextView tvActionLeft;
    @BindView(R.id.tv_action_right_or_center)
    TextView tvActionRightOrCenter;
    @BindView(R.id.img_order)
    ImageView imgOrder;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.no_scrollrecyclerview_goods)
    RecyclerView noScrollrecyclerviewGoods;
    @BindView(R.id.tv_need_pay)
    TextView tvNeedPay;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.no_scrollrecyclerview_action)
    RecyclerView noScrollrecyclerviewAction;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_action_bottom)
    LinearLayout llActionBottom;

    @BindView(R.id.ll_default_address)
    LinearLayout llDefaultAddress;
    @BindView(R.id.ll_seller_address)
    LinearLayout llSellerAddress;
    @BindView(R.id.tv_refund_state)
    TextView tvRefundState;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.tv_refunding_tip)
    TextView tvRefundingTip;
    @BindView(R.id.ll_choose_refund_type)
    LinearLayout llChooseRefundType;
    @BindView(R.id.tv_refund_no_logisticsNo)
    TextView tvRefundNoLogisticsNo;
    @BindView(R.id.tv_refund_have_logisticsNo)
    TextView tvRefundHaveLogisticsNo;
    @BindView(R.id.tv_refund_tip)
    TextView tvRefundTip;
    @BindView(R.id.tv_seller_address)
    TextView tvSellerAddress;
    @BindView(R.id.ed_logisticsNo)
    EditText edLogisticsNo;
    @BindView(R.id.ed_refund_reason)
    EditText edRefundReason;

    public static final String ORDER_BEAN_KEY = "orderBean";
    private OrderBean orderBean;
    private OrderGoodsDetail refundOrderGoods;

    /**
     * 0 means no type chosen yet; actionCenter refuses to submit while it is 0.
     */
    private int refundType = 0;//申请退款类型
    private String applyRefundReason = "";//申请退款原因
    private String logisticsNo = "";//物流单号
    /**
     * Turns true only when the seller-address reply arrives. After that, an empty tracking number
     * gives a prompt instead of reopening the address view.
     */
    private boolean requestSellerAddressTag = false;//是否已经请求卖家地址
    /**
     * Makes the first bottom-button press open the chooser and later presses submit.
     */
    private boolean isRefundChooseShown = false;//是否已显示选择售后类型页面

    @Override
    protected int layoutResID() {
        return R.layout.activity_refund;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "申请售后");
    }

    @Override
    protected void init() {
        orderUtil = new XPOrderUtil(this);
        getFreightUtil = new XPGetFreightUtil(this);
        // Needs orderBean and refundOrderGoods, which initData fills in; if both are null, no
        // state view is shown.
        setData();
    }

    /**
     * A refund item takes priority over the order. Its states 1, 2 and 3 pick the refunding,
     * refunded and refused views, and any other state just hides the bottom bar. With no refund
     * item, only order state 7 opens the chooser; any other order state leaves the layout as
     * inflated.
     */
    private void setData() {
        if (refundOrderGoods != null) {
            if (1 == refundOrderGoods.getState()) {//退款中
                showRefundingGoodsView();
            } else if (2 == refundOrderGoods.getState()) {//退款成功
                showRefundFinishedView();
            } else if (3 == refundOrderGoods.getState()) {//退款失败
                showRefuseRefundView();
            } else {
                llActionBottom.setVisibility(View.GONE);
            }
        } else if (orderBean != null) {
            if (7 == orderBean.getState()) {//申请售后
                showRefundChooseView();
            }
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            orderGoodsPosition = bundle.getInt("orderGoodsPosition", -1);
            orderBean = bundle.getParcelable(ORDER_BEAN_KEY);
            refundOrderGoods = bundle.getParcelable("refundOrderGoods");
            // Needs a non-null order whose list holds this index. For example, a 3-item list with
            // position 1 becomes a one-item list holding that item, so index 0 is used from here
            // on.
            if (-1 != orderGoodsPosition) {//只保留选中位置的商品
                OrderGoodsDetail orderGoodsDetail = orderBean.getList().get(orderGoodsPosition);
                orderBean.getList().clear();
                orderBean.getList().add(orderGoodsDetail);
            } else if (refundOrderGoods != null) {//用退款商品构造订单
                orderBean = new OrderBean();
                orderBean.setList(new ArrayList<OrderGoodsDetail>());
                orderBean.getList().add(refundOrderGoods);
            }
        }
    }

    //退款完成
    private void showRefundFinishedView() {
        // The rows are added in display order; this view is the only one that adds a sixth row.
        orderUtil.addDataToList("订单编号：", refundOrderGoods.getOrderNo());
        orderUtil.addDataToList("创建时间：", refundOrderGoods.getCreateTime());
        orderUtil.addDataToList("支付时间：", refundOrderGoods.getTimeEnd());
        orderUtil.addDataToList("发货时间：", refundOrderGoods.getDeliveryTime());
        orderUtil.addDataToList("申请退款时间：", refundOrderGoods.getRefundTime());
        orderUtil.addDataToList("退款成功时间：", refundOrderGoods.getRefuseTime());
        showAboutRefundView("退款成功", R.mipmap.b_24);
        llRefund.setVisibility(View.VISIBLE);
        tvRefundState.setText("退款情况：退款成功");
    }

    //退款中
    private void showRefundingGoodsView() {
        orderUtil.addDataToList("订单编号：", refundOrderGoods.getOrderNo());
        orderUtil.addDataToList("创建时间：", refundOrderGoods.getCreateTime());
        orderUtil.addDataToList("支付时间：", refundOrderGoods.getTimeEnd());
        orderUtil.addDataToList("发货时间：", refundOrderGoods.getDeliveryTime());
        orderUtil.addDataToList("申请退款时间：", refundOrderGoods.getRefundTime());
        showAboutRefundView("订单退款中", R.mipmap.b_39);
        llRefund.setVisibility(View.VISIBLE);
        tvRefundState.setText("退款情况：退款中");
        tvRefundingTip.setText("待客服确认退款操作：\n提示：如果收到货物，请拒收，否则退款将会不成功");
    }

    //退款拒绝
    private void showRefuseRefundView() {
        orderUtil.addDataToList("订单编号：", refundOrderGoods.getOrderNo());
        orderUtil.addDataToList("创建时间：", refundOrderGoods.getCreateTime());
        orderUtil.addDataToList("支付时间：", refundOrderGoods.getTimeEnd());
        orderUtil.addDataToList("发货时间：", refundOrderGoods.getDeliveryTime());
        orderUtil.addDataToList("申请退款时间：", refundOrderGoods.getRefundTime());
        showAboutRefundView("订单退货失败", R.mipmap.b_38);
        // Must come after showAboutRefundView, which hides the bottom bar and blanks the button
        // texts. A press on "退款" then reaches actionCenter, which opens the chooser because
        // isRefundChooseShown is still false.
        llActionBottom.setVisibility(View.VISIBLE);
        tvActionLeft.setVisibility(View.GONE);
        tvActionRightOrCenter.setText("退款");
        llRefund.setVisibility(View.VISIBLE);
        tvRefundState.setText("退款情况：退款失败");
        // Falls back to a default reason when the refund item has none.
        tvRefundingTip.setText("拒绝原因：" + (TextUtils.isEmpty(refundOrderGoods.getReason()) ? "商品未及时发出" : refundOrderGoods.getReason()));
    }

    //退款相关页面的收货地址和公共数据
    private void showAboutRefundView(String orderState, int imgOrderState) {
        // Requires the refund item to carry an address; showRefundChooseView checks for null, but
        // this method does not.
        tvName.setText(NullUtil.checkNull(refundOrderGoods.getAddress().getName()));
        tvAddress.setText(NullUtil.checkNull(refundOrderGoods.getAddress().getAddress()));
        tvPhone.setText("联系方式：" + NullUtil.checkNull(refundOrderGoods.getAddress().getPhone()));
        llActionBottom.setVisibility(View.GONE);
        showCommonView(orderState, imgOrderState, "", "");
    }

    //申请退款
    private void showRefundChooseView() {
        if (orderBean != null) {
            // Order rows and address are filled only when there is no refund item. When the
            // refused view opens the chooser, its refund-item rows and address are already shown.
            if (refundOrderGoods == null) {
                orderUtil.addDataToList("订单编号：", orderBean.getOrderNo());
                orderUtil.addDataToList("创建时间：", orderBean.getCreateTime());
                orderUtil.addDataToList("支付时间：", orderBean.getTimeEnd());
                orderUtil.addDataToList("发货时间：", orderBean.getDeliveryTime());
                if (orderBean.getAddress() != null) {
                    tvName.setText(NullUtil.checkNull(orderBean.getAddress().getName()));
                    tvAddress.setText(NullUtil.checkNull(orderBean.getAddress().getAddress()));
                    tvPhone.setText("联系方式：" + NullUtil.checkNull(orderBean.getAddress().getPhone()));
                }
            }
        }
        llActionBottom.setVisibility(View.VISIBLE);
        tvActionLeft.setVisibility(View.GONE);
        showCommonView("订单申请售后中", R.mipmap.b_35, "", "提交");
        llRefund.setVisibility(View.GONE);
        llChooseRefundType.setVisibility(View.VISIBLE);
        isRefundChooseShown = true;
        // Posted so the scroll runs after the newly shown chooser has been laid out; scrolling at
        // once could stop short of it.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    //正常生成订单页面的数据
    private void showCommonView(String orderState, int imgOrderId, String actionBottomLeft, String actionBottomRightOrCenter) {
        tvActionLeft.setText(actionBottomLeft);
        tvActionRightOrCenter.setText(actionBottomRightOrCenter);
        tvOrderState.setText(orderState);
        imgOrder.setImageResource(imgOrderId);
        // Freight comes only from the first item, which after initData is the one item in
        // question; an empty or missing list skips the goods section.
        if (orderBean != null && orderBean.getList() != null && orderBean.getList().size() != 0) {
            OrderGoodsDetail orderGoods = orderBean.getList().get(0);
            if (orderGoods != null) {
                needPayMoney = 0.0;
                freight = orderGoods.getFreight();
                orderUtil.initRecyclerviewGoodsDatas(noScrollrecyclerviewGoods, orderBean, needPayMoney, freight, tvNeedPay);
                // The double is shown as is, so a freight of 8 shows as "¥8.0".
                tvFreight.setText("¥" + freight);
            }
        }
        orderUtil.initRecyclerviewActionDatas(noScrollrecyclerviewAction);
    }

    /**
     * With no position or refund item, initData keeps the order's whole item list.
     */
    public static void actionStart(Context context, OrderBean orderBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_BEAN_KEY, orderBean);
        IntentUtil.intentToActivity(context, RefundAct.class, bundle);
    }

    public static void actionStart(Context context, OrderBean orderBean, int orderGoodsPosition) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_BEAN_KEY, orderBean);
        bundle.putInt("orderGoodsPosition", orderGoodsPosition);
        IntentUtil.intentToActivity(context, RefundAct.class, bundle);
    }

    /**
     * initData replaces this order with one built from refundOrderGoods, so only the refund item's
     * data is shown.
     */
    public static void actionStart(Context context, OrderBean orderBean, OrderGoodsDetail refundOrderGoods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_BEAN_KEY, orderBean);
        bundle.putParcelable("refundOrderGoods", refundOrderGoods);
        IntentUtil.intentToActivity(context, RefundAct.class, bundle);
    }

    /**
     * The left button is bound here but has no case, so presses on it do nothing.
     */
    @OnClick({R.id.tv_action_left, R.id.tv_action_right_or_center, R.id.tv_refund_no_logisticsNo, R.id.tv_refund_have_logisticsNo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_action_right_or_center:
                actionCenter();
                break;
            case R.id.tv_refund_no_logisticsNo:
                setRefundTypeNoReceive();
                break;
            case R.id.tv_refund_have_logisticsNo:
                setRefundTypeReceive();
                break;
        }
    }

    private void actionCenter() {
        if (!isRefundChooseShown) {
            showRefundChooseView();
        } else if (refundType == 0) {//还没有选择退款类型
            showToast("请选择售后类型");
        } else {
            // The reason is trimmed and may be empty; it is sent as is.
            applyRefundReason = edRefundReason.getText().toString().trim();
            if (REFUND_TYPE_RECEIVE == refundType) {//已收到货申请退款
                logisticsNo = edLogisticsNo.getText().toString().trim();
                if (TextUtils.isEmpty(logisticsNo)) {
                    // The first empty submit of a received-goods refund opens the address view.
                    // Once the address reply has set the tag, an empty field only shows a prompt.
                    // A press before the reply arrives opens the view and requests the address
                    // again.
                    if (!requestSellerAddressTag) {
                        showEditLogisticsNoView();
                    } else {
                        showToast("请填写物流单号");
                    }
                } else {
                    httpOrderRefundGoods(logisticsNo);
                }
            } else if (REFUND_TYPE_NO_RECEIVE == refundType) {
                // Goods not received need no tracking number, so an empty one is sent.
                httpOrderRefundGoods("");
            }
        }
    }

    //申请订单退货
    private void httpOrderRefundGoods(String logisticsNo) {
        int orderId;
        int orderGoodsId;
        // Ids come from the refund item if there is one, otherwise from the order and its first
        // item, which initData has already narrowed to the chosen item.
        if (refundOrderGoods != null) {
            orderId = refundOrderGoods.getOrderId();
            orderGoodsId = refundOrderGoods.getId();
        } else {
            orderId = orderBean.getId();
            orderGoodsId = orderBean.getList().get(0).getId();
        }
        orderUtil.requestOrderRefundGoods(getSessionId(), orderId, orderGoodsId, logisticsNo, applyRefundReason, new XPOrderUtil.RequestOrderGoodsRefundCallBack() {
            @Override
            public void success() {
                // Closes the screen first, then posts the event so other listeners can react to
                // the refund.
                RefundAct.this.finish();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.REFUND_ORDER_GOODS_SUCCESS));
            }
        });
    }

    private void setRefundTypeNoReceive() {
        refundType = REFUND_TYPE_NO_RECEIVE;
        tvRefundTip.setText("提示：快到到达以后，请拒收快递，否则退款将被拒绝；退款将扣除运费，同时您的上线获得的佣金也将由您负担扣取。");
        // Highlights the chosen option and resets the other, so only one looks selected.
        tvRefundNoLogisticsNo.setBackgroundColor(getResources().getColor(R.color.colorC71616));
        tvRefundHaveLogisticsNo.setBackgroundColor(getResources().getColor(R.color.color4d4d4d));
    }

    private void setRefundTypeReceive() {
        refundType = REFUND_TYPE_RECEIVE;
        tvRefundTip.setText("提示：提交后，请在7天内将不影响销售的产品寄回指定地址；退款将扣除运费，同时您的上线获得的佣金也将由您负担扣取。");
        // Same highlight swap as setRefundTypeNoReceive, in the other direction.
        tvRefundHaveLogisticsNo.setBackgroundColor(getResources().getColor(R.color.colorC71616));
        tvRefundNoLogisticsNo.setBackgroundColor(getResources().getColor(R.color.color4d4d4d));
    }

    private void showEditLogisticsNoView() {
        // Swaps the type chooser for the refund section and the seller-address area; the address
        // text stays empty until the reply arrives.
        llChooseRefundType.setVisibility(View.GONE);
        llRefund.setVisibility(View.VISIBLE);
        tvRefundState.setText("退款情况：退款中");
        tvRefundingTip.setText("请将商品寄回以下地址并填写物流单号");
        llSellerAddress.setVisibility(View.VISIBLE);
        orderUtil.requestSellerAddress(new XPAddressUtil.RequestRefundAddressCallBack() {
            @Override
            public void success(String refundAddress) {
                // The tag is set only on a successful reply, so a failed request leaves the next
                // empty submit reopening this view.
                requestSellerAddressTag = true;
                tvSellerAddress.setText(NullUtil.checkNull(refundAddress));
            }
        });
    }
}
