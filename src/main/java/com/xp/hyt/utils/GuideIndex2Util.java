package com.xp.hyt.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xp.core.common.tools.utils.PixelsTools;

/**
 * Dot indicator under a looping pager: one dot per real page, positions past the count fold back.
 */
public class GuideIndex2Util {
    private Context context;
    private LinearLayout llDots;
    private int selectRes;
    private int normalRes;
    private int count;

    public GuideIndex2Util(Context context, LinearLayout llDots, int selectRes, int normalRes, int count) {
        this.context = context;
        this.llDots = llDots;
        this.selectRes = selectRes;
        this.normalRes = normalRes;
        this.count = count;
    }

    public void initGuideIndex() {
        llDots.removeAllViews();
        int margin = PixelsTools.dip2Px(context, 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            llDots.addView(dot, params);
        }
        selectIndex(0);
    }

    /** Callers' pagers may select a page before initGuideIndex has made the dots. */
    public void selectIndex(int position) {
        for (int i = 0; i < llDots.getChildCount(); i++) {
            ((ImageView) llDots.getChildAt(i)).setImageResource(count > 0 && i == position % count ? selectRes : normalRes);
        }
    }
}
