/*
 * ButterKnife Unbinder for PaymentResultAct: it finds the result image and text views by id,
 * assigns them to the activity's fields, and clears them again on unbind.
 */
package com.xp.hyt.ui.three;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.hyt.R;

public class PaymentResultAct_ViewBinding implements Unbinder {
  private PaymentResultAct target;

  @UiThread
  public PaymentResultAct_ViewBinding(PaymentResultAct target) {
    // With no source view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentResultAct_ViewBinding(PaymentResultAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the view is absent or of
    // another type.
    target.imgPayment = Utils.findRequiredViewAsType(source, R.id.img_payment, "field 'imgPayment'", ImageView.class);
    target.tvPaymentResult = Utils.findRequiredViewAsType(source, R.id.tv_payment_result, "field 'tvPaymentResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentResultAct target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPayment = null;
    target.tvPaymentResult = null;
  }
}
