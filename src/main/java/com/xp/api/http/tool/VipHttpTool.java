/*
 * Sends the two steps of a membership upgrade through the shared HttpTool. httpVipMealList fetches
 * the goods offered as upgrade packages, and httpRoleUpgrade submits the chosen package id with a
 * contact name, phone and address id. Both send nothing when checkSessionIdNull returns true.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.IntegralCloudApi;
import com.xp.api.http.api.VipCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Membership upgrade requests; the first getInstance call fixes the HttpTool.
 */
public class VipHttpTool extends BaseHttpTool {

    private static VipHttpTool vipHttpTool = null;

    private VipHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * The first HttpTool passed in is kept for the life of the process; later arguments are not
     * used.
     */
    public static VipHttpTool getInstance(HttpTool httpTool) {
        if (vipHttpTool == null) {
            vipHttpTool = new VipHttpTool(httpTool);
        }
        return vipHttpTool;
    }

    /**
     * The upgrade packages are the goods of the upgrade list.
     */
    public void httpVipMealList(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            httpTool.httpLoad(IntegralCloudApi.UP_SHOP_GOODS_LIST, params, resultListener);
        }
    }

    public void httpRoleUpgrade(String sessionId, String phone, String name, int shopPackageId, int addressId,
                                ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("phone", phone);
            params.put("name", name);
            // Ids go as decimal text, e.g. 15 becomes "15". String.valueOf of an int is never
            // null, so both fields always reach the form.
            params.put("shopPackageId", String.valueOf(shopPackageId));
            params.put("addressId", String.valueOf(addressId));
            httpTool.httpLoad(VipCloudApi.ROLE_UPGRADE, params, resultListener);
        }
    }
}
