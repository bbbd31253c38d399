package com.xp.hyt.ui.four.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.hyt.R;

/**
 * Binds imgMyHead by id and clears it on unbind.
 */
public class LookAvatarAct_ViewBinding implements Unbinder {
  private LookAvatarAct target;

  @UiThread
  public LookAvatarAct_ViewBinding(LookAvatarAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookAvatarAct_ViewBinding(LookAvatarAct target, View source) {
    this.target = target;

    // Throws if the layout has no img_my_head ImageView.
    target.imgMyHead = Utils.findRequiredViewAsType(source, R.id.img_my_head, "field 'imgMyHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookAvatarAct target = this.target;
    // A second unbind is an error and is not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMyHead = null;
  }
}
