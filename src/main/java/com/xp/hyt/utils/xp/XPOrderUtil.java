/*
 * Drives the order screens: it builds the two lists an order detail page shows, a label/value
 * timeline and the goods rows with a computed total, and maps the bottom buttons to actions by
 * order state. The left button acts on states 0 and 7, while the right or centre button acts on
 * states 0, 7, 2 and 8. Most other methods wrap one order HTTP call each, read the response's data
 * field and hand it to a one-method callback interface. The dialog methods open a two-button
 * dialog whose right button fires the matching request. Successful cancel, refund and receipt
 * calls end in the base class's finish() and an EventBus MessageEvent.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.bean.OrderBean;
import com.xp.hyt.bean.OrderGoodsDetail;
import com.xp.hyt.bean.OrderGoodsRoot;
import com.xp.hyt.bean.OrderRoot;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.act.CommonOrderActionAct;
import com.xp.hyt.ui.four.act.RefundAct;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.ui.one.act.LogisticsInfoAct;
import com.xp.hyt.ui.three.ChoosePaymentWayAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class XPOrderUtil extends XPBaseUtil {

    /**
     * Created on first use by requestGoodsDetail and reused afterwards; null until then.
     */
    private XPGoodsUtil goodsUtil;
    /**
     * Created on first use by requestSellerAddress and reused afterwards; null until then.
     */
    private XPAddressUtil addressUtil;

    public XPOrderUtil(Context context) {
        super(context);
    }

    /**
     * Running goods total set by initRecyclerviewGoodsDatas: the passed-in base plus price times
     * quantity of every goods row. Freight is kept apart and only added when the text is written.
     */
    private double needPayMoney = 0;
    private double freight = 0;
    /**
     * Timeline rows filled by addDataToList, each map holding one entry under ACTION_NAME and one
     * under ACTION_VALUE. This same list object is handed to the action adapter, so the first row
     * added is position 0, the one drawn in black.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private static final String ACTION_NAME = "actionName";
    private static final String ACTION_VALUE = "actionValue";
    private RecyclerAdapter<HashMap<String, String>> mapRecyclerAdapter;
    private RecyclerAdapter<OrderGoodsDetail> orderGoodsDetailAdapter;

    /**
     * A row is kept only when its value is non-empty, e.g. addDataToList(label, "") or a null
     * value adds nothing. The name has no such check and is stored after NullUtil.checkNull even
     * when null or empty.
     */
    public void addDataToList(String actionName, String actionValue){
        if (!TextUtils.isEmpty(actionValue)){
            HashMap<String, String> map = new HashMap<>();
            map.put(ACTION_NAME, NullUtil.checkNull(actionName));
            map.put(ACTION_VALUE, NullUtil.checkNull(actionValue));
            list.add(map);
        }
    }

    public void initRecyclerviewActionDatas(RecyclerView noScrollrecyclerviewAction) {

        LayoutManagerTool.linearLayoutMgr(context, noScrollrecyclerviewAction, 0, false);
        // The adapter reads the shared list field directly, so rows come out in the order
        // addDataToList was called.
        mapRecyclerAdapter = new RecyclerAdapter<HashMap<String, String>>(context, R.layout.item_order_action_time, list) {
            @Override
            public void convert(ViewHolder holder, HashMap<String, String> actionRow, int position) {

                holder.setText(R.id.tv_action_left, actionRow.get(ACTION_NAME));
                holder.setText(R.id.tv_action_right, actionRow.get(ACTION_VALUE));

                // Only the first row's value text is recoloured black; the others take the label's
                // colour back, since a recycled holder may have been row 0.
                if (position==0){
                    ((TextView)holder.getView(R.id.tv_action_right)).setTextColor(XPOrderUtil.this.context.getResources().getColor(R.color.black));
                } else {
                    ((TextView)holder.getView(R.id.tv_action_right)).setTextColor(((TextView)holder.getView(R.id.tv_action_left)).getTextColors());
                }
            }
        };

        noScrollrecyclerviewAction.setAdapter(mapRecyclerAdapter);
    }

    /**
     * Resets needPayMoney and freight to the given values, adds each goods row once and writes the
     * total into tvNeedPay.
     */
    public void initRecyclerviewGoodsDatas(RecyclerView noScrollrecyclerviewGoods, final OrderBean orderBean,  double needPayMoney, double freight, final TextView tvNeedPay) {
        // Example: base 10, freight 5, goods priced 20 x 2 and 3.5 x 1 give needPayMoney = 10 + 40
        // + 3.5 = 53.5 and the text "¥58.5".
        this.needPayMoney = needPayMoney;
        this.freight = freight;
        for (OrderGoodsDetail goods : orderBean.getList()) {
            this.needPayMoney += goods.getPrice() * goods.getNum();
        }
        // The shown amount includes freight, but the needPayMoney field itself does not.
        tvNeedPay.setText("¥" + (this.needPayMoney + this.freight));
        LayoutManagerTool.linearLayoutMgr(context, noScrollrecyclerviewGoods, 0, false);
        // The order's own goods list is the adapter data; a row click opens goods detail with that
        // row's goods id and the order's type.
        orderGoodsDetailAdapter = new RecyclerAdapter<OrderGoodsDetail>(context, R.layout.item_order_goods2, orderBean.getList()) {
            @Override
            public void convert(ViewHolder holder, final OrderGoodsDetail orderGoodsDetail, int position) {

                holder.setText(R.id.tv_goods_name, orderGoodsDetail.getName());
                holder.setText(R.id.tv_goods_price, "¥" + orderGoodsDetail.getPrice());
                holder.setText(R.id.tv_goods_num, "X " + orderGoodsDetail.getNum());

                ImageView imgGoods = holder.getView(R.id.img_goods);
                // The image URL is the BaseCloudApi image base joined directly with the goods
                // image path, with no separator added.
                GlideUtil.loadImage(XPOrderUtil.this.context, BaseCloudApi.SERVLET_URL_IMAGE2+orderGoodsDetail.getGoodsImg(), R.mipmap.a28, R.mipmap.a28, imgGoods);

                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailAct.actionStartChoose(XPOrderUtil.this.context, orderGoodsDetail.getGoodsId(), orderBean.getType());
                    }
                });
            }
        };
        noScrollrecyclerviewGoods.setAdapter(orderGoodsDetailAdapter);

    }

    /**
     * State 0 asks to cancel and, on success, calls finish() and posts CANCEL_ORDER_SUCCESS; state
     * 7 opens logistics for the order's logistics number; any other state does nothing.
     */
    public void actionBottomLeft(final OrderBean orderBean) {
        if (orderBean.getState() == 0) {
            // The session id is read from the UserData singleton at click time, not stored in this
            // class.
            showCancelOrderDialog(UserData.getInstance().getSessionId(), orderBean.getId(), new RequestOrderCancelCallBack() {
                @Override
                public void success() {
                    finish();
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.CANCEL_ORDER_SUCCESS));
                }
            });
        } else if (7 == orderBean.getState()) {
            LogisticsInfoAct.actionStart(context, orderBean.getLogisticsNo());
        }
    }

    /**
     * @param needPay 订单支付价格
     */
    public void actionBottomRightOrCenter(OrderBean orderBean, String needPay) {
        // For state 0, needPay goes unchanged to the payment screen, alongside the order number
        // with nulls passed through NullUtil.checkNull.
        if (orderBean.getState() == 0) {
            ChoosePaymentWayAct.actionStart(context, NullUtil.checkNull(orderBean.getOrderNo()), needPay);
        } else if (7 == orderBean.getState()) {
            // The static orderGoodsPosition on CommonOrderActionAct picks the branch: any value
            // other than -1 opens the refund screen for the order, while -1 shows the receipt
            // confirmation dialog.
            if (-1 != CommonOrderActionAct.orderGoodsPosition) {
                RefundAct.actionStart(context, orderBean);
            } else {
                showOrderSureDialog(UserData.getInstance().getSessionId(), orderBean.getId());
            }
        } else if (2 == orderBean.getState()) {
            // Only the first goods row's id is sent, so this branch needs a non-empty goods list;
            // get(0) throws on an empty one.
            showOrderGoodsRefundDialog(UserData.getInstance().getSessionId(), orderBean.getId(), orderBean.getList().get(0).getId(),
                    new RequestOrderGoodsRefundCallBack() {
                        @Override
                        public void success() {
                            finish();
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.REFUND_ORDER_GOODS_SUCCESS));
                        }
                    });
        }else if (8 == orderBean.getState()){
            // State 8 opens the same logistics screen that state 7 opens from the left button.
            LogisticsInfoAct.actionStart(context, orderBean.getLogisticsNo());
        }
    }

    /**
     * The left button only dismisses. The right button calls requestOrderCancel with the captured
     * values, so callBack runs only from that request's success handler.
     */
    public void showCancelOrderDialog(final String sessionId, final int orderId, final RequestOrderCancelCallBack callBack) {
        final MySpecificDialog specificDialog = new MySpecificDialog(context);
        specificDialog.initDialog("您即将取消订单?", "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                requestOrderCancel(sessionId, orderId, callBack);
            }
        });
        specificDialog.showDialog();
    }

    /**
     * The response's data object is parsed into OrderRoot, and the raw response is passed as well
     * so callers can read fields outside data. With a null callback nothing is parsed.
     */
    public void requestOrderList(String sessionId, int state, int pageNumber, int pageSize, final RequestOrderListCallBack callBack) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderList(sessionId, state, pageNumber, pageSize, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null) {
                            OrderRoot orderRoot = GsonUtil.gsonToBean(obj.optJSONObject("data"), OrderRoot.class);
                            callBack.success(orderRoot, obj);
                        }
                    }
                });
    }

    public interface RequestOrderListCallBack {
        void success(OrderRoot orderRoot, JSONObject result);
    }

    /**
     * The new order number is the data field read as a string; JSONObject.optString gives an empty
     * string when that field is missing.
     */
    public void requestOrderBuyNow(String sessionId, int goodsId, int addressId, int num, String remark, String express, final RequestOrderBuyNowCallBack callBack) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderBuyNow(sessionId, goodsId, addressId, num, remark, express,  new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null) {
                            String orderNo = obj.optString("data");
                            callBack.success(orderNo);
                        }
                    }
                });
    }

    public interface RequestOrderBuyNowCallBack {
        void success(String orderNo);
    }

    /**
     * Same flow and callback type as requestOrderBuyNow, but sent through httpOrderBuyNowUp.
     */
    public void requestOrderBuyNowUp(String sessionId, int goodsId, int addressId, int num, String remark, String express, final RequestOrderBuyNowCallBack callBack) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderBuyNowUp(sessionId, goodsId, addressId, num, remark, express, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null) {
                            String orderNo = obj.optString("data");
                            callBack.success(orderNo);
                        }
                    }
                });
    }

    /**
     * ids is forwarded as one string exactly as given, without splitting or checking; the order
     * number comes back from data as in the buy-now calls.
     */
    public void requestOrderShoppingCard(String sessionId, String ids, int addressId, String remark, String express, final RequestOrderShoppingCardCallBack callBack) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderShoppingCard(sessionId, ids, addressId, remark, express, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null) {
                            String orderNo = obj.optString("data");
                            callBack.success(orderNo);
                        }
                    }
                });
    }

    public interface RequestOrderShoppingCardCallBack {
        void success(String orderNo);
    }

    public void requestOrderCancel(String sessionId, int orderId, final RequestOrderCancelCallBack callBack) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderCancel(sessionId, orderId, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // showDesc(obj) runs first and runs even when no callback was given.
                        showDesc(obj);
                        if (callBack != null) {
                            callBack.success();
                        }
                    }
                });
    }

    public interface RequestOrderCancelCallBack {
        void success();
    }

    public interface RequestOrderRefundListCallBack {
        void success(OrderGoodsRoot goodsBeanRoot, JSONObject result);
    }

    public void requestOrderRefundList(String sessionId, int pageNumber, int pageSize, final RequestOrderRefundListCallBack callBack) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderRefundList(sessionId, pageNumber, pageSize, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null) {
                            // Same shape as requestOrderList: data is parsed into OrderGoodsRoot
                            // and the raw response is passed along.
                            OrderGoodsRoot goodsBeanRoot = GsonUtil.gsonToBean(obj.optJSONObject("data"), OrderGoodsRoot.class);
                            callBack.success(goodsBeanRoot, obj);
                        }
                    }
                });
    }


    public void requestGoodsDetail(int goodsId, String sessionId, XPGoodsUtil.RequestGoodsDetailCallBack callBack) {
        if (goodsUtil == null) {
            goodsUtil = new XPGoodsUtil(context);
        }
        // Delegates to the lazily created XPGoodsUtil, which shares this context.
        goodsUtil.requestGoodsDetail(goodsId, sessionId, callBack);
    }

    public void requestOrderPay(String sessionId, final String orderNo, final int payType, final RequestOrderPayCallBack callBack) {

        HttpCenter.getInstance(context).getOrderHttpTool().httpOrderPay(sessionId, orderNo, payType, new LoadingErrorResultListener(context) {

            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callBack != null) {
                    // payType picks how data is read: 0 passes it as a string to
                    // getAlipayCallData, 1 as a JSON object to getWechatCallData. Any other value
                    // reaches neither method.
                    switch (payType) {
                        case 0:
                            callBack.getAlipayCallData(obj.optString("data"));
                            break;
                        case 1:
                            callBack.getWechatCallData(obj.optJSONObject("data"));
                            break;
                    }
                }
            }
        });

    }

    public interface RequestOrderPayCallBack {
        void getAlipayCallData(String alipay);

        void getWechatCallData(JSONObject wechat);
    }

    /**
     * There is no callback: success is announced only by posting SURE_ORDER__SUCCESS, and that
     * event is posted before finish() is called.
     */
    public void requestOrderSure(String sessionId, int orderId) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderSure(sessionId, orderId, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.SURE_ORDER__SUCCESS));
                        finish();
                    }
                });
    }

    public void showOrderSureDialog(final String sessionId, final int orderId) {
        final MySpecificDialog specificDialog = new MySpecificDialog(context);
        specificDialog.initDialog("请确认已经收到宝贝？", "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                requestOrderSure(sessionId, orderId);
            }

        });
        specificDialog.showDialog();
    }

    /**
     * Same two-button pattern as the cancel dialog; the right button sends requestOrderGoodsRefund
     * for the given order and goods id.
     */
    public void showOrderGoodsRefundDialog(final String sessionId, final int orderId, final int orderGoodsId, final RequestOrderGoodsRefundCallBack callBack) {
        final MySpecificDialog specificDialog = new MySpecificDialog(context);
        specificDialog.initDialog("订单金额将直接退回您的余额账户,退款将扣除运费，同时您的上线获得的佣金也将由您负担扣取", "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                requestOrderGoodsRefund(sessionId, orderId, orderGoodsId, callBack);
            }

        });
        specificDialog.showDialog();
    }

    public interface RequestOrderGoodsRefundCallBack {
        void success();
    }

    public void requestOrderGoodsRefund(String sessionId, int orderId, int orderGoodsId, final RequestOrderGoodsRefundCallBack callBack) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderRefund(sessionId, orderId, orderGoodsId, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        // Unlike requestOrderRefundGoods, callBack is called without a null check,
                        // so callers must pass one.
                        callBack.success();
                    }
                });
    }

    /**
     * Sends the return with its logistics number and reason, shows the server description, then
     * notifies callBack if one was given. It uses the same callback type as the plain refund.
     */
    public void requestOrderRefundGoods(final String sessionId, final int orderId, final int orderGoodsId, String logisticsNo, final String applyReason, final RequestOrderGoodsRefundCallBack callBack) {
        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpOrderRefundGoods(sessionId, orderId, orderGoodsId, logisticsNo, applyReason, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        if (callBack != null) {
                            callBack.success();
                        }
                    }
                });
    }

    /**
     * The right button calls requestCancelRefundGoods with the captured ids; the left button only
     * dismisses.
     */
    public void showCancelRefundGoodsDialog(final String sessionId, final int orderId, final int orderGoodsId, final RequestCancelGoodsRefundCallBack callBack) {
        final MySpecificDialog specificDialog = new MySpecificDialog(context);
        specificDialog.initDialog("您即将取消退款?", "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
                specificDialog.dismiss();
            }

            @Override
            public void onRightBtnFun() {
                requestCancelRefundGoods(sessionId, orderId, orderGoodsId, callBack);
            }
        });
        specificDialog.showDialog();
    }

    public interface RequestCancelGoodsRefundCallBack {
        void success();
    }

    public void requestCancelRefundGoods(String sessionId, final int orderId, final int orderGoodsId, final RequestCancelGoodsRefundCallBack callBack) {

        HttpCenter.getInstance(context).getOrderHttpTool()
                .httpCancelRefundGoods(sessionId, orderId, orderGoodsId, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        // callBack is called without a null check here, so it must be non-null.
                        callBack.success();
                    }
                });

    }

    public void requestSellerAddress(final XPAddressUtil.RequestRefundAddressCallBack refundCallBack) {
        if (addressUtil == null) {
            addressUtil = new XPAddressUtil(context);
        }
        // Delegates to the lazily created XPAddressUtil, reused across calls.
        addressUtil.requestAddressRefund(refundCallBack);
    }
}
