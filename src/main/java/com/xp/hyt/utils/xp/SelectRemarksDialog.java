/*
 * Shows a dialog with three tappable text views and turns a tap into the position 0, 1 or 2 passed
 * to a registered listener. The base class inflates and sizes the dialog, then hands the inflated
 * root to initDialogView, where this dialog registers itself as the click handler for all three
 * views. Taps made before a listener is set are ignored.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;
import android.view.View;

import com.xp.hyt.R;

/**
 * Each tap only reports its index; nothing in this class dismisses the dialog afterwards.
 */
public class SelectRemarksDialog extends XPBaseUniversalDialog {
    private SelectRemarksListener selectRemarksListener;

    public SelectRemarksDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_remarks;
    }

    @Override
    public void initDialogView(View root) {
        root.findViewById(R.id.tv_1).setOnClickListener(this);
        root.findViewById(R.id.tv_2).setOnClickListener(this);
        root.findViewById(R.id.tv_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the index: tv_1 gives 0, tv_2 gives 1 and tv_3 gives 2; any
        // other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_1:
                if (selectRemarksListener != null) {
                    selectRemarksListener.onClick(0);
                }
                break;
            case R.id.tv_2:
                if (selectRemarksListener != null) {
                    selectRemarksListener.onClick(1);
                }
                break;
            case R.id.tv_3:
                if (selectRemarksListener != null) {
                    selectRemarksListener.onClick(2);
                }
                break;
        }
    }

    public void setSelectRemarksListener(SelectRemarksListener selectRemarksListener) {
        this.selectRemarksListener = selectRemarksListener;
    }

    public interface SelectRemarksListener {
        void onClick(int position);
    }
}
