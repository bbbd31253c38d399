/*
 * Holds app-wide data settings as public static fields that any class can read directly. Most are
 * compile-time constants; the non-final ones can be reassigned at runtime and are then shared by
 * all readers, such as the cart count, push token and invitation code. CHECK_VERSION_DELAY_TIME
 * evaluates to 1000 * 60 * 6 = 360000, which is six minutes if read as milliseconds.
 * SHARE_REGISTER_LINK is built once, when the class is first loaded, by appending "api/user/share"
 * to BaseCloudApi.SERVLET_URL_IMAGE.
 */
package com.xp.hyt.config.change;

import android.Manifest;
import android.content.Context;

import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.ui.main.act.MainAct;

/**
  * 数据相关配置 -------------------------------------------------
  */
public class DataConfig {

    /* 广告轮播 */
    public static final  int     ADS_LIST_MALL     = 0;
    /**
     * The values 0 and 1 identify which ad carousel a request is for: the mall one or the
     * main-page one.
     */
    public static final  int     ADS_LIST_MAIN     = 1;

    /** 客服  */
    public static final  String  CUSTOMER_SERVICE_ID  = "KEFU152491161146416";

    /** 全局权限 数组*/
    public static String[]      LOGIN_ALL_PERMISSION  = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, };

    /** 登录 Activity Class */
    public static Class       LOGIN_CLASS       = LoginAct.class;

    /** true:自动登录，false:关闭  */
    public static boolean  AUTO_LOGIN          = false;

    /** 显示引导页  */
    public static boolean LOGIN_SHOW_GUIDE_VIEW     = true;
    /** 如果显示引导页的话，此处用于决定是否显示启动页 */
    public static boolean LOGIN_SHOW_START_VIEW     = true;
    /** 如果不显示启动页的话，此处用于决定是否显示广告 */
    public static boolean LOGIN_SHOW_ADVERTISING_VIEW = false;

    /** 自动检测更新版本 */
    public static boolean AUTO_CHECK_VERSION         = true;
    /** 检测更新版本间隔时间 */
    public static int     CHECK_VERSION_DELAY_TIME   = 1000 * 60 * 6;
    /** 最小密码长度 */
    public static int     PSW_MIN_LENGTH             = 6;

    /** 保存用户信息 */
    public static boolean SAVE_USER_INFO             = true;

    /** 分享时显示 的 title  */
    public static final String SHARE_TITLE           = "海逸通";
    /** 分享时显示 的 内容  */
    public static final String SHARE_CONTENT           = "欢迎加入海逸通";

    /**
     * 购物车数量
     */
    public static int SHOPPING_CARD_NUMBER           = 0;

    /**
     * 分享注册链接
     */
    public static final String SHARE_REGISTER_LINK   = BaseCloudApi.SERVLET_URL_IMAGE +"api/user/share";

    /**
     * 云推送相关
     */
    public static String R_CLOUD_TOKEN              = "";

    /**
     * 分享邀请码
     */
    public static  String SHARE_INVITATION_CODE     = "";
    /**
     * 跳转到主页
     */
    public static void turnToMain(Context context){
        // Starts MainAct from whatever Context the caller passes in, using IntentUtil.
        IntentUtil.intentToActivity(context, MainAct.class);
    }

}
