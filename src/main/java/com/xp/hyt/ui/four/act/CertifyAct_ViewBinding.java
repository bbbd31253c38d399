package com.xp.hyt.ui.four.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xp.hyt.R;

/**
 * Wires CertifyAct's fields and click handlers to views in the layout. unbind() undoes every
 * assignment and listener made here.
 */
public class CertifyAct_ViewBinding implements Unbinder {
  private CertifyAct target;

  private View viewImg3Id;
  private View viewImg1Id;
  private View viewImg2Id;
  private View viewTvCertify;

  @UiThread
  public CertifyAct_ViewBinding(CertifyAct target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyAct_ViewBinding(final CertifyAct target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout. The message names the
    // field or method that needed it.
    target.edRealName = Utils.findRequiredViewAsType(source, R.id.ed_real_name, "field 'edRealName'", EditText.class);
    target.edIdNumber = Utils.findRequiredViewAsType(source, R.id.ed_id_number, "field 'edIdNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img3_id, "field 'img3Id' and method 'onViewClicked'");
    target.img3Id = Utils.castView(view, R.id.img3_id, "field 'img3Id'", ImageView.class);
    viewImg3Id = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and every click is routed to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img1_id, "field 'img1Id' and method 'onViewClicked'");
    target.img1Id = Utils.castView(view, R.id.img1_id, "field 'img1Id'", ImageView.class);
    viewImg1Id = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2_id, "field 'img2Id' and method 'onViewClicked'");
    target.img2Id = Utils.castView(view, R.id.img2_id, "field 'img2Id'", ImageView.class);
    viewImg2Id = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llImg1 = Utils.findRequiredViewAsType(source, R.id.ll_img1, "field 'llImg1'", LinearLayout.class);
    target.imgDefaultPhoto1 = Utils.findRequiredViewAsType(source, R.id.img_default_photo1, "field 'imgDefaultPhoto1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.imgDefaultPhoto2 = Utils.findRequiredViewAsType(source, R.id.img_default_photo2, "field 'imgDefaultPhoto2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.imgDefaultPhoto3 = Utils.findRequiredViewAsType(source, R.id.img_default_photo3, "field 'imgDefaultPhoto3'", ImageView.class);
    // tv_certify has no field on the activity. The view is kept only so its listener can be
    // removed in unbind().
    view = Utils.findRequiredView(source, R.id.tv_certify, "method 'onViewClicked'");
    viewTvCertify = view;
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
    CertifyAct target = this.target;
    // A second unbind() call is rejected because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edRealName = null;
    target.edIdNumber = null;
    target.img3Id = null;
    target.img1Id = null;
    target.img2Id = null;
    target.llImg1 = null;
    target.imgDefaultPhoto1 = null;
    target.img2 = null;
    target.imgDefaultPhoto2 = null;
    target.img3 = null;
    target.imgDefaultPhoto3 = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewImg3Id.setOnClickListener(null);
    viewImg3Id = null;
    viewImg1Id.setOnClickListener(null);
    viewImg1Id = null;
    viewImg2Id.setOnClickListener(null);
    viewImg2Id = null;
    viewTvCertify.setOnClickListener(null);
    viewTvCertify = null;
  }
}
