/*
 * Lists membership upgrade packages fetched from the server and sends the user either to order one
 * or to its introduction page. init creates XPVipUtil and builds the adapter over memberShipBeans,
 * then schedules the request. The request's callback replaces the list and refreshes the adapter.
 * nickName and mobile come from the bundle and are only forwarded to the introduction page.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.ui.three.ConfirmOrderAct;
import com.xp.hyt.ui.two.util.XPVipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: //// ### 升级会员
 */
public class MembershipUpgradeAct extends MyTitleBarActivity {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private RecyclerAdapter<GoodsBean> adapter;
    /**
     * Backing list for the adapter; its contents are replaced on each successful response.
     */
    private List<GoodsBean> memberShipBeans = new ArrayList<>();
    private XPVipUtil vipMealUtil;

    ///# 接收的值
    private String nickName;
    private String mobile;


    @Override
    protected int layoutResID() {
        return R.layout.activity_member_ship_upgrade;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.member_ship_upgrade));
    }

    @Override
    protected void init() {
        vipMealUtil = new XPVipUtil(this);
        initRecyclerviewDatas();
        requestDatas();
    }

    private void requestDatas() {
        // The request is posted to run 300 ms later on the thread that created this Handler. The
        // adapter exists by then, since init calls initRecyclerviewDatas first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vipMealUtil.requestVipMealList(getSessionId(), new XPVipUtil.RequestVipMealListCallback() {
                    @Override
                    public void success(List<GoodsBean> goodsBeans) {
                        // Clear before addAll so repeated responses do not duplicate rows.
                        memberShipBeans.clear();
                        memberShipBeans.addAll(goodsBeans);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

            }
        }, 300);
    }


    private void initRecyclerviewDatas() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        adapter = new RecyclerAdapter<GoodsBean>(this, R.layout.item_member_ship_upgrade, memberShipBeans) {
            @Override
            public void convert(ViewHolder holder, GoodsBean memberShipBean, int position) {
                holder.setText(R.id.tv_desc, memberShipBean.getName());
                // The price is prefixed with the yuan sign after DoubleUtil formatting.
                holder.setText(R.id.tv_price, "¥" + DoubleUtil.toFormatString(memberShipBean.getPrice()));
                if (!TextUtils.isEmpty(memberShipBean.getContent())) {

                    // The first pass removes every tag, so <p>gift</p> becomes gift. With no tags
                    // left, only the tab and carriage-return alternatives of the second pattern
                    // can still match, so plain newlines stay. Only non-empty content is written.
                    holder.setText(R.id.tv_gift, memberShipBean.getContent().replaceAll("</?[^>]+>", "").replaceAll("<a>\\s*|\t|\r|\n</a>", ""));
                }

                holder.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the bean as a partner purchase, then hands it to the order screen
                        // with 1 and TYPE_BUY_NOW. The flag is set on the same object held in
                        // memberShipBeans.
                        memberShipBean.setPartner(true);
                        ConfirmOrderAct.actionStart(act, memberShipBean,1, ConfirmOrderAct.TYPE_BUY_NOW);
                    }
                });

                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping elsewhere on the row opens the introduction for this package and
                        // forwards the received nickName and mobile.
                        UpgradeIntroductionAct.actionStart(act, memberShipBean, nickName, mobile);
                    }
                });

                ImageView iv=(ImageView)holder.getView(R.id.iv_pic);
                // The bean's image path is appended to the image base URL.
                GlideUtil.loadImage(MembershipUpgradeAct.this, BaseCloudApi.SERVLET_URL_IMAGE2+memberShipBean.getImage(),iv);

            }

        };
        recyclerview.setAdapter(adapter);

    }


    /**
     * nickName and mobile prefill the role upgrade form (UpgradeIntroductionAct) opened by a row tap.
     */
    public static void actionStart(Context context, String nickName, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("nickName", nickName);
        bundle.putString("mobile", mobile);
        IntentUtil.intentToActivity(context, MembershipUpgradeAct.class, bundle);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        // Missing keys default to empty strings; with no bundle, both fields stay null.
        if (bundle != null) {

            nickName = bundle.getString("nickName", "");
            mobile = bundle.getString("mobile", "");


        }


    }

}
