package com.xp.api.http.api;

/**
 * Describe:Api
 * <p>
 */

public class BaseCloudApi {

    //公网IP; the system property hyt.server (host:port) points it at another server
    public static String IP = System.getProperty("hyt.server", "203.0.113.10");
    //图片上传
    public static String SERVLET_URL_IMAGE = "http://" + IP + "/haiyitong/";
    public static String SERVLET_URL_IMAGE2 = "http://" + IP + "/haiyitong";
    public static String SERVLET_URL = SERVLET_URL_IMAGE + "api/";
}
