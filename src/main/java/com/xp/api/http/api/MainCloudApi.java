package com.xp.api.http.api;

/**
 * Describe:首页
 * <p>
 */

public class MainCloudApi extends BaseCloudApi {
    /**
     * 广告 type 0商城 1首页
     */
    public static String ADVERTISEMENT = SERVLET_URL + "advert/list";
    /**
     * 商品标签
     */
    public static String GOODS_LABEL = SERVLET_URL + "goods/labels";
    /**
     * 今日导读
     */
    public static String NOTICE_TODAY = SERVLET_URL + "notice/today";
    /**
     * 公告列表 sessionId pageNumber pageSize (读过即已读)
     */
    public static String NOTICE_LIST = SERVLET_URL + "notice/page";
    /**
     * 未读公告数 sessionId
     */
    public static String NOTICE_UNREAD = SERVLET_URL + "notice/unread";
    /**
     * 悬浮公告
     */
    public static String NOTICE_FLOAT = SERVLET_URL + "notice/float";
    /**
     * 最新版本
     */
    public static String VERSION = SERVLET_URL + "version/check";
    /**
     * 配置 name (首页入口图片 shop We_Media school onlineSchool, 协议 protocol)
     */
    public static String CONFIGURE = SERVLET_URL + "configure/get";
}
