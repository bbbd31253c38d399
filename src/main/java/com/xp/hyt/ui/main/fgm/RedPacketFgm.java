/*
 * Shows the signed-in user's account page: profile and balances, red-packet totals, a referee row
 * and a list of new messages, plus buttons that open related screens. Loading runs through
 * httpDatas, which hands the profile views to XPRedPacketUtil to fill and fills the totals and
 * message list itself from a callback. It reloads when the fragment becomes visible and on a
 * swipe. EventBus events patch the avatar and nickname or reload the profile. ButterKnife binds
 * the views in onCreateView and unbinds them in onDestroyView. The EventBus registration spans
 * onCreate to onDestroy, so events and callbacks can arrive while the views are null.
 */
package com.xp.hyt.ui.main.fgm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.listview.NoScrollRecyclerView;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseFragment;
import com.xp.hyt.bean.RedPacketBean;
import com.xp.hyt.bean.UserExtend;
import com.xp.hyt.bean.UserInfoBean;
import com.xp.hyt.ui.common.act.ProtocolAct;
import com.xp.hyt.ui.main.util.XPRedPacketUtil;
import com.xp.hyt.ui.one.act.SignInAct;
import com.xp.hyt.ui.two.act.ApplyIntegralAct;
import com.xp.hyt.ui.two.act.CommissionsAct;
import com.xp.hyt.ui.two.act.MembershipUpgradeAct;
import com.xp.hyt.ui.two.act.MyMemberAct;
import com.xp.hyt.ui.two.act.ShareShellAct;
import com.xp.hyt.ui.two.act.WithdrawCashAct;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so the swipe gesture on refreshLayout calls onRefresh here.
 */
