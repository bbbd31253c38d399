package com.xp.core.common.tools.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout managers for the app's lists. In linearLayoutMgr the int is the gap between items in pixels
 * and the boolean chooses a horizontal list (false: vertical).
 */
public class LayoutManagerTool {

    public static void linearLayoutMgr(Context context, RecyclerView recyclerView) {
        linearLayoutMgr(context, recyclerView, 0, false, 0);
    }

    public static void linearLayoutMgr(Context context, RecyclerView recyclerView, int spacePx, boolean horizontal) {
        linearLayoutMgr(context, recyclerView, spacePx, horizontal, 0);
    }

    /**
     * As above, then scrolled to position.
     */
    public static void linearLayoutMgr(Context context, RecyclerView recyclerView, int spacePx, boolean horizontal, int position) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        addSpace(recyclerView, spacePx);
        recyclerView.scrollToPosition(position);
    }

    /**
     * A LinearLayoutManager(orientation, reverseLayout) whose smoothScrollToPosition brings the item to the centre.
     */
    public static void centerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout, int position) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, reverseLayout) {
            @Override
            public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int target) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                    }
                };
                scroller.setTargetPosition(target);
                startSmoothScroll(scroller);
            }
        });
        recyclerView.scrollToPosition(position);
    }

    public static void gridLayoutMgr(Context context, RecyclerView recyclerView, int spanCount, int spacePx) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        addSpace(recyclerView, spacePx);
    }

    /**
     * Padding left/right and top/bottom of the list.
     */
    public static void setPadding(int horizontalPx, int verticalPx, RecyclerView recyclerView) {
        recyclerView.setPadding(horizontalPx, verticalPx, horizontalPx, verticalPx);
    }

    /** Half the gap on each side of every item, so neighbours are spacePx apart. */
    private static void addSpace(RecyclerView recyclerView, final int spacePx) {
        if (spacePx > 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(spacePx / 2, spacePx / 2, spacePx / 2, spacePx / 2);
                }
            });
        }
    }
}
