/*
 * Scroll view that recolours a title bar as it scrolls; nothing changes until setTitleAndHead is
 * called, which also makes the title fully transparent.
 */
package com.xp.core.common.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Fades the title bar's background in (colour #222222) while the head image scrolls out under it.
 */
public class AlphaTitleScrollView extends ScrollView {

    private View title;
    private View head;

    public AlphaTitleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleAndHead(View title, View head) {
        this.title = title;
        this.head = head;
        title.setBackgroundColor(Color.argb(0, 34, 34, 34));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (title != null) {
            // Alpha rises linearly from 0 to 255 over head height minus title height: a 600 px
            // head and 100 px title give 250 * 255 / 500 = 127. Negative scroll clamps to 0, and
            // the floor of 1 keeps the divisor positive.
            int range = Math.max(1, head.getHeight() - title.getHeight());
            title.setBackgroundColor(Color.argb(Math.min(255, Math.max(0, t) * 255 / range), 34, 34, 34));
        }
    }
}
