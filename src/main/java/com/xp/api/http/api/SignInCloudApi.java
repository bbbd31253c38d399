package com.xp.api.http.api;

/**
 * Describe:签到
 * <p>
 */

public class SignInCloudApi extends BaseCloudApi {
    /**
     * 签到
     */
    public static String SIGN_IN = SERVLET_URL + "sign/sign";
    /**
     * 查询签到日期
     */
    public static String SIGN_DATE = SERVLET_URL + "sign/signDate";
    /**
     * 今天是否已经签到
     */
    public static String IS_SIGN = SERVLET_URL + "sign/isSign";
    /**
     * 签到送礼记录
     */
    public static String GIFT_HISTORY = SERVLET_URL + "sign/giftHistory";
    /**
     * 设置签到地址
     */
    public static String SIGN_ADDRESS_SET = SERVLET_URL + "address/setSign";

}
