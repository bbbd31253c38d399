/*
 * Shows a bottom-anchored list dialog of delivery names. initDialog copies the names and builds
 * the dialog, its views and its adapter; until it runs, show does nothing. One inner listener
 * class handles close, cancel and row taps by view id. A row tap reports the name and position to
 * OnDeliverClickListener and then closes the dialog; the other two only close it.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择快递分类弹窗
 */
public class XPSelectDialogUtil extends XPBaseUtil {
    private MyUniversalDialog dialog;
    private View dialogView;
    private RecyclerView recyclerView;
    private ImageView imgClose;
    private RecyclerAdapter<String> dialogAdapter;
    /**
     * The adapter is bound to this list object, so later changes to the caller's list are not
     * shown.
     */
    private List<String> deliverList = new ArrayList<>();
    private OnDeliverClickListener onDeliverClickListener;

    public XPSelectDialogUtil(Context context) {
        super(context);
    }

    /**
     * 快递点击回调
     */
    public void setOnDeliverClickListener(OnDeliverClickListener onDeliverClickListener) {
        this.onDeliverClickListener = onDeliverClickListener;
    }

    public interface OnDeliverClickListener {
        public void deliverClick(String deliverName, int position);
    }

    /**
     * 初始化快递选择弹窗
     */
    public void initDialog(List<String> deliverList) {
        // Clearing and refilling the same list keeps the adapter's reference valid; a null
        // argument would throw at addAll.
        this.deliverList.clear();
        this.deliverList.addAll(deliverList);
        // Each call builds a new dialog and adapter, replacing the earlier ones.
        dialog = new MyUniversalDialog(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_deliver, null);
        initDialogView();
        dialog.setLayoutGravity(dialogView, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        // Sizing runs after the list is filled, because the height depends on the item count.
        setDialogWidthHeight();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 展示弹窗
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 设置快递选择弹窗的宽高
     */
    private void setDialogWidthHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int dialogWidth = wm.getDefaultDisplay().getWidth();//屏幕宽度
        // Height is 50 dp per row plus 120 dp, e.g. 5 names give 370 dp converted to pixels, and
        // it is then capped at half the screen height.
        int height = PixelsTools.dip2Px(context, deliverList.size() * 50 + 20 + 100);
        int defaultDisplayHeight = wm.getDefaultDisplay().getHeight() / 2;//屏幕1/2高度
        if (height > defaultDisplayHeight) {
            height = defaultDisplayHeight;
        }
        dialog.setLayoutHeightWidth(height, dialogWidth);
    }

    /**
     * 初始化控件
     */

    private void initDialogView() {
        if (dialogView != null) {
            recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerview);
            imgClose = (ImageView) dialogView.findViewById(R.id.img_close);
            // Close and cancel use the no-argument listener; their branches never read the name or
            // position, which stay null and 0.
            imgClose.setOnClickListener(new DeliverClickListener());
            dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new DeliverClickListener());
            initDialogAdapter();
        }
    }

    /**
     * 初始化快递列表
     */
    private void initDialogAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        dialogAdapter = new RecyclerAdapter<String>(context, R.layout.item_deliver, deliverList) {

            @Override
            public void convert(ViewHolder holder, String deliverName, int position) {
                holder.setText(R.id.tv_deliver_name, deliverName);
                // A new listener for each bind captures this row's name and position for the tap
                // callback.
                DeliverClickListener clickListener = new DeliverClickListener(deliverName, position);
                holder.getView(R.id.tv_deliver_name).setOnClickListener(clickListener);
            }
        };
        recyclerView.setAdapter(dialogAdapter);
    }

    class DeliverClickListener implements View.OnClickListener {
        private String deliverName;
        private int position;

        public DeliverClickListener() {
        }

        public DeliverClickListener(String deliverName, int position) {
            this.deliverName = deliverName;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_close:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.tv_cancel:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                // The callback runs before the dialog is dismissed.
                case R.id.tv_deliver_name:
                    if (onDeliverClickListener != null) {
                        onDeliverClickListener.deliverClick(deliverName, position);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }
}