public class RedPacketFgm extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.img_red_vip)
    ImageView imgRedVip;
    @BindView(R.id.tv_upgrade)
    TextView tvUpgrade;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.tv_sea_num)
    TextView tvSeaNum;
    @BindView(R.id.tv_stock_num)
    TextView tvStockNum;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.tv_quickly_share_num)
    TextView tvQuicklyShareNum;
    @BindView(R.id.circle_img_head)
    CircleImageView circleImgHead;
    @BindView(R.id.recyclerview)
    NoScrollRecyclerView recyclerview;
    @BindView(R.id.ll_referee)
    LinearLayout llReferee;
    @BindView(R.id.ll_stock)
    LinearLayout llStock;
    @BindView(R.id.tv_balance)//余额
    TextView tvBalance;
    @BindView(R.id.tv_accumulated)//累计
    TextView tvAccumulated;
    @BindView(R.id.tv_month_money)//本月
    TextView tvMonthMoney;
    @BindView(R.id.tv_today_money)//今天
    TextView tvTodayMoney;
    @BindView(R.id.tv_my_referee)//我的推荐人
    TextView tvMyReferee;
    Unbinder unbinder;
    /**
     * Built in initView. It also keeps the user info bean that onViewClicked reads, so the click
     * branches depend on its last profile request.
     */
    private XPRedPacketUtil redPacketUtil;
    /**
     * Shared with the adapter by reference. setMessageRecyclerviewDatas refills this same list and
     * never reassigns it, so the adapter keeps seeing the current contents.
     */
    private List<String> redPacketMessages = new ArrayList<>();
    private RecyclerAdapter<String> adapter;

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.frament_red_packet);
    }

    @Override
    protected void initView(View v) {
        redPacketUtil = new XPRedPacketUtil(act);
        // Sets the colours the pull-to-refresh spinner cycles through.
        refreshLayout.setColorSchemeResources(R.color.colorC71616, R.color.colorCC222222);
        refreshLayout.setOnRefreshListener(this);
        initRecyclerviewDatas();
    }

    private void initRecyclerviewDatas() {
        recyclerview.setLayoutManager(new LinearLayoutManager(act));
        // Each message string fills the single text view of one row.
        adapter = new RecyclerAdapter<String>(act, R.layout.item_red_packet_message, redPacketMessages) {
            @Override
            public void convert(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_new_red_packet_message, message);
            }
        };
        recyclerview.setAdapter(adapter);
    }

    /**
     * Does nothing without a session id. In that case a swipe spinner is stopped only by the
     * timeout in onRefresh. The two requests are sent independently: requestUserInfo fills the
     * profile views it is given, while the red-packet centre data comes back through the callback.
     */
    private void httpDatas() {
        if (!TextUtils.isEmpty(getSessionId())) {
            redPacketUtil.requestUserInfo(tvRole, imgRedVip, tvUpgrade, circleImgHead, tvNickName, tvGoldNum, tvSeaNum, tvShareNum, tvStockNum, tvQuicklyShareNum, llStock);
            redPacketUtil.requestRedPacketCenter(getSessionId(), new XPRedPacketUtil.RequestRedPacketCenterCallback() {
                @Override
                public void success(RedPacketBean redPacketBean) {
                    // Runs before the null check because it touches only the list and the adapter,
                    // not the bound views.
                    setMessageRecyclerviewDatas(redPacketBean.getNewMessage());
                    // The views are null once onDestroyView has unbound them.
                    if (tvBalance == null) {
                        return;
                    }
                    // The balance is shown as a bare number, while the three totals below get a ¥
                    // prefix.
                    tvBalance.setText(redPacketBean.getBalance() + "");
                    tvAccumulated.setText("¥" + redPacketBean.getAccumulated());
                    tvMonthMoney.setText("¥" + redPacketBean.getMonth());
                    tvTodayMoney.setText("¥" + redPacketBean.getToday());
                    // TextUtils.isEmpty is true for both null and "", so a missing parent hides
                    // the referee row.
                    if (!TextUtils.isEmpty(redPacketBean.getParent())) {
                        llReferee.setVisibility(View.VISIBLE);
                        tvMyReferee.setText(redPacketBean.getParent());
                    } else {
                        llReferee.setVisibility(View.GONE);
                    }
                    // Stops the spinner as soon as data arrives. The 3-second timer in onRefresh
                    // then finds nothing left to stop.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    private void setMessageRecyclerviewDatas(List<String> newMessages) {
        // Clearing and then adding replaces the contents in place. For example, 5 old messages and
        // 2 new ones leave exactly the 2 new ones.
        redPacketMessages.clear();
        redPacketMessages.addAll(newMessages);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.right_layout, R.id.tv_upgrade,
            R.id.tv_gold_info, R.id.tv_gold_share, R.id.tv_gold_exchange,
            R.id.tv_share_info,
            R.id.tv_sea_info, R.id.tv_sea_share,
            R.id.tv_quickly_share_info,
            R.id.tv_stock_apply, R.id.tv_stock_share,
            R.id.tv_red_packet_cash,
            R.id.tv_transfer,
            R.id.tv_my_member,
            R.id.tv_invite_register,
            R.id.tv_invite_code,
            R.id.tv_member_ship_protocol
    })
    public void onViewClicked(View view) {
        // Can be null. Each branch that needs it checks for that and otherwise does nothing,
        // except the sign-in branch.
        UserInfoBean infoBean = redPacketUtil.getInfoBean();
        switch (view.getId()) {
            // Sign-in always opens. The integral falls back to 0 when either the bean or its
            // UserExtend is missing.
            case R.id.right_layout:
                UserExtend userExtend = null;
                if (infoBean != null) {
                    userExtend = infoBean.getUserExtend();
                }
                int integral = 0;
                if (userExtend != null) {
                    integral = userExtend.getIntegral();
                }
                SignInAct.actionStart(act, integral);
                break;
            case R.id.tv_upgrade://升级会员
                if (infoBean != null && infoBean.getUserExtend() != null) {
                    String nickName = infoBean.getUserExtend().getNick();
                    String mobile = infoBean.getMobile();
                    // Falls back to the mobile number when the nickname is empty. With nick "" and
                    // mobile M, both arguments passed are M.
                    MembershipUpgradeAct.actionStart(act, TextUtils.isEmpty(nickName) ? mobile : nickName, mobile);
                }
                break;
            case R.id.tv_gold_info://乐谷币详情
                if (infoBean != null) {
                    // The detail screen gets jb as a formatted string, while the share and
                    // exchange screens below get the raw value.
                    CommissionsAct.actionStart(act, CommissionsAct.GOLD, DoubleUtil.toFormatString(infoBean.getJb()));
                }
                break;
            case R.id.tv_gold_share://乐谷币分享
                if (infoBean != null) {
                    ShareShellAct.actionStart(act, ShareShellAct.GOLD, infoBean.getJb());
                }
                break;
            case R.id.tv_gold_exchange://乐谷币兑换
                if (infoBean != null) {
                    WithdrawCashAct.actionStart(act, infoBean.getJb());
                }
                break;
            // Share, quick-share and transfer earnings need no user data, so these screens open
            // even before the profile has loaded.
            case R.id.tv_share_info://分享收益
                CommissionsAct.actionStart(act, CommissionsAct.SHARE);
                break;
            case R.id.tv_sea_info://红海详情
                if (infoBean != null) {
                    CommissionsAct.actionStart(act, CommissionsAct.SEA, DoubleUtil.toFormatString(infoBean.getHb()));
                }
                break;
            case R.id.tv_sea_share://红海分享
                if (infoBean != null) {
                    ShareShellAct.actionStart(act, ShareShellAct.SEA, infoBean.getHb());
                }
                break;
            case R.id.tv_quickly_share_info://快速分享收益
                CommissionsAct.actionStart(act, CommissionsAct.QUICKLY_SHARE);
                break;
            case R.id.tv_stock_apply://申请积分
                ApplyIntegralAct.actionStart(act);
                break;
            case R.id.tv_stock_share://积分分享
                if (infoBean != null) {
                    ShareShellAct.actionStart(act, ShareShellAct.STOCK, infoBean.getKcIntegral());
                }
                break;
            case R.id.tv_red_packet_cash://立即提现
                // WithdrawCashAct exchanges 金贝, so its limit is the user's jb.
                if (infoBean != null) {
                    WithdrawCashAct.actionStart(act, infoBean.getJb());
                }
                break;
            case R.id.tv_transfer://转让收益
                CommissionsAct.actionStart(act, CommissionsAct.TRANSFER);
                break;
            case R.id.tv_my_member://我的会员
                MyMemberAct.actionStart(act);
                break;
            case R.id.tv_invite_register://邀请注册
                // Sharing and the invitation-code screen are handled entirely by XPRedPacketUtil.
                redPacketUtil.requestShare();
                break;
            case R.id.tv_invite_code://邀请码
                redPacketUtil.turnToInvitationCodeAct();
                break;
            case R.id.tv_member_ship_protocol:
                ProtocolAct.actionStart(act, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers before super.onCreate and unregisters in onDestroy. Events can therefore be
        // delivered while there is no view, which is why onUpdateUserInfo checks its views for
        // null.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any dialog XPRedPacketUtil has open when the fragment leaves the screen.
        redPacketUtil.dimissDialog();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the handler may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(MessageEvent event) {
        if (event.getId() == MessageEvent.UPDATE_HEAD_IMG_SUCCESS) {
            // The full URL is the image base URL plus the first message element. It is saved to
            // the UserData singleton even when the avatar view is unbound, so the new avatar
            // persists after the view goes away.
            String imgHeadUrl = BaseCloudApi.SERVLET_URL_IMAGE2 + event.getMessage()[0];
            UserData.getInstance().setHeadImgUrl(imgHeadUrl);
            if (circleImgHead != null) {
                GlideUtil.loadImage(act, imgHeadUrl, R.mipmap.a28, R.mipmap.a28, circleImgHead);
                GlideUtil.loadImage(act, imgHeadUrl, R.mipmap.a28, R.mipmap.a28, circleImgHead);
            }
        }
        // Written only while bound, like the refresh below.
        if (event.getId() == MessageEvent.UPDATE_NICK_SUCCESS && tvNickName != null) {//更新昵称
            tvNickName.setText((String) event.getMessage()[0]);
        }
        // Reloads only the profile views, not the red-packet totals. It is guarded on
        // redPacketUtil because that field stays null until initView runs.
        if (event.getId() == MessageEvent.UPDATE_USER_HOME && redPacketUtil != null && tvRole != null && tvQuicklyShareNum != null) {
            redPacketUtil.requestUserInfo(tvRole, imgRedVip, tvUpgrade, circleImgHead, tvNickName, tvGoldNum, tvSeaNum
                    , tvShareNum, tvStockNum, tvQuicklyShareNum, llStock);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each switch to visible starts a fresh load. A false hint does nothing.
        if (isVisibleToUser) {
            httpDatas();
        }
    }

    @Override
    public void onRefresh() {
        httpDatas();
        // The Handler posts to the looper of the thread that created it, the UI thread here. After
        // 3000 ms it clears a spinner that is still running, for example when httpDatas skipped
        // loading because there was no session.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 3000);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after super.onCreateView lets ButterKnife find the fields in the root view the
        // base class inflated.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound view field is null, which the null checks in the callback
        // and event handler rely on.
        unbinder.unbind();
    }
}
