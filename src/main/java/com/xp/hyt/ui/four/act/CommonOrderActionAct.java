/*
 * Shows one order's detail screen. A launcher puts the order, and optionally a goods position or a
 * refunded item, into a Bundle; initData reads them back and may cut the goods list down to one
 * item. init then picks a view for the order's state. Each state method adds its label/value rows
 * to the shared XPOrderUtil and then calls showCommonView to set the state header, address, goods
 * list, freight and row list. The bottom buttons hand the order back to XPOrderUtil, and the views
 * are filled only if initData has stored orderBean before init runs.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.OrderBean;
import com.xp.hyt.bean.OrderGoodsDetail;
import com.xp.hyt.utils.xp.XPOrderUtil;

import java.util.ArrayList;

public class CommonOrderActionAct extends MyTitleBarActivity {

    @BindView(R.id.img_order)
    ImageView imgOrder;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_need_pay)
    TextView tvNeedPay;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.ll_action_bottom)
    LinearLayout llActionBottom;
    @BindView(R.id.no_scrollrecyclerview_goods)
    RecyclerView noScrollrecyclerviewGoods;
    @BindView(R.id.no_scrollrecyclerview_action)
    RecyclerView noScrollrecyclerviewAction;
    @BindView(R.id.tv_action_left)
    TextView tvActionLeft;
    @BindView(R.id.tv_action_right_or_center)
    TextView tvActionRightOrCenter;
    @BindView(R.id.tv_refund_or_cancel)
    TextView tvRefund;
    /**
     * Created in init; it collects the rows added by the show methods and sets up both lists, so
     * it must exist before setOrderData runs.
     */
    private XPOrderUtil orderUtil;
    /**
     * Reset to 0 in showCommonView before it is handed to the goods list setup.
     */
    private double needPayMoney;
    private double freight;
    private OrderBean orderBean;
    /**
     * Bundle key shared by all three actionStart overloads and by initData.
     */
    public static final String ORDER_BEAN_KEY = "orderBean";
    /**
     * Index of the tapped goods item, or -1 when none was passed. It is static, so one value is
     * shared across instances; showPendingDelivery and showGoodsToBeReceived read it to choose the
     * bottom buttons.
     */
    public static int orderGoodsPosition;
    /**
     * Set only by the refund overload of actionStart; it becomes the only goods item of orderBean.
     */
    private OrderGoodsDetail refundOrderGoods;

    @Override
    protected int layoutResID() {
        return R.layout.activity_common_order_action;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.order_detail));
    }

    @Override
    protected void init() {
        orderUtil = new XPOrderUtil(this);
        setOrderData();
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            // A missing key gives the default -1, so the whole-order launch and the refund launch
            // both skip the single-item branch below.
            orderGoodsPosition = bundle.getInt("orderGoodsPosition", -1);
            orderBean = bundle.getParcelable(ORDER_BEAN_KEY);
            refundOrderGoods = bundle.getParcelable("refundOrderGoods");
            // Example: a list [A, B, C] with position 1 keeps B and leaves [B]. The item is read
            // before clear(), because clearing first would lose it, and the passed bean's list is
            // changed in place.
            if (-1 != orderGoodsPosition) {
                // 列表商品项点击的
                OrderGoodsDetail goodsDetail = orderBean.getList().get(orderGoodsPosition);
                orderBean.getList().clear();
                orderBean.getList().add(goodsDetail);
            }
            else if (refundOrderGoods != null) {
                // Keeps the passed order's state, number, address and freight; only its list is
                // cut down to the refunded item.
                if (orderBean == null) orderBean = new OrderBean();
                // A fresh list replaces the passed one instead of being cleared, so this branch
                // does not depend on the passed bean already having a list.
                orderBean.setList(new ArrayList<>());
                orderBean.getList().add(refundOrderGoods);
            }
        }
    }

    /**
     * 设置订单信息
     */
    private void setOrderData() {
        if (orderBean != null) {
            // States without a case, for example 1 or 3, add no rows and leave every view as the
            // layout inflated it.
            switch (orderBean.getState()) {
                case 0:
                    // 待支付
                    showObligationsView();
                    break;
                case 2:
                    // 待发货
                    showPendingDelivery();
                    break;
                case 4:
                    // 退款中
                    showRefundingGoodsView();
                    break;
                case 5:
                    // 退款完成
                    showRefundFinishedView();
                    break;
                case 6:
                    // 交易取消
                    showTradeCancel();
                    break;
                case 7:
                    // 待收货
                    showGoodsToBeReceived();
                    break;
                case 8:
                    // 已完成
                    showOrderFinished();
                    break;
                default:
                    break;
            }
        }
    }

    private void showRefundingGoodsView() {
        // 退款中
        {
            if (orderBean != null) {
                // Rows show in the order they are added, and they are added before showCommonView,
                // which sets up the row list through orderUtil afterwards.
                orderUtil.addDataToList("订单编号：", orderBean.getOrderNo());
                orderUtil.addDataToList("创建时间：", orderBean.getCreateTime());
                orderUtil.addDataToList("支付时间：", orderBean.getTimeEnd());
                orderUtil.addDataToList("发货时间：", orderBean.getDeliveryTime());
            }

            // Empty strings blank both button texts, and the whole bottom bar is then hidden.
            showCommonView("退款中", R.mipmap.b_39, "", "");
            llActionBottom.setVisibility(View.GONE);
        }
    }

    private void showRefundFinishedView() {
        // 退款完成
        {
            if (orderBean != null) {
                orderUtil.addDataToList("订单编号：", orderBean.getOrderNo());
                orderUtil.addDataToList("创建时间：", orderBean.getCreateTime());
                orderUtil.addDataToList("支付时间：", orderBean.getTimeEnd());
                orderUtil.addDataToList("发货时间：", orderBean.getDeliveryTime());
            }

            showCommonView("退款成功", R.mipmap.b_24, "", "");
            llActionBottom.setVisibility(View.GONE);
        }
    }

    private void showOrderFinished() {
        // 已完成
        {
            if (orderBean != null) {
                orderUtil.addDataToList("订单编号：", orderBean.getOrderNo());
                orderUtil.addDataToList("创建时间：", orderBean.getCreateTime());
                orderUtil.addDataToList("支付时间：", orderBean.getTimeEnd());
                orderUtil.addDataToList("发货时间：", orderBean.getDeliveryTime());
                orderUtil.addDataToList("收货时间：", orderBean.getFinishTime());
            }

            // The left text is empty and the left button is hidden below, so only the right/center
            // logistics button remains.
            showCommonView("订单交易完成", R.mipmap.b_24, "", "查看物流");
            // 只有查看物流
            tvActionLeft.setVisibility(View.GONE);
        }
    }

    private void showTradeCancel() {
        // 交易取消
        {
            if (orderBean != null) {
                orderUtil.addDataToList("订单编号：", orderBean.getOrderNo());
                orderUtil.addDataToList("创建时间：", orderBean.getCreateTime());
            }
            showCommonView("订单交易取消", R.mipmap.b_38, "", "");
            llActionBottom.setVisibility(View.GONE);
        }
    }

    private void showPendingDelivery() {
        // 待发货
        {
            if (orderBean != null) {
                orderUtil.addDataToList("订单编号：", orderBean.getOrderNo());
                orderUtil.addDataToList("创建时间：", orderBean.getCreateTime());
                orderUtil.addDataToList("支付时间：", orderBean.getTimeEnd());
            }
            showCommonView("订单待发货", R.mipmap.b_31, "", "退款");
            // -1 covers both the whole-order launch and the refund launch, which hide the whole
            // bar; a tapped goods item keeps only the refund button.
            if (-1 == orderGoodsPosition) {
                llActionBottom.setVisibility(View.GONE);
            }
            else {
                // 只有退款
                tvActionLeft.setVisibility(View.GONE);
            }
        }
    }

    private void showGoodsToBeReceived() {
        // 待收货
        {
            if (orderBean != null) {
                orderUtil.addDataToList("订单编号：", orderBean.getOrderNo());
                orderUtil.addDataToList("创建时间：", orderBean.getCreateTime());
                orderUtil.addDataToList("支付时间：", orderBean.getTimeEnd());
                orderUtil.addDataToList("发货时间：", orderBean.getDeliveryTime());
            }

            // From a tapped goods item only the refund button shows. Otherwise both the logistics
            // and confirm-receipt buttons show, with a different status image.
            if (-1 != orderGoodsPosition) {
                // 只有退款
                showCommonView("订单待收货", R.mipmap.b_31, "", "退款");
                tvActionLeft.setVisibility(View.GONE);
            }
            else {
                showCommonView("订单待收货", R.mipmap.b_33, "查看物流", "确认收货");

            }
        }
    }

    private void showObligationsView() {
        // 初始状态:显示待支付
        {
            if (orderBean != null) {
                orderUtil.addDataToList("订单编号：", orderBean.getOrderNo());
                orderUtil.addDataToList("创建时间：", orderBean.getCreateTime());
            }
            showCommonView("订单待支付", R.mipmap.b_27, "取消订单", "付款");
            // 类型为 2 或 3 的订单不显示底部按钮
            if (orderBean != null && (2 == orderBean.getType() || 3 == orderBean.getType())) {
                llActionBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the parts every state shares. It sets texts but no visibility, so callers hide buttons
     * after it returns. Name, address and phone are set, through NullUtil.checkNull, only when an
     * address exists; otherwise they keep the layout's text.
     */
    private void showCommonView(String orderState, int imgOrderId, String actionBottomLeft, String actionBottomRightOrCenter) {
        // 底部左边的文字
        tvActionLeft.setText(actionBottomLeft);
        // 底部右边或居中的文字
        tvActionRightOrCenter.setText(actionBottomRightOrCenter);
        // 订单状态
        tvOrderState.setText(orderState);
        // 订单状态图片
        imgOrder.setImageResource(imgOrderId);
        if (orderBean != null && orderBean.getAddress() != null) {
            // 名字
            tvName.setText(NullUtil.checkNull(orderBean.getAddress().getName()));
            // 地址
            tvAddress.setText(NullUtil.checkNull(orderBean.getAddress().getAddress()));
            // 手机
            tvPhone.setText("联系方式：" + NullUtil.checkNull(orderBean.getAddress().getPhone()));
        }
//        orderBean最终价格
        needPayMoney = 0;
//        orderBean运费
        freight = orderBean.getFreight();
        // needPayMoney is always 0 here. The goods setup also receives tvNeedPay, and
        // onViewClicked later reads the amount back from that view's text.
        orderUtil.initRecyclerviewGoodsDatas(noScrollrecyclerviewGoods, orderBean, needPayMoney, freight, tvNeedPay);
        // The double is concatenated directly: a freight of 5 shows as "¥5.0" and one of 12.5 as
        // "¥12.5".
        tvFreight.setText("¥" + freight);
        orderUtil.initRecyclerviewActionDatas(noScrollrecyclerviewAction);
    }


    /**
     * Opens the whole order; no position is put, so initData sets orderGoodsPosition to -1.
     */
    public static void actionStart(Context context, OrderBean orderBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_BEAN_KEY, orderBean);
        IntentUtil.intentToActivity(context, CommonOrderActionAct.class, bundle);
    }

    /**
     * Opens the detail for one goods item of the order. The position must be a valid index into
     * its list, because initData looks it up directly.
     */
    public static void actionStart(Context context, OrderBean orderBean, int orderGoodsPosition) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_BEAN_KEY, orderBean);
        bundle.putInt("orderGoodsPosition", orderGoodsPosition);
        IntentUtil.intentToActivity(context, CommonOrderActionAct.class, bundle);
    }

    /**
     * Opens the detail of a refunded goods item within the passed order.
     */
    public static void actionStart(Context context, OrderBean orderBean, OrderGoodsDetail orderGoodsDetail) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_BEAN_KEY, orderBean);
        bundle.putParcelable("refundOrderGoods", orderGoodsDetail);
        IntentUtil.intentToActivity(context, CommonOrderActionAct.class, bundle);
    }

    @OnClick({R.id.tv_action_left, R.id.tv_action_right_or_center, R.id.tv_refund_or_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_action_left:
                // The null check makes taps that come before init do nothing.
                if (orderUtil != null) {
                    orderUtil.actionBottomLeft(orderBean);
                }
                break;
            case R.id.tv_action_right_or_center:
                if (orderUtil != null) {
                    // The pay amount is passed as the displayed text of tvNeedPay, not as a
                    // number.
                    orderUtil.actionBottomRightOrCenter(orderBean, EditUtil.getTextString(tvNeedPay));
                }
                break;
            default:
                break;
        }
    }
}
