/*
 * Inflates the dialog_specific layout once and wraps it in a centred MyUniversalDialog. initDialog
 * or initCenterDialog then fills the message and buttons before showDialog displays it. Both init
 * methods toggle the same views between a two-button row and a single centre button. Calling one
 * after the other switches the layout and replaces the texts and click listeners.
 */
package com.xp.api.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;

/**
 * A centred message dialog with two buttons (initDialog) or one (initCenterDialog). A button closes
 * the dialog, then calls back.
 */
public class MySpecificDialog {

    public interface MyDialogCallBack {
        void onLeftBtnFun();

        void onRightBtnFun();
    }

    public interface MyDialogCenterCallBack {
        void onCenterBtnFun();
    }

    private MyUniversalDialog dialog;
    private TextView tvMsg;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvCenter;
    private View llTwoBtn;

    public MySpecificDialog(Context context) {
        // Inflated with no parent; setLayoutGravity below hands the view to MyUniversalDialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_specific, null);
        tvMsg = (TextView) view.findViewById(R.id.tv_specific_msg);
        tvLeft = (TextView) view.findViewById(R.id.tv_specific_left);
        tvRight = (TextView) view.findViewById(R.id.tv_specific_right);
        tvCenter = (TextView) view.findViewById(R.id.tv_specific_center);
        llTwoBtn = view.findViewById(R.id.ll_specific_two_btn);
        dialog = new MyUniversalDialog(context);
        dialog.setLayoutGravity(view, MyUniversalDialog.DialogGravity.CENTER);
    }

    public MySpecificDialog initDialog(String msg, String left, String right, final MyDialogCallBack callBack) {
        tvMsg.setText(msg);
        tvLeft.setText(left);
        tvRight.setText(right);
        // Showing the row and hiding the centre button undoes an earlier initCenterDialog on this
        // instance.
        llTwoBtn.setVisibility(View.VISIBLE);
        tvCenter.setVisibility(View.GONE);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so the callback works on an
                // already dismissed dialog.
                dialog.dismiss();
                callBack.onLeftBtnFun();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onRightBtnFun();
            }
        });
        // Returns this so the call can chain straight into showDialog.
        return this;
    }

    public MySpecificDialog initCenterDialog(String msg, String center, final MyDialogCenterCallBack callBack) {
        tvMsg.setText(msg);
        tvCenter.setText(center);
        llTwoBtn.setVisibility(View.GONE);
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onCenterBtnFun();
            }
        });
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
