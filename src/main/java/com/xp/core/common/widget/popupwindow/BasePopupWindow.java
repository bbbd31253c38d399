package com.xp.core.common.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A wrap-content popup that a touch outside or back dismisses.
 */
public class BasePopupWindow extends PopupWindow {

    private final Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A parent not yet in a window (such as the popup's own view) is replaced by the activity's window.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (parent.getWindowToken() == null && context instanceof Activity) {
            parent = ((Activity) context).getWindow().getDecorView();
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
