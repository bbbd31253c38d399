/*
 * Requests the member list for a session from MemberCloudApi.MY_MEMBER_LIST through the shared
 * HttpTool, sending only the session id and only when checkSessionIdNull returns false. The lazily
 * created singleton keeps the HttpTool from its first getInstance call.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.MemberCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class MemberHttpTool extends BaseHttpTool {

    private static MemberHttpTool memberHttpTool = null;

    private MemberHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    public static MemberHttpTool getInstance(HttpTool httpTool) {
        if (memberHttpTool == null) {
            memberHttpTool = new MemberHttpTool(httpTool);
        }
        return memberHttpTool;
    }

    public void httpMemberList(String sessionId,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            httpTool.httpLoad(MemberCloudApi.MY_MEMBER_LIST,params,resultListener);
        }
    }
}
