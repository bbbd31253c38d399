/*
 * Base dialog whose constructor calls initDialog and then initDialogView. Subclasses must assign
 * dialog there before show or dismiss is called.
 */
package com.xp.hyt.utils.xp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Base of the XP dialogs: builds the dialog (initDialog) and then its views (initDialogView).
 */
public abstract class XPBaseDialog implements View.OnClickListener {
    private Context context;
    protected Dialog dialog;
    protected View root;

    /**
     * Both hooks run before the subclass's own field initializers, so they can't rely on those
     * fields.
     */
    public XPBaseDialog(Context context) {
        this.context = context;
        initDialog();
        initDialogView();
    }

    public Context getContext() {
        return context;
    }

    public abstract void initDialog();

    public abstract void initDialogView();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
    }
}
