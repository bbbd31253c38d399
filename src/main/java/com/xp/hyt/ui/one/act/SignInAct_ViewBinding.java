/*
 * Connects SignInAct's annotated view fields and its onViewClicked handler to the views of the
 * activity's layout, and releases them again. The constructor looks up every required view by id,
 * failing if it is missing or of the wrong type, assigns the activity's fields, and for the five
 * clickable views installs a debouncing listener that forwards to onViewClicked. Those five views
 * are also kept in this object's own fields so unbind can detach their listeners. unbind may be
 * called once; it clears the target, nulls every field and removes the listeners.
 */
package com.xp.hyt.ui.one.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.core.common.widget.calendar.MyCalendar;
import com.xp.hyt.R;

public class SignInAct_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private SignInAct target;

  /**
   * Kept here so unbind can remove the click listeners, including the one on tv_my_integration,
   * which has no field on the activity.
   */
  private View tvSignInView;
  private View rlAddressView;
  private View tvSetDefaultAddressView;
  private View tvGetGiftRecordView;
  private View tvMyIntegrationView;

  @UiThread
  public SignInAct_ViewBinding(SignInAct target) {
    // Searches the activity's whole window by starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInAct_ViewBinding(final SignInAct target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists or it is not a MyCalendar; the quoted text names the
    // field in that error.
    target.signInCalendar = Utils.findRequiredViewAsType(source, R.id.sign_in_calendar, "field 'signInCalendar'", MyCalendar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The view is found once, cast for the field, and reused below as the click target.
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'onViewClicked'");
    target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    tvSignInView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that follows another one too quickly,
    // so one tap cannot open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContinuousSign = Utils.findRequiredViewAsType(source, R.id.tv_continuous_sign, "field 'tvContinuousSign'", TextView.class);
    target.imgRedSunday = Utils.findRequiredViewAsType(source, R.id.img_red_sunday, "field 'imgRedSunday'", ImageView.class);
    target.imgRedMonday = Utils.findRequiredViewAsType(source, R.id.img_red_monday, "field 'imgRedMonday'", ImageView.class);
    target.imgRedTuesday = Utils.findRequiredViewAsType(source, R.id.img_red_tuesday, "field 'imgRedTuesday'", ImageView.class);
    target.imgRedWednesday = Utils.findRequiredViewAsType(source, R.id.img_red_wednesday, "field 'imgRedWednesday'", ImageView.class);
    target.imgRedThursday = Utils.findRequiredViewAsType(source, R.id.img_red_thursday, "field 'imgRedThursday'", ImageView.class);
    target.imgRedFriday = Utils.findRequiredViewAsType(source, R.id.img_red_friday, "field 'imgRedFriday'", ImageView.class);
    target.imgRedSaturday = Utils.findRequiredViewAsType(source, R.id.img_red_saturday, "field 'imgRedSaturday'", ImageView.class);
    target.imgChooseAddress = Utils.findRequiredViewAsType(source, R.id.img_choose_address, "field 'imgChooseAddress'", ImageView.class);
    target.rlChooseAddress = Utils.findRequiredViewAsType(source, R.id.rl_choose_address, "field 'rlChooseAddress'", RelativeLayout.class);
    target.imgRightArrow = Utils.findRequiredViewAsType(source, R.id.img_right_arrow, "field 'imgRightArrow'", ImageView.class);
    target.tvNamePhone = Utils.findRequiredViewAsType(source, R.id.tv_name_phone, "field 'tvNamePhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llDefaultAddress = Utils.findRequiredViewAsType(source, R.id.ll_default_address, "field 'llDefaultAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onViewClicked'");
    target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_default_address, "field 'tvSetDefaultAddress' and method 'onViewClicked'");
    target.tvSetDefaultAddress = Utils.castView(view, R.id.tv_set_default_address, "field 'tvSetDefaultAddress'", TextView.class);
    tvSetDefaultAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_gift_record, "field 'tvGetGiftRecord' and method 'onViewClicked'");
    target.tvGetGiftRecord = Utils.castView(view, R.id.tv_get_gift_record, "field 'tvGetGiftRecord'", TextView.class);
    tvGetGiftRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_my_integration, "method 'onViewClicked'");
    tvMyIntegrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInAct target = this.target;
    // A second call fails here instead of dereferencing already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even before the fields below are nulled.
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views it no longer shows.
    target.signInCalendar = null;
    target.recyclerview = null;
    target.tvSignIn = null;
    target.tvContinuousSign = null;
    target.imgRedSunday = null;
    target.imgRedMonday = null;
    target.imgRedTuesday = null;
    target.imgRedWednesday = null;
    target.imgRedThursday = null;
    target.imgRedFriday = null;
    target.imgRedSaturday = null;
    target.imgChooseAddress = null;
    target.rlChooseAddress = null;
    target.imgRightArrow = null;
    target.tvNamePhone = null;
    target.tvAddress = null;
    target.llDefaultAddress = null;
    target.rlAddress = null;
    target.tvSetDefaultAddress = null;
    target.tvGetGiftRecord = null;

    // Listeners are removed so the views no longer forward clicks to the activity.
    tvSignInView.setOnClickListener(null);
    tvSignInView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    tvSetDefaultAddressView.setOnClickListener(null);
    tvSetDefaultAddressView = null;
    tvGetGiftRecordView.setOnClickListener(null);
    tvGetGiftRecordView = null;
    tvMyIntegrationView.setOnClickListener(null);
    tvMyIntegrationView = null;
  }
}
