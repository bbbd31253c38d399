/*
 * Hosts the main tabbed screen: a ViewPager of fragments, switched by a bottom guide bar that
 * GuideIndexUtil builds from parallel arrays whose sizes come from UIConfig. XPMainUtil does the
 * update check, the floating notice and the cart count request, which is written into the badge of
 * the third tab. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 * Events handled on the main thread refresh the cart badge, close the forced-update dialog, or
 * switch tabs.
 */
package com.xp.hyt.ui.main.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.UnReadUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseActivity;
import com.xp.hyt.bean.GuideIndexBean;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.config.change.UIConfig;
import com.xp.hyt.receiver.ApkInstallUtil;
import com.xp.hyt.ui.main.util.XPMainUtil;
import com.xp.hyt.utils.GuideIndexUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainAct extends MyBaseActivity {


    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_guide_layout)
    LinearLayout llGuideLayout;
    /**
     * These arrays start empty and are handed together to GuideIndexBean, so each one must be
     * indexed the same way per tab.
     */
    private TextView[] tvGuideName = new TextView[UIConfig.GUIDE_NAME.length];//引导文字数组
    private ImageView[] imgGuideIcon = new ImageView[UIConfig.GUIDE_NORMAL_ICON.length];//引导图标数组
    private LinearLayout[] llGuide = new LinearLayout[UIConfig.GUIDE_FGM.length];//引导布局数组
    /**
     * Index 2 is used as the cart badge, so GUIDE_FGM needs at least three entries.
     */
    private TextView[] tvGuideUnReadNum = new TextView[UIConfig.GUIDE_FGM.length];
    private Fragment fgmList[] = new Fragment[UIConfig.GUIDE_FGM.length];//Fragment 数组
    private GuideIndexUtil guideIndexUtil;
    private XPMainUtil xpMainUtil;//工具类

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        xpMainUtil = new XPMainUtil(this);
        //初始化引导
        guideIndexUtil = new GuideIndexUtil(new GuideIndexBean(this, tvGuideName, imgGuideIcon, llGuide, tvGuideUnReadNum, llGuideLayout, viewPager, fgmList));
        guideIndexUtil.initGuide();
        // Opens the first tab by default.
        viewPager.setCurrentItem(0);//默认点开
        //升级
        checkUpdate();
        //购物车数量
        checkShoppingCardData();
        //悬浮消息
        checkFloatMessage();
    }

    /*公告*/
    private void checkFloatMessage() {
        xpMainUtil.checkFloatMessage();
    }

    /*检查更新*/
    private void checkUpdate() {
        xpMainUtil.checkUpdate();
    }

    /*检查购物车数据*/
    private void checkShoppingCardData() {
        // Requests the cart count only when a session id exists, so logged-out users make no cart
        // request.
        if (!TextUtils.isEmpty(UserData.getInstance().getSessionId())) {//已登录才查询购物车数量，没登录不查询
            xpMainUtil.requestShoppingCardListNum(getSessionId(), tvGuideUnReadNum[2]);
        }
    }

    /*跳转到首页*/
    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, MainAct.class);
    }

    @Override
    public void onBackPressed() {
        // Back press calls IntentUtil.intentToDesktop instead of the default finish.
        IntentUtil.intentToDesktop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getId() == MessageEvent.DOWNLOAD_FAILED) {
            xpMainUtil.closeMustUpdateDialog();
        }
        // Any add, delete or update of the cart re-requests the count for the badge at index 2.
        if (MessageEvent.ADD_SHOPPING_CARD_SUCCESS == event.getId() || MessageEvent.DELETE_SHOPPING_CARD_SUCCESS == event.getId()
                || MessageEvent.UPDATE_SHOPPING_CARD_SUCCESS == event.getId()) {//购物车变动后刷新数量
            xpMainUtil.requestShoppingCardListNum(getSessionId(), tvGuideUnReadNum[2]);
        }
        if (MessageEvent.UPDATE_USER_INFO == event.getId()) {// 登录或退出后重画购物车数量
            // Repaints the badge from DataConfig.SHOPPING_CARD_NUMBER first, because the following
            // check re-queries only while logged in.
            UnReadUtil.setUnReadText(tvGuideUnReadNum[2], DataConfig.SHOPPING_CARD_NUMBER);
            checkShoppingCardData();
        }
        if (MessageEvent.TO_MALL_FGM == event.getId()) {//首页
            // Skips the switch if the guide bar has not been built yet.
            if (guideIndexUtil != null) {
                guideIndexUtil.changeViewPagerIndex(0);
            }
        }
        if (MessageEvent.TO_PERSONAL_FGM == event.getId()) {//我的
            if (guideIndexUtil != null) {
                // Index 3 is the personal tab, which requires at least four fragments.
                guideIndexUtil.changeViewPagerIndex(3);
            }
        }
    }

    @Override
    protected void onRestart() {
        //打开已下载的安装包
        ApkInstallUtil.openAPKFile(this);
        super.onRestart();
    }
}
