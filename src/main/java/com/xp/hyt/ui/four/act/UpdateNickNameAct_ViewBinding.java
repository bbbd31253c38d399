package com.xp.hyt.ui.four.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.hyt.R;

/**
 * Binds the nickname field into UpdateNickNameAct; unbind() clears it again.
 */
public class UpdateNickNameAct_ViewBinding implements Unbinder {
  private UpdateNickNameAct target;

  @UiThread
  public UpdateNickNameAct_ViewBinding(UpdateNickNameAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNickNameAct_ViewBinding(UpdateNickNameAct target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks the nickname field or it is not an EditText.
    target.edNickName = Utils.findRequiredViewAsType(source, R.id.ed_nick_name, "field 'edNickName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNickNameAct target = this.target;
    // A second unbind call fails here because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edNickName = null;
  }
}
