package com.xp.api.http.api;

/**
 * Describe:用户
 * <p>
 */

public class UserCloudApi extends BaseCloudApi {
    /**
     * 登录 mobile password
     */
    public static String LOGIN = SERVLET_URL + "user/login";
    /**
     * 退出登录 sessionId
     */
    public static String LOGOUT = SERVLET_URL + "user/logout";
    /**
     * 用户信息 sessionId
     */
    public static String USER_INFO = SERVLET_URL + "user/info";
    /**
     * 修改登录密码 sessionId oldPassword password
     */
    public static String ALTER_PASSWORD = SERVLET_URL + "user/alterPassword";
    /**
     * 修改资料 sessionId nick sex birthDate, 文件 head
     */
    public static String ALTER_INFO = SERVLET_URL + "user/alterInfo";
    /**
     * 验证码 mobile type
     */
    public static String GET_CODE = SERVLET_URL + "user/getCode";
    /**
     * 更换手机号 sessionId mobile code
     */
    public static String BIND_MOBILE = SERVLET_URL + "user/bindMobile";
    /**
     * 实名认证 sessionId realName idCard, 文件 img1 img2 img3
     */
    public static String USER_CERTIFY = SERVLET_URL + "user/certify";
    /**
     * 我的收藏 sessionId pageNumber pageSize
     */
    public static String COLLECT_LIST = SERVLET_URL + "user/collectList";
    /**
     * 常见问题 sessionId pageNumber pageSize
     */
    public static String CUSTOM_SERVICE = SERVLET_URL + "user/question";
    /**
     * 意见反馈 sessionId content
     */
    public static String FEED_BACK = SERVLET_URL + "user/feedback";
    /**
     * 快递公司 (data: "A,B,C")
     */
    public static String EXPRESS = SERVLET_URL + "order/express";
}
