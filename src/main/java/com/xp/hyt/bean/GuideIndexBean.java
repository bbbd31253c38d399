/*
 * Holds the host activity, the per-tab view arrays, the tab container, the pager and its
 * fragments, so they can be passed around as one object. The constructor stores the arrays as
 * given, without copying. Anything written into them through the getters is therefore seen by
 * every holder of the same arrays.
 */
package com.xp.hyt.bean;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of MainAct's bottom tabs; GuideIndexUtil fills the arrays in place.
 */
public class GuideIndexBean {

    /**
     * Kept as a FragmentActivity, which provides the support fragment manager that a pager adapter
     * needs.
     */
    private FragmentActivity activity;
    private TextView[] tvGuideName;
    private ImageView[] imgGuideIcon;
    private LinearLayout[] llGuide;
    private TextView[] tvGuideUnReadNum;
    private LinearLayout llGuideLayout;
    private ViewPager viewPager;
    /**
     * Has the Fragment[] type that BaseFragmentPagerAdapter takes, so it can be handed to that
     * adapter directly.
     */
    private Fragment[] fgmList;

    public GuideIndexBean(FragmentActivity activity, TextView[] tvGuideName, ImageView[] imgGuideIcon, LinearLayout[] llGuide,
                          TextView[] tvGuideUnReadNum, LinearLayout llGuideLayout, ViewPager viewPager, Fragment[] fgmList) {
        this.activity = activity;
        this.tvGuideName = tvGuideName;
        this.imgGuideIcon = imgGuideIcon;
        this.llGuide = llGuide;
        this.tvGuideUnReadNum = tvGuideUnReadNum;
        this.llGuideLayout = llGuideLayout;
        this.viewPager = viewPager;
        this.fgmList = fgmList;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public TextView[] getTvGuideName() {
        return tvGuideName;
    }

    public ImageView[] getImgGuideIcon() {
        return imgGuideIcon;
    }

    public LinearLayout[] getLlGuide() {
        return llGuide;
    }

    public TextView[] getTvGuideUnReadNum() {
        return tvGuideUnReadNum;
    }

    public LinearLayout getLlGuideLayout() {
        return llGuideLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Fragment[] getFgmList() {
        return fgmList;
    }
}
