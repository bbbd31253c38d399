/*
 * Title-less dialog. setLayoutGravity sets the content view and places the window, and the
 * setLayout methods change its size afterwards. Call setLayoutGravity first, because for the
 * bottom sheet it sets full width and wrap height, which later width or height calls replace.
 */
package com.xp.core.common.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog around a caller's view, centred or as a full-width sheet at the bottom; sizes in pixels.
 */
public class MyUniversalDialog extends android.app.Dialog {

    public enum DialogGravity {
        CENTER, CENTERBOTTOM
    }

    public MyUniversalDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, which is why it is in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setLayoutGravity(View content, DialogGravity gravity) {
        setContentView(content);
        Window window = getWindow();
        // A transparent window background lets the content view's own shape and corners show
        // instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (gravity == DialogGravity.CENTERBOTTOM) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setGravity(Gravity.CENTER);
        }
    }

    public void setLayoutWidth(int width) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
    }

    public void setLayoutHeight(int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setLayoutHeightWidth(int height, int width) {
        // The parameters come as height then width, the reverse of Window.setLayout's order.
        getWindow().setLayout(width, height);
    }
}
