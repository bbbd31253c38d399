/*
 * Shows a shop page: an advertisement banner with dot indicators, a marquee of up to three notice
 * headlines, a horizontal row of goods labels and a two-column, paged grid of goods filtered by
 * the chosen label. initView creates an XPMainUtil and starts every request through it. Each
 * success callback refills a list in place and then refreshes the adapter or view built over that
 * list. labelId and clickLabelIndex are shared by the label row, the "all" label and the goods
 * request, and the "all" label sets both back to -1. The banner scroll and unread-message checks
 * start and stop with user visibility and are stopped in onDestroyView. EventBus registration
 * lasts from onCreate to onDestroy.
 */
package com.xp.hyt.ui.main.fgm;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.ViewPagerViewUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.textview.UPMarqueeView;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseFragment;
import com.xp.hyt.bean.AdvertisementBean;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.bean.GoodsLabelBean;
import com.xp.hyt.bean.GoodsRoot;
import com.xp.hyt.bean.MessageCenterBean;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.ui.main.util.XPMainUtil;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.ui.one.act.MessageCenterAct;
import com.xp.hyt.ui.one.act.MessageInfoAct;
import com.xp.hyt.utils.GuideIndex2Util;
import com.xp.hyt.utils.xp.XPGoodsUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 描述:卡盟fgm
 */
