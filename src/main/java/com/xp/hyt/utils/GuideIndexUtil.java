/*
 * Builds the bottom tab bar and its pager from the parallel arrays in UIConfig and keeps the two
 * in step. initGuide inflates one item per GUIDE_FGM entry and stores its views and a reflectively
 * created fragment in the bean's arrays at the same index. A tap moves the pager, and the pager's
 * page change repaints every item through selectTab, so the bar follows the pager. The bean's
 * arrays need at least GUIDE_FGM.length slots, and initGuide must run before the other methods.
 */
package com.xp.hyt.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.xp.hyt.R;
import com.xp.hyt.bean.GuideIndexBean;
import com.xp.hyt.config.change.UIConfig;

/**
 * Bottom tab bar of MainAct: one tab item per UIConfig.GUIDE_FGM entry, filled into the bean's arrays in
 * place, and the pager holding the tab fragments.
 */
public class GuideIndexUtil {
    private GuideIndexBean bean;

    public GuideIndexUtil(GuideIndexBean bean) {
        this.bean = bean;
    }

    public void initGuide() {
        final FragmentActivity act = bean.getActivity();
        for (int i = 0; i < UIConfig.GUIDE_FGM.length; i++) {
            // The bar is passed as parent only to give the item the right layout params;
            // attachToRoot is false because addView below adds it.
            LinearLayout item = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_guide_tab, bean.getLlGuideLayout(), false);
            bean.getLlGuide()[i] = item;
            bean.getImgGuideIcon()[i] = item.findViewById(R.id.img_guide_icon);
            bean.getTvGuideName()[i] = item.findViewById(R.id.tv_guide_name);
            bean.getTvGuideUnReadNum()[i] = item.findViewById(R.id.tv_guide_unread_num);
            bean.getTvGuideName()[i].setText(UIConfig.GUIDE_NAME[i]);
            // Each listener keeps its own copy of i, so tapping the third item always opens page
            // 2.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeViewPagerIndex(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly; with four tabs, each gets a quarter.
            bean.getLlGuideLayout().addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            try {
                // The class needs an accessible no-argument constructor; any failure here aborts
                // setup as a RuntimeException.
                bean.getFgmList()[i] = (Fragment) UIConfig.GUIDE_FGM[i].newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        ViewPager viewPager = bean.getViewPager();
        // A limit equal to the tab count keeps every page's fragment alive across switches.
        viewPager.setOffscreenPageLimit(UIConfig.GUIDE_FGM.length);
        viewPager.setAdapter(new FragmentPagerAdapter(act.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return bean.getFgmList()[position];
            }

            @Override
            public int getCount() {
                return bean.getFgmList().length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Paints the first tab as selected so the bar matches the pager's starting page.
        selectTab(0);
    }

    public void changeViewPagerIndex(int index) {
        bean.getViewPager().setCurrentItem(index, false);
    }

    private void selectTab(int index) {
        for (int i = 0; i < UIConfig.GUIDE_FGM.length; i++) {
            boolean selected = i == index;
            bean.getImgGuideIcon()[i].setImageResource(selected ? UIConfig.GUIDE_SELECT_ICON[i] : UIConfig.GUIDE_NORMAL_ICON[i]);
            bean.getTvGuideName()[i].setTextColor(ContextCompat.getColor(bean.getActivity(),
                    selected ? UIConfig.GUIDE_SELECT_TEXT_COLOR : UIConfig.GUIDE_NORMAL_TEXT_COLOR));
        }
    }
}
