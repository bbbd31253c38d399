/*
 * Base for dialogs built from a layout resource. initDialog creates a MyUniversalDialog, inflates
 * the layout the subclass names, and applies the subclass's gravity and width. It also lets the
 * dialog be cancelled by an outside touch or by back. root is only assigned in initDialog, so
 * initDialogView, which passes root to the subclass hook, needs initDialog to have run first.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.dialog.MyUniversalDialog;

public abstract class XPBaseUniversalDialog extends XPBaseDialog {

    public XPBaseUniversalDialog(Context context) {
        super(context);
    }

    public abstract int requestLayoutId();

    public int requestDialogWidth(){
        // Defaults to 80% of the screen's pixel width, truncated to an int; on a screen 1080
        // pixels wide that gives 864.
        return (int) (PixelsTools.getWidthPixels(getContext()) * 0.8);
    }

    public MyUniversalDialog.DialogGravity requestDialogGravity(){
        return MyUniversalDialog.DialogGravity.CENTER;
    }

    @Override
    public void initDialog() {
        dialog = new MyUniversalDialog(getContext());
        // The layout is inflated with no parent, and the result becomes the content handed to
        // setLayoutGravity on the next line.
        root = LayoutInflater.from(getContext()).inflate(requestLayoutId(), null);
        ((MyUniversalDialog) dialog).setLayoutGravity(root, requestDialogGravity());
        ((MyUniversalDialog) dialog).setLayoutWidth(requestDialogWidth());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    @Override
    public void initDialogView() {
        initDialogView(root);
    }

    public abstract void initDialogView(View root);
}
