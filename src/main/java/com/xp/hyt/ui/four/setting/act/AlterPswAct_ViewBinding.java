package com.xp.hyt.ui.four.setting.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.hyt.R;

public class AlterPswAct_ViewBinding implements Unbinder {
  private AlterPswAct target;

  private View view2131689691;

  @UiThread
  public AlterPswAct_ViewBinding(AlterPswAct target) {
    // Without an explicit source, views are looked up from the activity's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlterPswAct_ViewBinding(final AlterPswAct target, View source) {
    this.target = target;

    View view;
    target.editPswOld = Utils.findRequiredViewAsType(source, R.id.edit_psw_old, "field 'editPswOld'", EditText.class);
    target.editPsw = Utils.findRequiredViewAsType(source, R.id.edit_psw, "field 'editPsw'", EditText.class);
    target.editPsw2 = Utils.findRequiredViewAsType(source, R.id.edit_psw2, "field 'editPsw2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131689691 = view;
    // The debouncing listener ignores quick repeat taps, which limits duplicate password
    // submissions from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlterPswAct target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPswOld = null;
    target.editPsw = null;
    target.editPsw2 = null;

    // Clearing the listener breaks the view's reference to the activity through the anonymous
    // listener.
    view2131689691.setOnClickListener(null);
    view2131689691 = null;
  }
}
