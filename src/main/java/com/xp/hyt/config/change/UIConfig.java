/*
 * Gathers resource ids for sharing, pull-to-refresh colours, guide images and indicator dots, and
 * the bottom navigation tabs.
 */
package com.xp.hyt.config.change;

import com.xp.hyt.R;
import com.xp.hyt.ui.main.fgm.MallFgm;
import com.xp.hyt.ui.main.fgm.PersonalFgm;
import com.xp.hyt.ui.main.fgm.RedPacketFgm;
import com.xp.hyt.ui.main.fgm.ShoppingCardFgm;

/**
  * UI相关配置 --------------------------------------------------
  */
public class UIConfig {

    /**
     *  分享相关
     */
    public static final int SHARE_LOGO = R.mipmap.logo;

    /**
     * 下拉刷新 背景颜色
     */
    public static int REFRESH_BG_COLOR = R.color.white;

    /**
     * 下拉刷新 字体颜色
     */
    public static int REFRESH_FONT_COLOR = R.color.color262626;

    /**
     * GuideAct ------------------------------------------------------------- start
     */
    /** 引导图片 */
    public static int[] GUIDE_IMAGE = new int[]{
            R.mipmap.start_a01,R.mipmap.start_a02,R.mipmap.start_a03
    };

    /** 引导页底部指示点--选中状态 颜色背景 */
    public static int GUIDE_INDEX_SELECT_BG = R.mipmap.z_3;

    /** 引导页底部指示点-普通状态 颜色背景  */
    public static int GUIDE_INDEX_NORMAL_BG = R.mipmap.z_4;
    /**
     * GUIDE_FGM, GUIDE_NAME, GUIDE_SELECT_ICON and GUIDE_NORMAL_ICON are parallel arrays indexed
     * by tab position. For example, index 0 pairs MallFgm with "首页" and the icons d_2/d_1, so all
     * four arrays must keep the same length and order.
     */
    public static Class[] GUIDE_FGM         = {
            MallFgm.class, RedPacketFgm.class, ShoppingCardFgm.class, PersonalFgm.class
    };
    /**
     * Tab labels, in the same order as GUIDE_FGM.
     */
    public static String[] GUIDE_NAME       = {"首页","积分","购物车","我的"};
    /** 引导页底部Icon选中状态 图片  */
    public static int[] GUIDE_SELECT_ICON   = new int[]{
            R.mipmap.d_2, R.mipmap.a_02,R.mipmap.aaa_11, R.mipmap.b_2 };
    /** 引导页底部Icon普通状态 图片  */
    public static int[] GUIDE_NORMAL_ICON   = new int[]{
            R.mipmap.d_1,R.mipmap.invalid_name_7, R.mipmap.a_03, R.mipmap.a_96 };
    /**
     * Text colour used for the selected tab.
     */
    public static int GUIDE_SELECT_TEXT_COLOR = R.color.colorC71616;
    /**
     * Text colour used for tabs that are not selected.
     */
    public static int GUIDE_NORMAL_TEXT_COLOR = R.color.colorCC222222;
    /**
     * GuideAct ------------------------------------------------------------- end
     */

}
