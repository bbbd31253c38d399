package com.xp.api.http.api;

/**
 * Describe:商品相关
 * <p>
 */

public class GoodsCloudApi extends BaseCloudApi {
    /**
     * 产品列表
     */
    public static String GOODS_CENTER = SERVLET_URL + "goods/page";
    /**
     * 产品详情
     */
    public static String GOODS_DETAIL = SERVLET_URL + "goods/get";
    /**
     * 收藏或取消收藏商品
     */
    public static String GOODS_COLLECT_OR_CANCEL = SERVLET_URL + "goods/collect";
    /**
     * 删除收藏商品
     */
    public static String GOODS_DELETE = SERVLET_URL + "goods/deleteCollect";
}
