package com.xp.hyt.ui.four.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.hyt.R;

/**
 * Binds the refund screen's views into RefundAct and routes four of them to its onViewClicked;
 * unbind() undoes every assignment made here.
 */
public class RefundAct_ViewBinding implements Unbinder {
  private RefundAct target;

  /**
   * Kept so unbind() can detach the click listener; the target field alone would not be enough
   * once it is nulled.
   */
  private View tvActionLeftView2131689719;

  private View tvActionRightOrCenterView2131689720;

  private View tvRefundNoLogisticsNoView2131690044;

  private View tvRefundHaveLogisticsNoView2131690045;

  @UiThread
  public RefundAct_ViewBinding(RefundAct target) {
    // Uses the window's decor view as the search root, so every required id must be in the
    // activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundAct_ViewBinding(final RefundAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so removing one of these views from the layout
    // fails at bind time, not later on click.
    view = Utils.findRequiredView(source, R.id.tv_action_left, "field 'tvActionLeft' and method 'onViewClicked'");
    target.tvActionLeft = Utils.castView(view, R.id.tv_action_left, "field 'tvActionLeft'", TextView.class);
    tvActionLeftView2131689719 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action_right_or_center, "field 'tvActionRightOrCenter' and method 'onViewClicked'");
    target.tvActionRightOrCenter = Utils.castView(view, R.id.tv_action_right_or_center, "field 'tvActionRightOrCenter'", TextView.class);
    tvActionRightOrCenterView2131689720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step; a wrong widget type in the
    // layout throws here.
    target.llActionBottom = Utils.findRequiredViewAsType(source, R.id.ll_action_bottom, "field 'llActionBottom'", LinearLayout.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.imgOrder = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'imgOrder'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llDefaultAddress = Utils.findRequiredViewAsType(source, R.id.ll_default_address, "field 'llDefaultAddress'", LinearLayout.class);
    target.noScrollrecyclerviewGoods = Utils.findRequiredViewAsType(source, R.id.no_scrollrecyclerview_goods, "field 'noScrollrecyclerviewGoods'", RecyclerView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.tv_need_pay, "field 'tvNeedPay'", TextView.class);
    target.noScrollrecyclerviewAction = Utils.findRequiredViewAsType(source, R.id.no_scrollrecyclerview_action, "field 'noScrollrecyclerviewAction'", RecyclerView.class);
    target.tvRefundState = Utils.findRequiredViewAsType(source, R.id.tv_refund_state, "field 'tvRefundState'", TextView.class);
    target.tvRefundingTip = Utils.findRequiredViewAsType(source, R.id.tv_refunding_tip, "field 'tvRefundingTip'", TextView.class);
    target.llRefund = Utils.findRequiredViewAsType(source, R.id.ll_refund, "field 'llRefund'", LinearLayout.class);
    target.llChooseRefundType = Utils.findRequiredViewAsType(source, R.id.ll_choose_refund_type, "field 'llChooseRefundType'", LinearLayout.class);
    // Both refund type options share onViewClicked with the action buttons, so that method has to
    // tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_refund_no_logisticsNo, "field 'tvRefundNoLogisticsNo' and method 'onViewClicked'");
    target.tvRefundNoLogisticsNo = Utils.castView(view, R.id.tv_refund_no_logisticsNo, "field 'tvRefundNoLogisticsNo'", TextView.class);
    tvRefundNoLogisticsNoView2131690044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refund_have_logisticsNo, "field 'tvRefundHaveLogisticsNo' and method 'onViewClicked'");
    target.tvRefundHaveLogisticsNo = Utils.castView(view, R.id.tv_refund_have_logisticsNo, "field 'tvRefundHaveLogisticsNo'", TextView.class);
    tvRefundHaveLogisticsNoView2131690045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRefundTip = Utils.findRequiredViewAsType(source, R.id.tv_refund_tip, "field 'tvRefundTip'", TextView.class);
    target.edRefundReason = Utils.findRequiredViewAsType(source, R.id.ed_refund_reason, "field 'edRefundReason'", EditText.class);
    target.tvSellerAddress = Utils.findRequiredViewAsType(source, R.id.tv_seller_address, "field 'tvSellerAddress'", TextView.class);
    target.edLogisticsNo = Utils.findRequiredViewAsType(source, R.id.ed_logisticsNo, "field 'edLogisticsNo'", EditText.class);
    target.llSellerAddress = Utils.findRequiredViewAsType(source, R.id.ll_seller_address, "field 'llSellerAddress'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
  }

  /**
   * Must be called once only; a second call throws because target has already been cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    RefundAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call is rejected by the check above.
    this.target = null;

    target.tvActionLeft = null;
    target.tvActionRightOrCenter = null;
    target.llActionBottom = null;
    target.tvOrderState = null;
    target.imgOrder = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.llDefaultAddress = null;
    target.noScrollrecyclerviewGoods = null;
    target.tvFreight = null;
    target.tvNeedPay = null;
    target.noScrollrecyclerviewAction = null;
    target.tvRefundState = null;
    target.tvRefundingTip = null;
    target.llRefund = null;
    target.llChooseRefundType = null;
    target.tvRefundNoLogisticsNo = null;
    target.tvRefundHaveLogisticsNo = null;
    target.tvRefundTip = null;
    target.edRefundReason = null;
    target.tvSellerAddress = null;
    target.edLogisticsNo = null;
    target.llSellerAddress = null;
    target.scrollview = null;

    // Listeners are removed so the retained views no longer hold the anonymous listeners that
    // capture the activity.
    tvActionLeftView2131689719.setOnClickListener(null);
    tvActionLeftView2131689719 = null;
    tvActionRightOrCenterView2131689720.setOnClickListener(null);
    tvActionRightOrCenterView2131689720 = null;
    tvRefundNoLogisticsNoView2131690044.setOnClickListener(null);
    tvRefundNoLogisticsNoView2131690044 = null;
    tvRefundHaveLogisticsNoView2131690045.setOnClickListener(null);
    tvRefundHaveLogisticsNoView2131690045 = null;
  }
}
