/*
 * Builds and sends the order requests through the shared HttpTool: listing, creating by direct
 * purchase or from the cart, cancelling, paying online or from balance, confirming receipt, refund
 * and return-goods requests, and the freight quote. Every public method first checks the session
 * and silently skips the request when it is empty. The two direct-purchase methods share buyNow
 * and differ only in the URL.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.OrderCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Order, payment and after-sale requests; the first getInstance call fixes the HttpTool.
 */
public class OrderHttpTool extends BaseHttpTool {

    private static OrderHttpTool orderHttpTool = null;

    private OrderHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static OrderHttpTool getInstance(HttpTool httpTool) {
        if (orderHttpTool == null) {
            orderHttpTool = new OrderHttpTool(httpTool);
        }
        return orderHttpTool;
    }

    /**
     * state -1 lists every order.
     */
    public void httpOrderList(String sessionId, int state, int pageNumber, int pageSize, ResultListener resultListener) {
        // state, pageNumber and pageSize go out as decimal strings; for example, state -1, page 1,
        // size 10 become "-1", "1", "10".
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("state", String.valueOf(state));
            params.put("pageNumber", String.valueOf(pageNumber));
            params.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoad(OrderCloudApi.ORDER_LIST, params, resultListener);
        }
    }

    public void httpOrderBuyNow(String sessionId, int goodsId, int addressId, int num, String remark, String express,
                                ResultListener resultListener) {
        // Sends to ORDER_CREATE. httpOrderBuyNowUp sends the same fields to ORDER_CREATE_UP
        // instead.
        buyNow(OrderCloudApi.ORDER_CREATE, sessionId, goodsId, addressId, num, remark, express, resultListener);
    }

    public void httpOrderBuyNowUp(String sessionId, int goodsId, int addressId, int num, String remark, String express,
                                  ResultListener resultListener) {
        buyNow(OrderCloudApi.ORDER_CREATE_UP, sessionId, goodsId, addressId, num, remark, express, resultListener);
    }

    /**
     * Shared body of both direct-purchase calls. It sends goodsId, addressId and num as strings,
     * with remark and express unchanged, so a change here affects both order URLs.
     */
    private void buyNow(String url, String sessionId, int goodsId, int addressId, int num, String remark, String express,
                        ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("goodsId", String.valueOf(goodsId));
            params.put("addressId", String.valueOf(addressId));
            params.put("num", String.valueOf(num));
            params.put("remark", remark);
            params.put("express", express);
            httpTool.httpLoad(url, params, resultListener);
        }
    }

    /**
     * ids are cart row ids joined by commas.
     */
    public void httpOrderShoppingCard(String sessionId, String ids, int addressId, String remark, String express,
                                      ResultListener resultListener) {
        // A cart order sends the comma-joined ids string instead of goodsId and num, because the
        // quantities come from the cart rows themselves.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("ids", ids);
            params.put("addressId", String.valueOf(addressId));
            params.put("remark", remark);
            params.put("express", express);
            httpTool.httpLoad(OrderCloudApi.ORDER_CREATE_CARD, params, resultListener);
        }
    }

    public void httpOrderCancel(String sessionId, int orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("orderId", String.valueOf(orderId));
            httpTool.httpLoad(OrderCloudApi.ORDER_CANCEL, params, resultListener);
        }
    }

    public void httpOrderRefundList(String sessionId, int pageNumber, int pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("pageNumber", String.valueOf(pageNumber));
            params.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoad(OrderCloudApi.ORDER_REFUND_LIST, params, resultListener);
        }
    }

    /**
     * orderId carries the order number; payWay 0 Alipay, 1 WeChat.
     */
    public void httpOrderPay(String sessionId, String orderNo, int payType, ResultListener resultListener) {
        // Unlike cancel and confirm, which take an int order id, payment takes the order number
        // string. It is sent under the same key orderId, and payType becomes payWay as a decimal
        // string.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("orderId", orderNo);
            params.put("payWay", String.valueOf(payType));
            httpTool.httpLoad(OrderCloudApi.ORDER_PAY, params, resultListener);
        }
    }

    /**
     * Balance payment also sends the order number as orderId. The pay password is put into the
     * form as given, with no change made here.
     */
    public void httpBalancePay(String sessionId, String orderNo, String payPassword, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("orderId", orderNo);
            params.put("payPassword", payPassword);
            httpTool.httpLoad(OrderCloudApi.BALANCE_PAY, params, resultListener);
        }
    }

    public void httpOrderSure(String sessionId, int orderId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("orderId", String.valueOf(orderId));
            httpTool.httpLoad(OrderCloudApi.ORDER_SURE, params, resultListener);
        }
    }

    /**
     * A refund names both the order and the one order line, orderGoodsId, so each line of an order
     * can be refunded on its own.
     */
    public void httpOrderRefund(String sessionId, int orderId, int orderGoodsId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("orderId", String.valueOf(orderId));
            params.put("orderGoodsId", String.valueOf(orderGoodsId));
            httpTool.httpLoad(OrderCloudApi.ORDER_REFUND, params, resultListener);
        }
    }

    /**
     * logisticsNo is "" when the goods were not received.
     */
    public void httpOrderRefundGoods(String sessionId, int orderId, int orderGoodsId, String logisticsNo, String applyReason,
                                     ResultListener resultListener) {
        // logisticsNo and applyReason are sent as given, next to the same order and order-line ids
        // that the refund request uses.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("orderId", String.valueOf(orderId));
            params.put("orderGoodsId", String.valueOf(orderGoodsId));
            params.put("logisticsNo", logisticsNo);
            params.put("applyReason", applyReason);
            httpTool.httpLoad(OrderCloudApi.ORDER_REFUND_GOODS, params, resultListener);
        }
    }

    /**
     * Cancelling a return sends the same order and order-line pair as the return request it
     * undoes.
     */
    public void httpCancelRefundGoods(String sessionId, int orderId, int orderGoodsId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("orderId", String.valueOf(orderId));
            params.put("orderGoodsId", String.valueOf(orderGoodsId));
            httpTool.httpLoad(OrderCloudApi.CANCEL_REFUND_GOODS, params, resultListener);
        }
    }

    /**
     * The freight quote depends only on the session and addressId; no goods are sent with it.
     */
    public void httpOrderGetFreight(String sessionId, int addressId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("addressId", String.valueOf(addressId));
            httpTool.httpLoad(OrderCloudApi.ADDRESS_GET_FREIGHT, params, resultListener);
        }
    }
}
