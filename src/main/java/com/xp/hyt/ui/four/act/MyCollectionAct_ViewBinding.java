/*
 * Binds MyCollectionAct's RecyclerView and SmartRefreshLayout fields to views found under a root
 * view, which is the window's decor view by default, and clears them again on unbind. Each lookup
 * fails with an exception naming the field if the id is missing or the view has the wrong type.
 */
package com.xp.hyt.ui.four.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.hyt.R;

public class MyCollectionAct_ViewBinding implements Unbinder {
  private MyCollectionAct target;

  @UiThread
  public MyCollectionAct_ViewBinding(MyCollectionAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionAct_ViewBinding(MyCollectionAct target, View source) {
    this.target = target;

    target.recyclerviewCollect = Utils.findRequiredViewAsType(source, R.id.recyclerview_collect, "field 'recyclerviewCollect'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionAct target = this.target;
    // A second unbind throws instead of passing silently, because the first unbind already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewCollect = null;
    target.refreshLayout = null;
  }
}
