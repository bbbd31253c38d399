/*
 * Requests the integral list and the integral rules through the shared HttpTool, using
 * IntegrationCloudApl endpoints. The list needs a session id that passes checkSessionIdNull, while
 * the rule lookup is sent without any session.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.IntegrationCloudApl;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class IntegrationHttpTool  extends BaseHttpTool {

    private static IntegrationHttpTool integrationHttpTool = null;

    private IntegrationHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * The first HttpTool passed is kept; the argument of every later call is ignored.
     */
    public static IntegrationHttpTool getInstance(HttpTool httpTool){
        if(integrationHttpTool == null){
            integrationHttpTool = new IntegrationHttpTool(httpTool);
        }
        return integrationHttpTool;
    }

    /**
     * 积分接口
     * */
    public void httpIntegrationList(String sessionId ,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            httpTool.httpLoad(IntegrationCloudApl.INTEGRAL_LIST, params, resultListener);
        }
    }
    /**
     * 积分规则接口
     * */
    public void httpIntegralRule(String name ,ResultListener resultListener){
            Map<String,String> params = new HashMap<>();
            // Only the name key is sent, so rules are looked up by name; a null name is stored in
            // the map unchanged.
            params.put("name",name);
            httpTool.httpLoad(IntegrationCloudApl.INTEGRAL_RULE, params, resultListener);
    }

}
