package com.xp.api.http.api;

/**
 * Describe:地址url
 */

public class AddressCloudApi extends BaseCloudApi {
    /**
     * 我的地址
     */
    public static String MY_ADDRESS_LIST = SERVLET_URL + "address/page";
    /**
     * 添加地址
     */
    public static String ADD_ADDRESS = SERVLET_URL + "address/add";
    /**
     * 地址详情
     */
    public static String ADDRESS_DETAIL = SERVLET_URL + "address/get";
    /**
     * 编辑地址
     */
    public static String EDIT_ADDRESS = SERVLET_URL + "address/edit";
    /**
     * 删除地址
     */
    public static String DELETE_ADDRESS = SERVLET_URL + "address/delete";
    /**
     * 地区
     */
    public static String REGION = SERVLET_URL + "region/list";
    /**
     * 默认签到地址
     */
    public static String SIGN_ADDRESS = SERVLET_URL + "address/getSign";

    //退货地址 在配置表中configure/get，参数type =1

    /**
     * 退货地址
     */
    public static String REFUND_ADDRESS = SERVLET_URL + "configure/get";

}
