/*
 * Fragment counterpart of the title-bar activity: the shared title layout is inflated first, the
 * subclass layout is placed into its content area, and the three title text views are looked up
 * before the subclass hooks run. setTitle and setRightClick use those views, so they only work
 * once onCreateView has run.
 */
package com.xp.core.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.core.common.widget.toast.MyToast;
import com.xp.hyt.R;

import butterknife.ButterKnife;

/**
 * A title bar above layoutResID(). onCreateView builds both, binds ButterKnife, then initTitle() and init(root).
 */
public abstract class TitleBarFragment extends Fragment {

    protected Activity act;
    private TextView titleLeft;
    private TextView titleText;
    private TextView titleRight;

    protected abstract int layoutResID();

    protected abstract void initTitle();

    protected abstract void init(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager can add the root; the subclass layout
        // is then attached into core_content of this root.
        View root = inflater.inflate(R.layout.core_title_layout, container, false);
        inflater.inflate(layoutResID(), (ViewGroup) root.findViewById(R.id.core_content));
        titleLeft = (TextView) root.findViewById(R.id.core_title_left);
        titleText = (TextView) root.findViewById(R.id.core_title_text);
        titleRight = (TextView) root.findViewById(R.id.core_title_right);
        // Bound to root after both inflations, so views from the subclass layout are found too.
        ButterKnife.bind(this, root);
        initTitle();
        init(root);
        return root;
    }

    /** Empty left or right text hides that side. */
    public void setTitle(String leftText, String title, String rightText) {
        titleLeft.setText(leftText);
        titleLeft.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        titleText.setText(title);
        titleRight.setText(rightText);
        titleRight.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    public void setRightClick(View.OnClickListener listener) {
        titleRight.setOnClickListener(listener);
    }

    public void showToast(String text) {
        MyToast.showToast(act, text);
    }
}
