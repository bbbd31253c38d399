package com.xp.api.http.api;

/**
 * Describe:订单相关
 * <p>
 */

public class OrderCloudApi extends BaseCloudApi {

    /**
     * 创建购物卡订单
     */
    public static String ORDER_CREATE_CARD = SERVLET_URL + "order/createCard";
    /**
     * 创建订单
     */
    public static String ORDER_CREATE = SERVLET_URL + "order/create";
    /**
     * 批发订单
     */
    public static String ORDER_CREATE_UP = SERVLET_URL + "order/createUp";
    /**
     * 订单列表
     */
    public static String ORDER_LIST = SERVLET_URL + "order/page";

    /**
     * 售后列表
     */
    public static String ORDER_REFUND_LIST = SERVLET_URL + "order/refundPage";
    /**
     * 取消订单
     */
    public static String ORDER_CANCEL = SERVLET_URL + "order/cancel";
    /**
     * 支付
     * <p>
     * 选择支付方式:payWay:0：支付宝支付, 1：微信支付 orderId: 订单编号 type: 0订单，1购物卡
     */
    public static String ORDER_PAY = SERVLET_URL + "order/payWay";
    /**
     * 栽培币/栽培积分支付
     * <p>
     * userId: 用户ID,orderId: 订单编号,moneyType: 1栽培币，2栽培积分,type: 0订单，1购物卡
     */
    public static String BALANCE_PAY = SERVLET_URL + "order/balancePay";
    /**
     * 确认收货
     */
    public static String ORDER_SURE = SERVLET_URL + "order/sure";

    /**
     * 获取运费
     */
    public static String ADDRESS_GET_FREIGHT = SERVLET_URL + "address/getFreight";

    /**
     * 申请售后
     */
    public static String ORDER_REFUND = SERVLET_URL + "order/refund";
    /**
     * 上传快递单号，确认寄回商品
     */
    public static String ORDER_REFUND_GOODS = SERVLET_URL + "order/refundGoods";
    /**
     * 取消售后
     */
    public static String CANCEL_REFUND_GOODS = SERVLET_URL + "order/cancelRefundGoods";

}
