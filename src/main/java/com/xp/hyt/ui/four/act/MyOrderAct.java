/*
 * Hosts the user's orders as five swipeable pages under a tab bar: four CommonOrderFgm pages built
 * with indexes 0 to 3, and a RefundFgm page last. actionStart stores the page to open under
 * "order_state", initData reads it into currentIndex, and init builds the titles and fragments,
 * attaches the pager to the tabs and selects that page. Titles come from tabList through
 * getPageTitle, so tabList and the fragment array must keep the same length and order.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.TabLayoutUtil;
import com.xp.core.framework.BaseFragmentPagerAdapter;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.fgm.CommonOrderFgm;
import com.xp.hyt.ui.four.fgm.RefundFgm;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAct extends MyTitleBarActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<String> tabList;
    private Fragment[] fragments;
    /**
     * Index of the page selected on start, from 0 to 4; ViewPager clamps any value outside that
     * range to the nearest page.
     */
    private int currentIndex = 0;


    @Override
    protected int layoutResID() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initTitle() {
        setTitle(true,
                getString(R.string.my_order));
    }

    @Override
    protected void init() {

        initTabList();
        initFragments();

        // Once the adapter is set, setupWithViewPager rebuilds the tabs from the adapter's page
        // titles, replacing the tabs added in initTabList.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewpager.setCurrentItem(currentIndex);

    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        if (bundle != null) {
            // A missing key gives 0, the all-orders page; for example actionStart(context, 2)
            // opens the third page, titled by pending_delivery.
            currentIndex = bundle.getInt("order_state",0);
        } else {
            currentIndex = 0;
        }
    }

    private void initTabList() {
        tabList = new ArrayList<>();
        tabList.add(getString(R.string.all_order));
        tabList.add(getString(R.string.obligations));
        tabList.add(getString(R.string.pending_delivery));
        tabList.add(getString(R.string.goods_to_be_received));
        tabList.add(getString(R.string.customer_service));

        final int size = tabList.size();
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText(tabList.get(i)));
        }
        TabLayoutUtil.setTabLine(tabLayout);
    }

    /**
     * 初始化Fragment数组
     */
    private void initFragments() {
        fragments = new Fragment[5];
        for (int i = 0; i < 4; i++) {
            // Each page gets its tab index i, the same position its title has in tabList.
            fragments[i] = new CommonOrderFgm(i);
        }
        fragments[4] = new RefundFgm();
    }

    class MyFragmentPagerAdapter extends BaseFragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm, fragments);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // position indexes tabList directly, so adding a fragment without a matching title
            // would make this lookup throw.
            return tabList.get(position);
        }

        // 销毁Fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }


    /**
     * 外部方法调用启动
     *
     * @param context 上下文
     */
    public static void actionStart(Context context, int orderState) {

        Bundle bundle = new Bundle();
        bundle.putInt("order_state",orderState);
        IntentUtil.intentToActivity(context, MyOrderAct.class, bundle);
    }
}
