package com.xp.api.http.api;

/**
 * Describe:会员升级 (套餐列表见 IntegralCloudApi.UP_SHOP_GOODS_LIST)
 * <p>
 */

public class VipCloudApi extends BaseCloudApi {
    /**
     * 角色升级 sessionId phone name shopPackageId addressId
     */
    public static String ROLE_UPGRADE = SERVLET_URL + "user/roleUpgrade";
}
