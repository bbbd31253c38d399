package com.xp.hyt.ui.two.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.hyt.R;

/**
 * Binds the views of MyMemberAct's layout to its fields and clears them again in unbind; every
 * view here is required, so a missing id or wrong type fails at bind time.
 */
public class MyMemberAct_ViewBinding implements Unbinder {
    private MyMemberAct target;

    @UiThread
    public MyMemberAct_ViewBinding(MyMemberAct target) {
        // Binding against the window's decor view means the activity's content view must already
        // be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyMemberAct_ViewBinding(MyMemberAct target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.tvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'tvMemberNum'", TextView.class);
        target.tvVipNum = Utils.findRequiredViewAsType(source, R.id.tv_vip_num, "field 'tvVipNum'", TextView.class);
        target.tvPartnerNum = Utils.findRequiredViewAsType(source, R.id.tv_partner_num, "field 'tvPartnerNum'", TextView.class);
        target.tvStores = Utils.findRequiredViewAsType(source, R.id.tv_stores, "field 'tvStores'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMemberAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw instead of silently nulling
        // fields twice.
        this.target = null;

        target.recyclerview = null;
        target.smartRefreshLayout = null;
        target.tvMemberNum = null;
        target.tvVipNum = null;
        target.tvPartnerNum = null;
        target.tvStores = null;
    }
}
