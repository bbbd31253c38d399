package com.xp.core.common.tools.utils;

import android.support.design.widget.TabLayout;

public class TabLayoutUtil {

    /**
     * Makes the selected-tab line as wide as the tab's text.
     */
    public static void setTabLine(TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
