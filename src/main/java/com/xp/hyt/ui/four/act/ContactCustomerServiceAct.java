/*
 * Shows the customer-service screen: a fixed list of hotline tips, links to feedback and common
 * questions, and a title-bar button that opens online chat through ContactCustomerServiceUtil. The
 * title button checks DataConfig.R_CLOUD_TOKEN on each tap, so a token set after the screen opens
 * is picked up without rebuilding it.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.ui.four.util.ContactCustomerServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactCustomerServiceAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private RecyclerAdapter<String> adapter;
    private List<String> tips = new ArrayList<>();
    private ContactCustomerServiceUtil serviceUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_contact_customer_service;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "联系客服", "在线客服");
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token shows the login dialog. serviceUtil is created in init,
                // and this handler reads it only when tapped.
                if (TextUtils.isEmpty(DataConfig.R_CLOUD_TOKEN)) {
                    serviceUtil.showToLoginDialog();
                }
                else {
                    serviceUtil.connectRCloudServer();
                }
            }
        });
    }

    @Override
    protected void init() {
        serviceUtil = new ContactCustomerServiceUtil(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The list holds this one fixed tip; strings added here before setAdapter become extra
        // rows.
        tips.add("快速通道客服热线：0000-12345678");
        LayoutManagerTool.linearLayoutMgr(this, recyclerview, 0, false);
        adapter = new RecyclerAdapter<String>(this, R.layout.item_tip_customer_service, tips) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                // Each tip string goes into the tv_tip view of its row.
                holder.setText(R.id.tv_tip, s);
            }
        };

        recyclerview.setAdapter(adapter);
    }

    public static void actionStart(Context context) {

        // No extras are needed, so an empty Bundle is passed.
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ContactCustomerServiceAct.class, bundle);
    }

    @OnClick({R.id.tv_feed_back, R.id.tv_normal_question})
    public void onViewClicked(View view) {
        // Routes the two links to the actionStart of their screens.
        switch (view.getId()) {
            case R.id.tv_feed_back:
                FeedBackAct.actionStart(this);
                break;
            case R.id.tv_normal_question:
                NormalQuestionAct.actionStart(this);
                break;
            default:
                break;
        }
    }

}
