package com.xp.api.http.api;

/**
 * Describe:银行卡url
 * <p>
 */

public class BankCloudApi extends BaseCloudApi {
    /**
     * 支持银行列表
     */
    public static String BANK_LIST = SERVLET_URL + "bankCard/getBank";
    /**
     * 银行卡列表
     */
    public static String BANK_CARD_LIST = SERVLET_URL + "bankCard/page";
    /**
     * 银行卡详情
     */
    public static String BANK_CARD_DETAIL = SERVLET_URL + "bankCard/get";
    /**
     * 删除银行卡
     */
    public static String BANK_CARD_DELETE = SERVLET_URL + "bankCard/delete";
    /**
     * 添加银行卡
     */
    public static String BANK_CARD_ADD = SERVLET_URL + "bankCard/add";
    /**
     * 编辑银行卡
     */
    public static String BANK_CARD_EDIT = SERVLET_URL + "bankCard/edit";
}
