/*
 * Shows the user's personal page: a header with avatar, nickname, certification state and VIP
 * grade, plus entries that open settings, orders, addresses, wallet, collection and customer
 * service. setUserInfo is the single place the header is filled. With no session id it shows a
 * logged-out placeholder; otherwise XPUserInfoUtil requests the profile into the header views. It
 * runs from initView, on pull-to-refresh and on an UPDATE_USER_INFO event, while head-image and
 * nickname events patch their views directly. EventBus registration lasts from onCreate to
 * onDestroy.
 */
package com.xp.hyt.ui.main.fgm;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.listview.AlphaTitleScrollView;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseFragment;
import com.xp.hyt.ui.four.act.ContactCustomerServiceAct;
import com.xp.hyt.ui.four.act.LookAvatarAct;
import com.xp.hyt.ui.four.act.MyAddressAct;
import com.xp.hyt.ui.four.act.MyCollectionAct;
import com.xp.hyt.ui.four.act.MyOrderAct;
import com.xp.hyt.ui.four.act.MyWalletAddressAct;
import com.xp.hyt.ui.four.act.SettingAct;
import com.xp.hyt.ui.four.act.UserInfoAct;
import com.xp.hyt.ui.four.util.XPUserInfoUtil;
import com.xp.hyt.ui.login.act.LoginAct;
import com.xp.hyt.ui.one.act.SignInAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： 个人中心
 */
