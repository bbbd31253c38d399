package com.xp.api.http.api;

/**
 * Describe:Api
 * <p>
 */

public class BaseCloudApi {

    //公网IP
    public static String IP = "203.0.113.10";
    //图片上传
    public static String SERVLET_URL_IMAGE = "http://" + IP + "/haiyitong/";
    public static String SERVLET_URL_IMAGE2 = "http://" + IP + "/haiyitong";
    public static String SERVLET_URL = SERVLET_URL_IMAGE + "api/";
}
