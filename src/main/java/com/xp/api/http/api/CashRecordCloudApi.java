package com.xp.api.http.api;

/**
 * Describe:提现
 * <p>
 */

public class CashRecordCloudApi extends BaseCloudApi {
    /**
     * 提现记录表
     */
    public static String CASH_RECORD_LIST = SERVLET_URL + "distribution/pageExtract";
}
