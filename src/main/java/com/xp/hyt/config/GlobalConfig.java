package com.xp.hyt.config;

/**
  * 启动相关配置 -------------------------------------------------
  */
public class GlobalConfig {

    /**
     * 昵称
     */
    public static final String NICK_NAME = "nickName";
    /**
     * 性别
     */
    public static final String SEX    = "sex";

    /**
     * 认证状态
     */
    public static final String AUTHENTIC_STATE = "authenticState";

    /**
     * 启动页
     */
    public static final String START_VIEW = "startView";

    /**
     * 启动广告页
     */
    public static final String ADVERTISING_VIEW = "advertisingView";
}
