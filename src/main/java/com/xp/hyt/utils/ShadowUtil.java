/*
 * Applies a grey rounded shadow to a view using CrazyShadow's "drawer" implementation, with a 10dp
 * corner radius converted to pixels for the given context.
 */
package com.xp.hyt.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.hitomi.cslibrary.CrazyShadow;
import com.xp.core.common.tools.utils.PixelsTools;

public class ShadowUtil {

    public static void initLayoutShadowAll(Context context,View layoutShadow) {
        new CrazyShadow
                .Builder()
                .setContext(context)//Context
                .setDirection(4096)//设置需要阴影的Gravity
                .setShadowRadius(PixelsTools.dip2Px(context,10))//圆角大小
                .setBaseShadowColor(Color.parseColor("#DCDCDC"))//阴影颜色
                .setImpl("drawer")
                .action(layoutShadow);
    }

}
