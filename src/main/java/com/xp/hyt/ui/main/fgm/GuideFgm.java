/*
 * Shows the guide layout as a fragment and opens the settings screen when the title bar's
 * right-hand item is tapped. onCreateView calls the base implementation, then inflates
 * fragment_guide_fgm itself and binds ButterKnife to that view. The binding created there is
 * released in onDestroyView.
 */
package com.xp.hyt.ui.main.fgm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseFragment;
import com.xp.hyt.ui.four.act.SettingAct;

public class GuideFgm extends MyBaseFragment {

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.fragment_guide_fgm);
    }

    @Override
    protected void initView(View view) {

    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_guide_fgm, container, false);
        // The Unbinder is kept in a field because onDestroyView expects it to have been set here,
        // so it can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * ButterKnife wires this handler when it binds in onCreateView. It passes the host activity as
     * the context for the settings screen.
     */
    @OnClick(R.id.tv_title_right)
    public void onViewClicked() {
        //设置页
        SettingAct.actionStart(getActivity());
    }

}
