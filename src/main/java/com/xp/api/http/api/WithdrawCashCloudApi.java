/*
 * Holds the cash withdrawal endpoint URL, built from the inherited base address.
 */
package com.xp.api.http.api;

/**
 * Describe:提现接口
 * <p>
 */

public class WithdrawCashCloudApi extends BaseCloudApi {
    /**
     * Built once when the class loads, so the hyt.server property must be set before that.
     */
    public static String WITH_DRAW = SERVLET_URL + "distribution/withdraw";
}
