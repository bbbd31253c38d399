/*
 * Binds MyWalletAddressAct's add-address text, address list and refresh layout to views found
 * under a root view, which is the window's decor view by default. Clicks on the add-address view
 * are routed to onViewClicked. unbind clears the fields and detaches that click listener, and
 * calling it a second time throws an exception.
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

public class MyWalletAddressAct_ViewBinding implements Unbinder {
  private MyWalletAddressAct target;

  /**
   * Kept so that unbind can remove the click listener set on this view, since that listener holds
   * a reference to target.
   */
  private View tvAddAddressView;

  @UiThread
  public MyWalletAddressAct_ViewBinding(MyWalletAddressAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletAddressAct_ViewBinding(final MyWalletAddressAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_address, "field 'tvAddAddress' and method 'onViewClicked'");
    target.tvAddAddress = Utils.castView(view, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
    tvAddAddressView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap opens
    // AddWalletAddressAct only once.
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
    MyWalletAddressAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddAddress = null;
    target.recyclerviewAddressList = null;
    target.refreshLayout = null;

    tvAddAddressView.setOnClickListener(null);
    tvAddAddressView = null;
  }
}
