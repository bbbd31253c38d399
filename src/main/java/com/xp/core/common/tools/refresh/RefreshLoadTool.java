package com.xp.core.common.tools.refresh;

/**
 * Keeps the colour resources the app's refresh layouts use for their header and footer.
 */
public class RefreshLoadTool {

    private static int bgColorRes;
    private static int fontColorRes;

    public static void init(int bgColorRes, int fontColorRes) {
        RefreshLoadTool.bgColorRes = bgColorRes;
        RefreshLoadTool.fontColorRes = fontColorRes;
    }

    public static int getBgColorRes() {
        return bgColorRes;
    }

    public static int getFontColorRes() {
        return fontColorRes;
    }
}
