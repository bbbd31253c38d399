package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig (a sharing service, not served here). Shares go
 * through Android's own share sheet, which needs no platform keys, so the keys are not kept.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