public class MallFgm extends MyBaseFragment {
    @BindView(R.id.viewpager_advertisement)
    ViewPager viewpagerAdvertisement;
    @BindView(R.id.ll_dots)
    LinearLayout llDots;
    @BindView(R.id.upmarqueeview)
    UPMarqueeView upmarqueeview;
    @BindView(R.id.recyclerView_label)
    RecyclerView recyclerViewLabel;
    @BindView(R.id.tv_all_label)
    TextView tvAllLabel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_notification_dot)
    ImageView imgNotificationDot;

    Unbinder unbinder;
    private RecyclerAdapter<GoodsBean> goodsBeanRecyclerAdapter;
    private XPRefreshLoadUtil xpRefreshLoadUtil;
    /**
     * One list backs goodsBeanRecyclerAdapter and is also handed to xpRefreshLoadUtil, which fills
     * it from each page response. It must be mutated in place and never reassigned, or the two
     * would drift apart.
     */
    private List<GoodsBean> goodsBeans = new ArrayList<>();
    private GuideIndex2Util guideIndex2Util;
    /**
     * Banner pages rebuilt by getBannerView and handed to each new ViewPagerViewUtil. With one or
     * two ads it holds twice as many views as there are ads.
     */
    private List<View> views = new ArrayList<>();
    private ViewPagerViewUtil pagerViewUtil;
    /**
     * Views built by setUpmarqueeView. Their order matches the first entries of
     * messageCenterBeans, so a marquee position can index that list.
     */
    private List<View> upmarqueeViews = new ArrayList<>();
    private List<MessageCenterBean> messageCenterBeans = new ArrayList<>();
    private RecyclerAdapter<GoodsLabelBean> recyclerAdapterLabel;
    /**
     * Adapter position of the label drawn bold. It is -1 while "all" is selected, so no item in
     * the label row matches and all of them are drawn normal.
     */
    private int clickLabelIndex = -1;
    private List<GoodsLabelBean> goodsLabelBeans = new ArrayList<>();
    /**
     * Label id sent with every goods request. A label click compares against it, so tapping the
     * label that is already selected does not reload the list.
     */
    private int labelId = -1;
    private XPMainUtil mainUtil;

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.fragment_mall);
    }

    @Override
    protected void initView(View view) {
        // Must be created before the calls below, because they all go through mainUtil.
        mainUtil = new XPMainUtil(act);

        httpListToday();

        initRecyclerView();

        requestAdvertisement();

        mainUtil.requestCheckUnRead(imgNotificationDot);

        // The label adapter is built here, before requestGoodsLabel is sent, so the callback
        // normally finds it set. The null check only covers a callback that arrives earlier.
        initRecyclerViewLabel();

        tvAllLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mainUtil.requestGoodsLabel(new XPMainUtil.RequestGoodsLabelCallBack() {
            @Override
            public void success(List<GoodsLabelBean> beanList) {
                goodsLabelBeans.clear();
                goodsLabelBeans.addAll(beanList);

                if (null != recyclerAdapterLabel) {
                    recyclerAdapterLabel.notifyDataSetChanged();
                }
            }
        });
    }

    private void httpListToday() {
        if (null != mainUtil) {
            mainUtil.requestListToday(new XPMainUtil.RequestListTodayCallback() {
                @Override
                public void success(List<MessageCenterBean> messageCenterBeanList) {
                    setUpmarqueeDatas(messageCenterBeanList);
                }
            });
        }
    }

    /**
     * 设置公告数据
     *
     * @param messageCenterBeanList
     */
    private void setUpmarqueeDatas(List<MessageCenterBean> messageCenterBeanList) {
        messageCenterBeans.clear();
        messageCenterBeans.addAll(messageCenterBeanList);

        setUpmarqueeView();

        bindUpmarqueeView();
    }

    /**
     * 设置公告view
     */
    private void setUpmarqueeView() {
        upmarqueeViews.clear();
        int size = messageCenterBeans.size();

        // Caps the marquee at three items. For example, five notices give three views, and only
        // the first three beans can be clicked.
        if (3 < size) {
            size = 3;
        }

        for (int i = 0; i < size; i++) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.upmarqueeview_item, null);
            TextView tvHeadline = (TextView) moreView.findViewById(R.id.tv_headline_news);
            tvHeadline.setText(messageCenterBeans.get(i).getTitle());
            upmarqueeViews.add(moreView);
        }
    }

    /**
     * 绑定公告view到marguee上
     */
    private void bindUpmarqueeView() {
        upmarqueeview.setViews(upmarqueeViews);
        upmarqueeview.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position comes from the marquee and is used directly as an index into
                // messageCenterBeans. This works because the views were built from that list's
                // first entries in the same order.
                MessageInfoAct.actionStart(act, messageCenterBeans.get(position));
            }
        });
    }

    /**
     * 初始化标签rv
     */
    private void initRecyclerViewLabel() {
        // Horizontal row of labels built over goodsLabelBeans; goodsLabelBeans is shared with the adapter, so
        // it is refilled in place rather than replaced.
        LayoutManagerTool.linearLayoutMgr(getActivity(), recyclerViewLabel, LinearLayoutManager.HORIZONTAL, true, 0);

        recyclerAdapterLabel = new RecyclerAdapter<GoodsLabelBean>(getActivity(), R.layout.item_mall_label, goodsLabelBeans) {
            @Override
            public void convert(ViewHolder holder, final GoodsLabelBean labelBean, final int position) {
                TextView tvLabel = (TextView) holder.getView(R.id.tv_label);
                tvLabel.setText(labelBean.getName());

                if (clickLabelIndex == position) {
                    tvLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tvLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                tvLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (labelId != labelBean.getId()) {
                            clickLabelIndex = position;

                            tvAllLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            if (null != recyclerAdapterLabel) {
                                recyclerAdapterLabel.notifyDataSetChanged();
                            }
                            labelId = labelBean.getId();
                            xpRefreshLoadUtil.reloadListData();
                        }
                    }
                });
            }
        };

        recyclerViewLabel.setAdapter(recyclerAdapterLabel);
    }

    /**
     * 请求广告
     */
    private void requestAdvertisement() {
        // A new Handler binds to the looper of the thread calling this method, which here is the
        // main thread. The advertisement request is sent 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainUtil.requestAdvertisement(DataConfig.ADS_LIST_MALL, new XPMainUtil.RequestAdvertiseCallBack() {
                    @Override
                    public void success(List<AdvertisementBean> beanList) {
                        setBanner(beanList);
                    }
                });
            }
        }, 300);
    }

    /**
     * 设置banner
     */
    private void setBanner(List<AdvertisementBean> advertisementBeans) {
        getBannerView(advertisementBeans);

        setViewPagerView(advertisementBeans);
    }

    /**
     * 设置首页轮播图config
     */
    private void setViewPagerView(final List<AdvertisementBean> advertisementBeans) {
        // The previous scroller is stopped before it is replaced. Otherwise it would keep
        // auto-scrolling the same ViewPager alongside the new one.
        if (null != pagerViewUtil) {
            pagerViewUtil.stopScroll();
        }

        // The number of dots comes from the ad count, not from views.size(). With two ads there
        // are two dots, even though views holds four pages.
        guideIndex2Util = new GuideIndex2Util(act, llDots, R.mipmap.invalid_name_10, R.mipmap.invalid_name_11, null == advertisementBeans
                ? 0 : advertisementBeans.size());

        // With three or more ads the views are used as they are. With one or two, the real ad
        // count is passed along with the padded views list.
        if (2 < advertisementBeans.size()) {
            pagerViewUtil = new ViewPagerViewUtil(viewpagerAdvertisement, views);
        } else {// 实体个数少于3个，使用无限滑动添加dot导航
            pagerViewUtil = new ViewPagerViewUtil(viewpagerAdvertisement, views, advertisementBeans.size());
        }

        pagerViewUtil.setScrollTime(3888);
        pagerViewUtil.setPageSelectedListener(new ViewPagerViewUtil.PageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // The position passed by ViewPagerViewUtil selects the dot.
                guideIndex2Util.selectIndex(position);
            }
        });
        pagerViewUtil.initViewPager();
        guideIndex2Util.initGuideIndex();
        pagerViewUtil.setPagerClickListener(new ViewPagerViewUtil.PagerClickListener() {
            @Override
            public void onClick(int position) {
                // A null or empty link does nothing. Otherwise the link opens in a browser, with
                // position used as an index into advertisementBeans.
                if (!TextUtils.isEmpty(advertisementBeans.get(position).getLink())) {
                    IntentUtil.intentToBrowser(act, advertisementBeans.get(position).getLink());
                }
            }
        });
    }

    /**
     * 获取banner view
     */
    private void getBannerView(List<AdvertisementBean> advertisementBeans) {
        // Cleared first because this same list object was already handed to the current
        // pagerViewUtil and is refilled on every banner load.
        views.clear();

        for (AdvertisementBean bean : advertisementBeans) {
            View view = LayoutInflater.from(act).inflate(R.layout.item_advertisement_img, null);
            ImageView img = (ImageView) view.findViewById(R.id.img_guide_vp);
            GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + bean.getImage(), R.mipmap.a20, R.mipmap.a20, img);
            views.add(view);
        }

        int size = views.size();
        // Pads short banners by adding a second copy of each ad's view. One ad A gives A, A, and
        // two ads A, B give A, B, A, B. Zero ads or three or more leave views as built.
        switch (size) {
            case 1:
            case 2:// 由于无限滑动会默认显示List装载的view的第1个view，所以此处解决两个，或两个以下view的无限滑动问题
                for (int i = 0; i < size; i++) {
                    View view = LayoutInflater.from(act).inflate(R.layout.item_advertisement_img, null);
                    ImageView img = (ImageView) view.findViewById(R.id.img_guide_vp);
                    GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + advertisementBeans.get(i).getImage(), R.mipmap.a20, R.mipmap.a20, img);
                    views.add(view);
                }
                break;
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    private void initRecyclerView() {
        // A two-column grid with 5 dp of spacing, converted to pixels for the device.
        LayoutManagerTool.gridLayoutMgr(act, recyclerView, 2, PixelsTools.dip2Px(act, 5));

        goodsBeanRecyclerAdapter = new RecyclerAdapter<GoodsBean>(act, R.layout.item_goods, goodsBeans) {
            @Override
            public void convert(ViewHolder holder, final GoodsBean goodsBean, int position) {
                // Bonus points are price × pex × 0.01. For example, price 200 and pex 5 give 10.0,
                // which DoubleUtil then formats. The result goes on its own line under the price.
                String giftTip = "\n赠送积分：" + DoubleUtil.toFormatString(goodsBean.getPrice() * goodsBean.getPex() * 0.01);
                holder.setText(R.id.tv_goods_name, goodsBean.getName());
                holder.setText(R.id.tv_goods_price, "¥" + goodsBean.getPrice() + giftTip);
                holder.setText(R.id.tv_goods_saled, "已售" + goodsBean.getSellCount() + "件");
                GlideUtil.loadImage(act, BaseCloudApi.SERVLET_URL_IMAGE2 + goodsBean.getImage(), R.mipmap.a28, R.mipmap.a28, (ImageView) holder.getView(R.id.img_goods));

                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the id and the type of the tapped goods are passed to the detail
                        // screen.
                        GoodsDetailAct.actionStartChoose(act, goodsBean.getId(), goodsBean.getType());
                    }
                });
            }
        };
        recyclerView.setAdapter(goodsBeanRecyclerAdapter);

        xpRefreshLoadUtil = new XPRefreshLoadUtil(act, refreshLayout);
        // xpRefreshLoadUtil calls back with the page to fetch on refresh, on load-more and on
        // reloadListData, such as after a label change.
        xpRefreshLoadUtil.setRefreshAdapter(goodsBeans, goodsBeanRecyclerAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestGoodsList(currentPage, pageSize);

                // This runs right after the request is sent, not when the response arrives, so the
                // refresh or load indicator ends before the data does.
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    /**
     * 请求商品
     *
     * @param currentPage
     * @param pageSize
     */
    private void requestGoodsList(int currentPage, int pageSize) {
        // Sends the current labelId, where -1 comes from "all". The literal 1 is passed unchanged
        // on every page.
        mainUtil.requestGoodsList(labelId, 1, currentPage, pageSize, new XPGoodsUtil.RequestGoodsListCallBack() {
            @Override
            public void success(GoodsRoot root, JSONObject obj) {
                // Only the response's "data" object is handed over. xpRefreshLoadUtil parses it
                // into GoodsBean items and fills goodsBeans.
                xpRefreshLoadUtil.refreshListData(obj.optJSONObject("data"), GoodsBean.class);
            }
        });
    }

    @OnClick({R.id.right_layout, R.id.tv_all_label, R.id.root_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_layout:// 跳转消息中心
                MessageCenterAct.actionStart(getActivity());
                break;
            case R.id.tv_all_label:// 推荐标签
                // Switching back to "all" resets labelId, makes the "all" text bold and reloads
                // the goods. Setting clickLabelIndex to -1 and refreshing the adapter then draws
                // every label normal.
                labelId = -1;
                tvAllLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                xpRefreshLoadUtil.reloadListData();

                clickLabelIndex = -1;
                if (null != recyclerAdapterLabel) {
                    recyclerAdapterLabel.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Nothing happens until the first banner has been built. Before the advertisement response
        // arrives, visibility changes start or stop neither the banner nor the unread check.
        if (null != pagerViewUtil) {
            if (isVisibleToUser) {
                mainUtil.requestCheckUnRead(imgNotificationDot);

                pagerViewUtil.startScroll();
            } else {
                mainUtil.stopCheckUnRead(imgNotificationDot);

                pagerViewUtil.stopScroll();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered for this fragment's whole lifetime, not just while its view exists, so events
        // can arrive while the view is gone.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUnRead(MessageEvent messageEvent) {
        // Any other event id is ignored. mainUtil stays null until initView runs, and the check
        // guards against events that arrive before then.
        if (MessageEvent.UPDATE_UNREAD_MESSAGE == messageEvent.getId()) {
            if (null != mainUtil) {
                mainUtil.requestCheckUnReadNoCircle(imgNotificationDot);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding is done on the view returned by the base class, which layoutView inflates.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner and the unread polling, which initView starts again with a new view.
        if (null != pagerViewUtil) {
            pagerViewUtil.stopScroll();
        }
        if (null != mainUtil) {
            mainUtil.stopCheckUnRead(imgNotificationDot);
        }
        unbinder.unbind();
    }
}
