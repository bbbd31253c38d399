/*
 * Builds the home screen from three independent server requests made through the XPMainUtil helper
 * created in initView. The first fills a scrolling headline marquee. The second loads four entry
 * images looked up by name. The third, delayed 300 ms, builds an auto-scrolling advertisement
 * banner with indicator dots. Each request reports back through a callback that fills shared list
 * fields, and those lists are then handed to the marquee or the ViewPager helper. Pull-to-refresh
 * repeats only the headline and entry-image requests. Visibility changes start or stop the
 * banner's auto-scroll, and tapping an entry image either posts an EventBus event or shows a
 * toast.
 */
package com.xp.hyt.ui.main.fgm;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.ViewPagerViewUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.textview.UPMarqueeView;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseFragment;
import com.xp.hyt.bean.AdvertisementBean;
import com.xp.hyt.bean.MessageCenterBean;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.ui.main.util.XPMainUtil;
import com.xp.hyt.ui.one.act.MessageInfoAct;
import com.xp.hyt.utils.GuideIndex2Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面
 */
public class MainFgm extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.upmarqueeview)//UP主 标题滚动
            UPMarqueeView upmarqueeview;
    @BindView(R.id.viewpager_advertisement)//轮播广告
            ViewPager viewpagerAdvertisement;
    /**
     * Holds the complete reading list from the last response. The marquee shows at most the first
     * three titles, and click positions index back into this list.
     */
    private List<MessageCenterBean> messageCenterBeans = new ArrayList<>();//今日导读数据
    private GuideIndex2Util guideIndex2Util;//索引切换：轮播指示点
    /**
     * Rebuilt from scratch on each data update, so a refresh replaces the views instead of
     * appending to them.
     */
    private List<View> upmarqueeViews = new ArrayList<>();//轮播view
    /**
     * Banner pages, which can include repeated copies of the same ad when there are only one or
     * two ads (see getBannerView).
     */
    private List<View> views = new ArrayList<>();//轮播view
    private ViewPagerViewUtil pagerViewUtil;//广告banner
    /**
     * Scratch field that is overwritten for every banner page inflated in getBannerView.
     */
    private View view;//加载图片
    @BindView(R.id.ll_dots)//指示点父布局
            LinearLayout llDots;
    Unbinder unbinder;
    @BindView(R.id.img_1)
    RoundedImageView img1;
    @BindView(R.id.img_2)
    RoundedImageView img2;
    @BindView(R.id.img_3)
    RoundedImageView img3;
    @BindView(R.id.img_4)
    RoundedImageView img4;

    /**
     * Created in initView. The request methods check it for null, so a call made before initView
     * does nothing.
     */
    private XPMainUtil mainUtil;

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.fragment_main);
    }

    @Override
    protected void initView(View view) {

        //首页辅助类
        mainUtil = new XPMainUtil(act);

        //圆角
        img1.setArrayRids(8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f);
        img2.setArrayRids(8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f);
        img3.setArrayRids(8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f);
        img4.setArrayRids(8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f);

        /*--------------------------------------------------------------------*/

        requestAdvertisement();//首页广告

        // The three requests are asynchronous, so their callbacks may arrive in any order.
        httpListToday();// 今日导读

        httpMainActionPic();//请求首页入口图片
    }


    /*-------------------------------------------------今日导读--------------------------------------------------------*/

    //接口：今日导读
    private void httpListToday() {
        // This method is also called from onRefresh, and the null check keeps it from running
        // before initView has created the helper.
        if (mainUtil != null) {
            mainUtil.requestListToday(new XPMainUtil.RequestListTodayCallback() {
                @Override
                public void success(List<MessageCenterBean> messageCenterBeanList) {
                    //填充布局与绑定事件
                    setUpmarqueeDatas(messageCenterBeanList);
                }
            });
        }
    }

    /*-------------------------------------------------首页入口图片--------------------------------------------------------*/

    //首页入口图片（商城、自媒体、商学院、网大）
    private void httpMainActionPic() {
        //商城 shop
        requestMainActionPic("shop");

        //自媒体 We_Media
        requestMainActionPic("We_Media");

        //商学院 school
        requestMainActionPic("school");

        //网大 onlineSchool
        requestMainActionPic("onlineSchool");
    }

    //入口图片
    private void requestMainActionPic(String name) {
        // Sends one request for each name, so the four images load independently of each other.
        if (mainUtil != null) {
            mainUtil.requestMainActionPic(name, new XPMainUtil.RequestMainActionPicCallback() {
                @Override
                public void success(String picUrl) {
                    // The captured name picks the target image. It must match one of the four
                    // strings used in httpMainActionPic, and any other value loads nothing.
                    switch (name) {
                        case "shop":
                            //商城
                            GlideUtil.loadImage(act, picUrl, R.drawable.fillet_8dp_color_white, R.drawable.fillet_8dp_color_white, img1);
                            break;
                        case "We_Media":
                            //自媒体
                            GlideUtil.loadImage(act, picUrl, R.drawable.fillet_8dp_color_white, R.drawable.fillet_8dp_color_white, img2);
                            break;
                        case "school":
                            //商学院
                            GlideUtil.loadImage(act, picUrl, R.drawable.fillet_8dp_color_white, R.drawable.fillet_8dp_color_white, img3);
                            break;
                        case "onlineSchool":
                            //网大
                            GlideUtil.loadImage(act, picUrl, R.drawable.fillet_8dp_color_white, R.drawable.fillet_8dp_color_white, img4);
                            break;
                    }
                }
            });
        }
    }

    /*-------------------------------------------------UPMarqueeView--------------------------------------------------------*/

    //数据填充布局
    private void setUpmarqueeDatas(List<MessageCenterBean> messageCenterBeanList) {
        // Replaces the old data rather than adding to it, so a refresh does not duplicate
        // headlines.
        messageCenterBeans.clear();
        messageCenterBeans.addAll(messageCenterBeanList);
        //填充布局
        setUpmarqueeView();
        bindUpmarqueeView();
    }

    //设置布局
    private void setUpmarqueeView() {
        upmarqueeViews.clear();
        int size = messageCenterBeans.size();
        // Shows at most three headlines. For example, 5 items give 3 views, 2 items give 2 views,
        // and an empty list gives none.
        if (3 < size) {
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.upmarqueeview_item, null);
            TextView tvHeadline = (TextView) moreView.findViewById(R.id.tv_headline_news);

            tvHeadline.setText(messageCenterBeans.get(i).getTitle());

            //添加到循环滚动数组里面去
            upmarqueeViews.add(moreView);
        }
    }

    //绑定事件
    private void bindUpmarqueeView() {
        // Because the views come from the first entries in order, a clicked marquee position (0 to
        // 2) is also a valid index into messageCenterBeans.
        upmarqueeview.setViews(upmarqueeViews);
        //添加点击监听
        upmarqueeview.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                //跳转文章详情
                MessageInfoAct.actionStart(act, messageCenterBeans.get(position));
            }
        });
    }

    /*---------------------------------------------------------BANNER----------------------------------------------------------*/
    //获取轮播广告
    private void requestAdvertisement() {
        // The Handler is tied to the looper of the thread running initView, and the request starts
        // 300 ms later. Unlike the other requests, this call has no null check on mainUtil.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainUtil.requestAdvertisement(DataConfig.ADS_LIST_MAIN, new XPMainUtil.RequestAdvertiseCallBack() {
                    @Override
                    public void success(List<AdvertisementBean> beanList) {
                        setBanner(beanList);
                    }
                });
            }
        }, 300);
    }

    //设置轮播图
    private void setBanner(final List<AdvertisementBean> advertisementBeans) {
        // The order matters: getBannerView must fill views first, because setViewPagerView passes
        // that list to ViewPagerViewUtil.
        getBannerView(advertisementBeans);
        setViewPagerView(advertisementBeans);
    }

    /*-----------------------------------viewpager-----------------------------------*/
    //初始化viewpager
    private void setViewPagerView(final List<AdvertisementBean> advertisementBeans) {
        // Stops the previous helper's auto-scroll before the field is replaced by a new instance.
        if (pagerViewUtil != null) {
            pagerViewUtil.stopScroll();
        }
        //初始化 指示点
        guideIndex2Util = new GuideIndex2Util(act, llDots, R.mipmap.invalid_name_10, R.mipmap.invalid_name_11, advertisementBeans != null ? advertisementBeans.size() : 0);

        // With three or more ads the two-argument constructor is used. Otherwise the real ad count
        // is also passed in, for example 4 padded views with a count of 1.
        if (2 < advertisementBeans.size()) {
            pagerViewUtil = new ViewPagerViewUtil(viewpagerAdvertisement, views);
        } else {
            pagerViewUtil = new ViewPagerViewUtil(viewpagerAdvertisement, views, advertisementBeans.size());
        }
        //设置循环间隔时间：单位毫秒
        pagerViewUtil.setScrollTime(3888);
        pagerViewUtil.setPageSelectedListener(new ViewPagerViewUtil.PageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                //指示索引切换：选中
                guideIndex2Util.selectIndex(position);
            }
        });
        // Both listeners are registered before initViewPager runs, and the dots are initialised
        // after the pager.
        pagerViewUtil.initViewPager();
        guideIndex2Util.initGuideIndex();

        //添加点击监听，position是当前pager的位置下标
        pagerViewUtil.setPagerClickListener(new ViewPagerViewUtil.PagerClickListener() {
            @Override
            public void onClick(int position) {
                // An ad with an empty or null link ignores the tap. Otherwise its link is opened
                // in a browser.
                if (!TextUtils.isEmpty(advertisementBeans.get(position).getLink())) {
                    IntentUtil.intentToBrowser(act, advertisementBeans.get(position).getLink());
                }
            }
        });
    }

    private void getBannerView(List<AdvertisementBean> advertisementBeans) {

        // Cleared so that each banner response rebuilds the pages from scratch.
        views.clear();
        for (AdvertisementBean advertisementBean : advertisementBeans) {
            view = LayoutInflater.from(act).inflate(R.layout.item_advertisement_img, null);
            ImageView imgAd = (ImageView) view.findViewById(R.id.img_guide_vp);
            // Each image URL is SERVLET_URL_IMAGE2 followed by the ad's image path, with a20 shown
            // while loading and on error.
            GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + advertisementBean.getImage(), R.mipmap.a20, R.mipmap.a20, imgAd);
            views.add(view);
        }
        int size = views.size();
        // Pads short lists. One ad gets three extra copies, making 4 pages. Two ads get both
        // repeated twice, making 6 pages. Three or more ads, or none, are left as they are.
        switch (size) {
            case 1:
                // 添加广告
                for (int i = 0; i < 3; i++) {
                    view = LayoutInflater.from(act).inflate(R.layout.item_advertisement_img, null);
                    ImageView imgAd = (ImageView) view.findViewById(R.id.img_guide_vp);
                    GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + advertisementBeans.get(0).getImage(), R.mipmap.a20, R.mipmap.a20, imgAd);
                    views.add(view);
                }
                break;
            case 2:
                // 添加广告
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < advertisementBeans.size(); j++) {
                        view = LayoutInflater.from(act).inflate(R.layout.item_advertisement_img, null);
                        ImageView imgAd = (ImageView) view.findViewById(R.id.img_guide_vp);
                        GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + advertisementBeans.get(j).getImage(), R.mipmap.a20, R.mipmap.a20, imgAd);
                        views.add(view);
                    }
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pagerViewUtil stays null until the first banner response arrives, so visibility changes
        // before then do nothing.
        if (pagerViewUtil != null) {
            if (isVisibleToUser) {
                pagerViewUtil.startScroll();
            } else {
                pagerViewUtil.stopScroll();
            }
        }
    }

    /*-----------------------------------------------------------------------------------------------------------*/


    @OnClick({R.id.img_2, R.id.img_1, R.id.img_3, R.id.img_4})
    public void onViewClicked(View view) {
        // Only the mall image navigates, by posting TO_MALL_FGM on the default EventBus for some
        // subscriber to handle. The other three images only show a toast.
        switch (view.getId()) {
            case R.id.img_2:
                //（自媒体）
                showToast("自媒体功能待完善...");
                break;
            case R.id.img_1:
                //（商城）
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_MALL_FGM));
                break;
            case R.id.img_3:
                //（商学院）
                showToast("商学院功能待完善...");
                break;
            case R.id.img_4:
                //（网大）
                showToast("网大功能待完善...");
                break;
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        //今日导读
        httpListToday();
        //首页入口图片（商城、网大、自媒体
        httpMainActionPic();

    }
}
