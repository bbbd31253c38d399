package com.xp.api.http.api;

/**
 * Describe: 积分接口
 * <p>
 */

public class IntegrationCloudApl extends BaseCloudApi {
    /**
     * 积分收益表
     */
    public static String INTEGRAL_LIST = SERVLET_URL + "distribution/integralList";

    /**
     * 积分规则
     */
    public static String INTEGRAL_RULE = SERVLET_URL + "configure/get";
}
