/*
 * Links MyAddressAct's annotated fields to views found by id under a root view and sends taps on
 * tv_add_address to onViewClicked; unbind reverses all of it.
 */
package com.xp.hyt.ui.four.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.hyt.R;

public class MyAddressAct_ViewBinding implements Unbinder {
  private MyAddressAct target;

  private View tvAddAddressView;

  @UiThread
  public MyAddressAct_ViewBinding(MyAddressAct target) {
    // With no root given, the activity window's decor view is searched, so all three ids must
    // already be in the content view at this point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAddressAct_ViewBinding(final MyAddressAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing; the view is kept in tvAddAddressView so that
    // unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_add_address, "field 'tvAddAddress' and method 'onViewClicked'");
    target.tvAddAddress = Utils.castView(view, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
    tvAddAddressView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerviewAddressList = Utils.findRequiredViewAsType(source, R.id.recyclerview_address_list, "field 'recyclerviewAddressList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAddressAct target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddAddress = null;
    target.recyclerviewAddressList = null;
    target.refreshLayout = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    tvAddAddressView.setOnClickListener(null);
    tvAddAddressView = null;
  }
}
