package com.xp.core.common.tools;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An endless, auto-scrolling banner over views. With fewer than 3 real pages the caller pads views with
 * copies and passes realCount; listeners always get the real index (0..realCount-1).
 */
public class ViewPagerViewUtil {

    /** Pages on each side of the start page; enough that the user never reaches an end. */
    private static final int ROUNDS = 1000;

    private final ViewPager viewPager;
    private final List<View> views;
    private final int realCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int scrollTime = 3000;
    private PageSelectedListener pageSelectedListener;
    private PagerClickListener pagerClickListener;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            handler.postDelayed(this, scrollTime);
        }
    };

    public ViewPagerViewUtil(ViewPager viewPager, List<View> views) {
        this(viewPager, views, views.size());
    }

    public ViewPagerViewUtil(ViewPager viewPager, List<View> views, int realCount) {
        this.viewPager = viewPager;
        this.views = views;
        this.realCount = realCount;
    }

    public void setScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;
    }

    public void setPageSelectedListener(PageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public void setPagerClickListener(PagerClickListener pagerClickListener) {
        this.pagerClickListener = pagerClickListener;
    }

    /**
     * Sets the adapter, starts on real page 0 and starts scrolling.
     */
    public void initViewPager() {
        final int size = views.size();
        // the position each view was last added for: a view handed on to a new position stays when its old one goes
        final int[] shownAt = new int[size];
        for (int i = 0; i < size; i++) {
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pagerClickListener != null) {
                        pagerClickListener.onClick(realIndex(position));
                    }
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size * ROUNDS * 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position % size);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                shownAt[position % size] = position;
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (shownAt[position % size] == position) {
                    container.removeView((View) object);
                }
            }
        });
        // set, not add: a util made again for the same pager replaces the old listener
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(realIndex(position));
                }
            }
        });
        viewPager.setCurrentItem(size * ROUNDS, false);
        startScroll();
    }

    public void startScroll() {
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, scrollTime);
    }

    public void stopScroll() {
        handler.removeCallbacks(scroll);
    }

    private int realIndex(int position) {
        return position % views.size() % realCount;
    }

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }

    public interface PagerClickListener {
        void onClick(int position);
    }
}
