package com.xp.api.http.api;

/**
 * Describe:购物车相关接口
 * <p>
 */

public class CardCloudApi extends BaseCloudApi {
    /**
     * 购物车列表
     */
    public static String SHOPPING_CARD_LIST = SERVLET_URL + "card/list";
    /**
     * 添加商品到购物车
     */
    public static String SHOPPING_CARD_ADD = SERVLET_URL + "card/add";
    /**
     * 更新购物车中的某商品
     */
    public static String SHOPPING_CARD_UPDATE = SERVLET_URL + "card/update";
    /**
     * 删除购物车中的某商品
     */
    public static String SHOPPING_CARD_DELETE = SERVLET_URL + "card/delete";

}