public class PersonalFgm extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.img_head_bg)
    ImageView imgHeadBg;
    @BindView(R.id.img_my_head)
    CircleImageView imgMyHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_certified)
    TextView tvCertified;
    @BindView(R.id.tv_no_certify)
    TextView tvNoCertify;
    @BindView(R.id.tv_certify)
    TextView tvCertify;
    @BindView(R.id.ll_certify)
    LinearLayout llCertify;
    @BindView(R.id.rl_vip_grade)
    RelativeLayout rlVipGrade;
    @BindView(R.id.tv_v_grade)
    TextView tvVGrade;
    @BindView(R.id.scrollview)
    AlphaTitleScrollView scrollview;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Created in initView. It both loads the profile into the header and supplies the integral
     * value passed to the sign-in screen.
     */
    private XPUserInfoUtil userInfoUtil;


    @OnClick({R.id.left_image, R.id.img_my_head, R.id.right_layout, R.id.rl_my_order, R.id.tv_obligations, R.id.tv_pending_delivery, R.id.tv_goods_to_be_received, R.id.tv_customer_service, R.id.tv_user_info, R.id.tv_my_address, R.id.tv_my_bank_card, R.id.tv_contact_customer_service, R.id.tv_my_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_image://设置
                SettingAct.actionStart(act);
                break;

            case R.id.img_my_head://查看头像

                // Login state is judged by whether the nickname text equals the placeholder that
                // setUserInfo shows when there is no session. In that case a tap on the head opens
                // login instead of the avatar viewer.
                if (getString(R.string.please_login_person_fgm).equals(tvNickName.getText().toString().trim())) {
                    LoginAct.actionStart(act);
                } else {
                    LookAvatarAct.actionStart(act, UserData.getInstance().getHeadImgUrl());
                }


                break;
            case R.id.right_layout://签到
                // This relies on initView having run, since userInfoUtil is only assigned there.
                SignInAct.actionStart(act, userInfoUtil.getIntegral());
                break;
            case R.id.rl_my_order://我的订单
                // The int selects the order list tab. 0 is the full list and 1 to 4 are the states
                // in the cases below.
                MyOrderAct.actionStart(act, 0);
                break;
            case R.id.tv_obligations://待付款
                MyOrderAct.actionStart(act, 1);
                break;
            case R.id.tv_pending_delivery://待发货
                MyOrderAct.actionStart(act, 2);
                break;
            case R.id.tv_goods_to_be_received://待收货
                MyOrderAct.actionStart(act, 3);
                break;
            case R.id.tv_customer_service://售后
                MyOrderAct.actionStart(act, 4);
                break;
            case R.id.tv_user_info://用户信息
                UserInfoAct.actionStart(act);
                break;
            case R.id.tv_my_address://我的收货
                MyAddressAct.actionStart(act);
                break;
            case R.id.tv_my_bank_card://我的钱包
                MyWalletAddressAct.actionStart(act);
                break;
            case R.id.tv_contact_customer_service://联系客服
                ContactCustomerServiceAct.actionStart(act);
                break;
            case R.id.tv_my_collection://我的收藏
                MyCollectionAct.actionStart(act);
                break;
        }
    }

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.fragment_personal);
    }

    @Override
    protected void initView(View view) {
        userInfoUtil = new XPUserInfoUtil(act);

        scrollview.setTitleAndHead(rlTitleBar, imgHeadBg);
        // The title bar starts fully transparent, with alpha 0 over colour 34, 34, 34, after
        // scrollview is given the bar and the head background.
        rlTitleBar.setBackgroundColor(Color.argb(0, 34, 34, 34));

        refreshLayout.setColorSchemeResources(R.color.colorC71616, R.color.colorCC222222);
        // A pull on the refresh layout calls onRefresh on this fragment.
        refreshLayout.setOnRefreshListener(this);

        setUserInfo();
    }

    private void setUserInfo() {
        // TextUtils.isEmpty treats both a null and an empty session id as logged out.
        if (TextUtils.isEmpty(UserData.getInstance().getSessionId())) {
            tvNickName.setText(getString(R.string.please_login_person_fgm));
            // also after log-out: the placeholder head, no grade, not certified
            imgMyHead.setImageResource(R.mipmap.a28);
            imgHeadBg.setImageResource(R.mipmap.a28);
            rlVipGrade.setVisibility(View.GONE);
            tvCertified.setVisibility(View.GONE);
            tvNoCertify.setText("未认证");
            tvNoCertify.setVisibility(View.VISIBLE);
            tvCertify.setVisibility(View.VISIBLE);
            // Removes any click listener left on tvCertify from an earlier logged-in state.
            tvCertify.setOnClickListener(null);
        } else {
            // Every header view and refreshLayout are handed to the util, which fills them from
            // the profile response.
            userInfoUtil.requestPersonalInfo(imgHeadBg, imgMyHead, tvNickName, tvCertified, tvNoCertify,
                    tvCertify, rlVipGrade, tvVGrade, refreshLayout);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(MessageEvent messageEvent) {
        if (MessageEvent.UPDATE_HEAD_IMG_SUCCESS == messageEvent.getId()) {
            // The first message element is appended to the image base URL. Storing the result in
            // UserData means a later tap on the head shows the new image.
            String imgHeadUrl = BaseCloudApi.SERVLET_URL_IMAGE2 + messageEvent.getMessage()[0];
            UserData.getInstance().setHeadImgUrl(imgHeadUrl);
            GlideUtil.loadImage(act, imgHeadUrl, R.mipmap.a28, R.mipmap.a28, imgMyHead);
            GlideUtil.loadImage(act, imgHeadUrl, R.mipmap.a28, R.mipmap.a28, imgHeadBg);
        }

        if (MessageEvent.UPDATE_NICK_SUCCESS == messageEvent.getId()) {
            // The first message element must be a String here, or the cast throws.
            tvNickName.setText((String) messageEvent.getMessage()[0]);
        }

        if (MessageEvent.UPDATE_USER_INFO == messageEvent.getId()) {
            setUserInfo();
        }
    }

    @Override
    public void onRefresh() {
        // Re-reads the session, so a log-out since the last load switches the header to the
        // placeholder.
        setUserInfo();

        // A 3-second fallback that stops the spinner if it is still running. The null check covers
        // a refresh layout that is no longer bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 3000);
    }
}
