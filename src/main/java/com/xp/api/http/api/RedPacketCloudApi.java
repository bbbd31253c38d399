package com.xp.api.http.api;

/**
 * Describe:红包中心
 * <p>
 */

public class RedPacketCloudApi extends BaseCloudApi {
    /**
     * 红包中心 sessionId
     */
    public static String RED_PACKET_CENTER = SERVLET_URL + "distribution/redPacket";
}
