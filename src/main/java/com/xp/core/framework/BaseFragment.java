/*
 * Base fragment that subclasses fill in with argument handling, a layout and view setup. It keeps
 * the host activity from onAttach for toasts, so act is null until then. It keeps the inflater and
 * container from onCreateView so that inflateLayout can build the subclass layout.
 */
package com.xp.core.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xp.core.common.widget.toast.MyToast;

import butterknife.ButterKnife;

/**
 * onCreateView runs initData(arguments), takes layoutView(), binds ButterKnife to it, then initView(root).
 */
public abstract class BaseFragment extends Fragment {

    protected Activity act;
    /**
     * Set by onCreateView, so inflateLayout only works from then on, in practice inside
     * layoutView.
     */
    private LayoutInflater inflater;
    private ViewGroup container;

    protected abstract View layoutView();

    protected abstract void initView(View root);

    protected void initData(Bundle bundle) {
    }

    protected View inflateLayout(int layoutRes) {
        // attachToRoot is false because the fragment manager adds the returned root itself;
        // passing the container still supplies layout params.
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initData(getArguments());
        View root = layoutView();
        ButterKnife.bind(this, root);
        initView(root);
        return root;
    }

    public void showToast(String text) {
        MyToast.showToast(act, text);
    }
}
