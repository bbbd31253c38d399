package com.xp.api.http.api;

/**
 * Describe:积分相关接口
 * <p>
 */

public class IntegralCloudApi extends BaseCloudApi {

    /**
     * 向上分享
     */
    public static String SHARE_JB = SERVLET_URL + "shareJb";

    /**
     * 向下分享
     */
    public static String SHARE_KC = SERVLET_URL + "shareKc";

    /**
     * 跟随
     */
    public static String SHARE_HB = SERVLET_URL + "shareHb";

    /**
     * 获取系统设置
     */
    public static String GET_CONFIG = SERVLET_URL + "getConfig";

    /**
     * 申请/提交栽培币兑换币
     */
    public static String APPLY_KC_INTEGRAL = SERVLET_URL + "applyKcIntegral";

    /**
     * 下单
     */
    public static String CREATE_APPLY = SERVLET_URL + "order/createApply";

    /**
     * b地址列表
     */
    public static String B_ADDRESS_LIST = SERVLET_URL + "baddressList";

    /**
     * 添加b地址信息
     */
    public static String B_ADDRESS_SAVE = SERVLET_URL + "badaddressSave";

    /**
     * 返回栽培积分兑换币数量,及剩余币
     */
    public static String CHANGE_STATE = SERVLET_URL + "changeState";

    /**
     * 删除b地址
     */
    public static String DEL_ADDRESS = SERVLET_URL + "badaddressDel";

    /**
     * 修改b地址
     */
    public static String B_ADDRESS_UPDATE = SERVLET_URL + "badaddresUpate";

    /**
     * 判断用户是否已设置支付密码
     */
    public static String IS_HAVE_PASSWORD = SERVLET_URL + "isHavePassword";

    /**
     * 设置支付密码
     */
    public static String SET_PAY_PASSWORD = SERVLET_URL + "setPayPassword";

    /**
     * 币兑换商品
     */
    public static String EXCHANGE_JB = SERVLET_URL + "exchangeJb";

    /**
     * 币种类型,价格,验证支付密码等
     */
    public static String EXCHANGE_VALID_PAY_PASSWORD = SERVLET_URL + "exchangeValidPayPassword";

    /**
     * 返回栽培积分兑换栽培币的记录
     */

    public static String APPLY_KC_INTEGRAL_LIST = SERVLET_URL + "applyKcIntegralList";

    /**
     * 计算交易手续费栽培积分
     */

    public static String POUNDAGE = SERVLET_URL + "poundage";

    /**
     *栽培积分交易
     */

    public static String TRANSACTION = SERVLET_URL + "transaction";

    /**
     * 上级商家商品列表
     */

    public static String UP_SHOP_GOODS_LIST = SERVLET_URL + "upShopGoodsList";

    /**
     * 模式二创建上级商家订单
     */

    public static String USER_UP_SHOP_KEEPER_ORDER_CREATE = SERVLET_URL + "userUpShopkeeperOrderCreate";

    /**
     * 申请/提交栽培积分兑换栽培币信息
     */

    public static String APPLY_KC_INTEGRAL_INFO = SERVLET_URL + "applyKcIntegralInfo";

    /**
     * 订单支付信息
     */
    public static String PAY_INFO = SERVLET_URL + "order/payInfo";

    /**
     * 上级商家确认收货
     */
    public static String USER_UP_SHOP_KEEPER_ORDER_INFO_ADD = SERVLET_URL + "userUpShopkeeperOrderInfoAdd";

}
