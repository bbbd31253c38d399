/*
 * Builds one page per image path up front, each loaded from the image base URL, and serves these
 * fixed views through a PagerAdapter. A GuideIndex2Util draws one dot per page, and a page-change
 * listener moves the selected dot as the user swipes. selectIndex moves both the pager and the
 * dots. It needs setImgBanner to have run first, since that is where viewPager and the indicator
 * are set.
 */
package com.xp.hyt.ui.one.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.hyt.R;
import com.xp.hyt.utils.GuideIndex2Util;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over goods images given as relative paths, with a dot indicator.
 */
public class ShowImgUtil extends XPBaseUtil {

    private ViewPager viewPager;
    private GuideIndex2Util guideIndex2Util;

    public ShowImgUtil(Context context) {
        super(context);
    }

    public void setImgBanner(List<String> imgList, ViewPager viewPager, LinearLayout llGuideIndex) {
        this.viewPager = viewPager;
        final List<View> views = new ArrayList<>();
        // An empty list gives a pager with no pages and an indicator with no dots.
        for (String path : imgList) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_advertisement_img, null);
            ImageView img = (ImageView) view.findViewById(R.id.img_guide_vp);
            // FIT_CENTER shows each image whole within the page.
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtil.loadImage(context, BaseCloudApi.SERVLET_URL_IMAGE2 + path, R.mipmap.a28, R.mipmap.a28, img);
            views.add(view);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is the match test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are reused, never recreated. destroyItem only detaches them from the
                // container.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        guideIndex2Util = new GuideIndex2Util(context, llGuideIndex, R.mipmap.invalid_name_10, R.mipmap.invalid_name_11, views.size());
        guideIndex2Util.initGuideIndex();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                guideIndex2Util.selectIndex(position);
            }
        });
    }

    public void selectIndex(int index) {
        // The dots are updated here directly as well as through the page-change listener.
        viewPager.setCurrentItem(index);
        guideIndex2Util.selectIndex(index);
    }
}
