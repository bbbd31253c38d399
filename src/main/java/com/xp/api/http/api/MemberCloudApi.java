package com.xp.api.http.api;

/**
 * Describe:会员
 * <p>
 */

public class MemberCloudApi extends BaseCloudApi {
    /**
     * 我的会员列表 sessionId
     */
    public static String MY_MEMBER_LIST = SERVLET_URL + "distribution/memberList";
}
