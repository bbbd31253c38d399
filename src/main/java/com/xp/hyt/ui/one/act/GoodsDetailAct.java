/*
 * Shows one product: an image banner with dot indicators, price, points reward, sales count, an
 * HTML description, and bottom actions for favourites, sharing, the cart, adding to cart and
 * buying. initData reads the product id and a normal or upgrade type from the launch bundle; init
 * asks XPGoodsUtil for the product, and the success callback stores goodsBean and then builds the
 * banner and the text fields from it. Click handlers and dialogs go through the same goodsUtil,
 * and cart change events arriving over EventBus refresh the cart badge. Share results are passed
 * on to UMShareAPI through onActivityResult.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.ViewPagerViewUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.UnReadUtil;
import com.xp.core.common.widget.textview.LineTextView;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.ui.three.ShoppingCardAct;
import com.xp.hyt.utils.GuideIndex2Util;
import com.xp.hyt.utils.xp.XPGoodsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailAct extends MyTitleBarActivity {

    @BindView(R.id.vp_advertise_goods)
    ViewPager vpAdvertiseGoods;
    @BindView(R.id.ll_dots_goods)
    LinearLayout llDotsGoods;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    LineTextView tvOldPrice;
    @BindView(R.id.tv_saled)
    TextView tvSaled;
    @BindView(R.id.webview_goods_detail)
    WebView webviewGoodsDetail;


    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_shopping_card)
    ImageView imgShoppingCard;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_add_card)
    TextView tvAddCard;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_shopping_card)
    LinearLayout llShoppingCard;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Read from the launch bundle in initData; Bundle.getInt yields 0 when the key is absent.
     */
    private int goodsId;
    /**
     * Null until the detail request succeeds; setGoodsBanner, setUI and the collect click each
     * check it before use.
     */
    private GoodsBean goodsBean;
    /**
     * Banner pages; initBannerViews appends to it, and setViewPagerView may append further copies.
     */
    private List<View> views = new ArrayList<View>();
    private GuideIndex2Util guideIndex2Util;
    private ViewPagerViewUtil pagerViewUtil;

    private XPGoodsUtil goodsUtil;

    /**
     * Upgrade goods hide the add-to-cart button and are marked as partner goods on load; any other
     * value behaves as normal goods.
     */
    private int type = TYPE_GOODS_NORMAL;
    public static final int TYPE_GOODS_NORMAL = 0;
    public static final int TYPE_GOODS_VIP_UPGRADE = 1;


    @Override
    protected int layoutResID() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "商品详情");
    }

    @Override
    protected void init() {

        goodsUtil = new XPGoodsUtil(this);

        // Users who are not logged in send an empty session id, so the detail request is still
        // made for them.
        String sessionId = "";
        if(!TextUtils.isEmpty(UserData.getInstance().getSessionId())){
            sessionId = getSessionId();
        }
        goodsUtil.requestGoodsDetail(goodsId, sessionId, new XPGoodsUtil.RequestGoodsDetailCallBack() {
            @Override
            public void success(GoodsBean bean) {
                goodsBean = bean;
                // Upgrade goods are bought as an upgrade order, as from MembershipUpgradeAct.
                goodsBean.setPartner(TYPE_GOODS_VIP_UPGRADE == type);
                setGoodsBanner();
                setUI();
            }
        });

        // Decided from type alone, so the button is hidden before the detail response arrives.
        if(TYPE_GOODS_VIP_UPGRADE == type){
            tvAddCard.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        // Without a bundle, goodsId stays 0 and type stays TYPE_GOODS_NORMAL.
        if (null != bundle) {
            goodsId = bundle.getInt("goodsId");
            type = bundle.getInt("type",TYPE_GOODS_NORMAL);
        }
    }


    /*
    * banner图
    *
    * */
    private void setGoodsBanner() {


        if (null != goodsBean) {
            initBannerViews();
            setViewPagerView();
        }
    }

    /**
     * Adds one page per non-empty image name, in order from image 1 to image 5, each URL prefixed
     * with the image server base; calling it again appends another full set.
     */
    private void initBannerViews(){

        if (!TextUtils.isEmpty(goodsBean.getImage1())) {
            views.add(getBannerView(BaseCloudApi.SERVLET_URL_IMAGE2 + goodsBean.getImage1()));
        }

        if (!TextUtils.isEmpty(goodsBean.getImage2())) {
            views.add(getBannerView(BaseCloudApi.SERVLET_URL_IMAGE2 + goodsBean.getImage2()));
        }

        if (!TextUtils.isEmpty(goodsBean.getImage3())) {
            views.add(getBannerView(BaseCloudApi.SERVLET_URL_IMAGE2 + goodsBean.getImage3()));
        }

        if (!TextUtils.isEmpty(goodsBean.getImage4())) {
            views.add(getBannerView(BaseCloudApi.SERVLET_URL_IMAGE2 + goodsBean.getImage4()));
        }

        if (!TextUtils.isEmpty(goodsBean.getImage5())) {
            views.add(getBannerView(BaseCloudApi.SERVLET_URL_IMAGE2 + goodsBean.getImage5()));
        }
    }

    private View getBannerView(String imgUrl) {

        // Inflated with no parent, so the view is returned unattached.
        View view = LayoutInflater.from(act).inflate(R.layout.item_advertisement_img, null);

        //初始化图片
        ImageView img = (ImageView) view.findViewById(R.id.img_guide_vp);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideUtil.loadImage(act,imgUrl,R.mipmap.a28,R.mipmap.a28, img);

        return view;
    }

    private void setViewPagerView() {

        // No images at all leaves the banner empty, with no pager and no dots.
        if (views.size() == 0) {
            return;
        }

        // size is the count of real images, taken before padding; the dots and the short-list
        // pager constructor both use it.
        int size = views.size();

        // Short lists are padded by appending whole copies: 1 image becomes 1 + 3 = 4 pages, 2
        // images become 2 + 2 = 4 pages, while 3 or more are left as they are.
        switch (size) {
            case 1:  //只有一个广告时，自动复制3个
                for (int i = 0; i < 3; i++) {
                    initBannerViews();
                }
                break;
            case 2:   //两张时，自动复制一份
                initBannerViews();
                break;
            default:
                break;
        }

        // One dot per real image, not per padded page.
        guideIndex2Util = new GuideIndex2Util(act, llDotsGoods, R.mipmap.invalid_name_10, R.mipmap.invalid_name_11, size);

        // With 3 or more images the pager takes the list as it is; with 1 or 2 it also receives
        // the original count, since the list now holds copies.
        if(2 < size){
            pagerViewUtil = new ViewPagerViewUtil(vpAdvertiseGoods,views);
        }else {
            pagerViewUtil = new ViewPagerViewUtil(vpAdvertiseGoods,views,size);
        }

        pagerViewUtil.setScrollTime(3888);
        pagerViewUtil.initViewPager();
        guideIndex2Util.initGuideIndex();

        pagerViewUtil.setPageSelectedListener(new ViewPagerViewUtil.PageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // Forwards the pager's position to the dot row so the matching dot is highlighted.
                guideIndex2Util.selectIndex(position);
            }
        });

        pagerViewUtil.setPagerClickListener(new ViewPagerViewUtil.PagerClickListener() {
            @Override
            public void onClick(int position) {

                // Rebuilt on each click from the image names, without the server prefix used for
                // the banner, and opened at the clicked position.
                ArrayList<String> imgList = new ArrayList<>();

                if(!TextUtils.isEmpty(goodsBean.getImage1())){
                    imgList.add(goodsBean.getImage1());
                }
                if(!TextUtils.isEmpty(goodsBean.getImage2())){
                    imgList.add(goodsBean.getImage2());
                }
                if(!TextUtils.isEmpty(goodsBean.getImage3())){
                    imgList.add(goodsBean.getImage3());
                }
                if(!TextUtils.isEmpty(goodsBean.getImage4())){
                    imgList.add(goodsBean.getImage4());
                }
                if(!TextUtils.isEmpty(goodsBean.getImage5())){
                    imgList.add(goodsBean.getImage5());
                }

                ShowImgAct.actionStart(act, imgList,position);
            }
        });
    }



    /*
    * 设置UI
    *
    * */
    private void setUI(){

        if(null != goodsBean){

            // Only the collected state changes the icon here; otherwise the icon from the layout
            // stays.
            if(goodsBean.isCollect()){
                imgCollect.setImageResource(R.mipmap.a_38);
            }

            tvTitle.setText(goodsBean.getName());
            tvPrice.setText("¥" + goodsBean.getPrice());
            // An old price of 0 hides the old price view; its text is still set below.
            if(goodsBean.getOldPrice() == 0){
                tvOldPrice.setVisibility(View.GONE);
            }else {
                tvOldPrice.setVisibility(View.VISIBLE);
            }

            // Points are price times pex divided by 100; for example, price 200 and pex 5 give 200
            // * 5 * 0.01 = 10.
            String giftTip = "赠送积分：" + DoubleUtil.toFormatString((goodsBean.getPrice() * goodsBean.getPex()) * 0.01) + "   ";

            tvOldPrice.setText("¥" + goodsBean.getOldPrice());
            tvSaled.setText(giftTip + "销量：" + goodsBean.getSellCount());

            if(null != goodsBean.getContent()){
                //webview 图片大小适应
                String content = NullUtil.checkNull(goodsBean.getContent()).replace("<img","<img style=\"display:        ;max-width:100%;\"");
                // The description is loaded as utf-8 HTML text with no base URL.
                webviewGoodsDetail.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }

            // The badge is filled from DataConfig.SHOPPING_CARD_NUMBER.
            UnReadUtil.setUnReadText(tvCardNum,DataConfig.SHOPPING_CARD_NUMBER);
        }
    }





    /**
     * goodsType 1, 2 or 3 opens the page in upgrade mode; any other value opens it as normal
     * goods.
     */
    public static void actionStartChoose(Context context,int goodsId,int goodsType){

        if(1 == goodsType
                || 2 == goodsType
                || 3 == goodsType){ //VIP升级商品

            actionStart(context,goodsId,TYPE_GOODS_VIP_UPGRADE);
        }else {
            actionStart(context,goodsId);
        }
    }


    /**
     * Leaves out the type key, so initData falls back to TYPE_GOODS_NORMAL.
     */
    public static void actionStart(Context context,int goodsId){

        Bundle bundle = new Bundle();
        bundle.putInt("goodsId",goodsId);
        IntentUtil.intentToActivity(context, GoodsDetailAct.class,bundle);
    }

    public static void actionStart(Context context,int goodsId,int type){

        Bundle bundle = new Bundle();
        bundle.putInt("goodsId",goodsId);
        bundle.putInt("type",type);
        IntentUtil.intentToActivity(context,GoodsDetailAct.class,bundle);
    }




    @OnClick({R.id.ll_collect, R.id.ll_share, R.id.ll_shopping_card,R.id.tv_add_card,R.id.tv_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_collect:

                // Users who are not logged in get the login prompt instead of a collect request.
                if(TextUtils.isEmpty(UserData.getInstance().getSessionId())){
                    goodsUtil.showToLoginDialog();
                    return;
                }

                // goodsBean is set only after the detail request succeeds.
                if(null == goodsBean){
                    return;
                }
                // One request toggles the state; the local flag flips only after it succeeds, and
                // the icon and toast follow the new value.
                goodsUtil.requestGoodsCollectOrCancel(getSessionId(), goodsBean.getId(), new XPGoodsUtil.RequestGoodsCollectOrCancelCallBack() {
                    @Override
                    public void success() {

                        goodsBean.setCollect(!goodsBean.isCollect());
                        if(goodsBean.isCollect()){
                            imgCollect.setImageResource(R.mipmap.a_38);
                            showToast("收藏成功");
                        }else {
                            imgCollect.setImageResource(R.mipmap.a_35);
                            showToast("取消收藏成功");
                        }
                    }
                });

                break;
            case R.id.ll_share:
                goodsUtil.showShareDialog();
                break;
            case R.id.ll_shopping_card:
                ShoppingCardAct.actionStart(this);
                break;

            case R.id.tv_add_card:
                // Both buttons open the same dialog and differ only in the text passed to it.
                goodsUtil.showGoodsBuyOrAddToCardDialog(getString(R.string.add_shopping_card),goodsBean);
                break;
            case R.id.tv_buy_now:
                goodsUtil.showGoodsBuyOrAddToCardDialog(getString(R.string.buy_now),goodsBean);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any dialog goodsUtil has open when the screen stops.
        goodsUtil.dimissDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so cart events arrive for the whole life of the
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the finished screen, then
        // releases the share SDK for this activity.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release(); // 解除分享
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so share flows started from this screen receive their
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any cart add, delete or update re-requests the cart count for the badge; ThreadMode.MAIN
        // delivers it on the main thread, where tvCardNum can be updated.
        if (MessageEvent.ADD_SHOPPING_CARD_SUCCESS == event.getId()
                || MessageEvent.DELETE_SHOPPING_CARD_SUCCESS == event.getId()
                || MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS == event.getId()) {

            goodsUtil.requestShoppingCardListNum(getSessionId(),tvCardNum);
        }
    }
}
