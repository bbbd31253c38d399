/*
 * Paged list of notices for the logged-in user. init creates the notice helper and then
 * initRefresh, which binds the adapter to listData and gives XPRefreshLoadUtil that same list,
 * that adapter and a callback. When the refresh util asks for a page, requestMessageList either
 * asks the user to log in or fetches that page. The page's "data" object goes back to the refresh
 * util, and an unread-message event is posted. Tapping a row opens MessageInfoAct with that row's
 * bean.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.MessageCenterBean;
import com.xp.hyt.ui.one.util.XPMessageCenterUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 消息中心
 *
 * @ClassName:MessageCenterAct
 */

public class MessageCenterAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * listData is shared by the adapter and XPRefreshLoadUtil, so it must stay the same instance.
     */
    private RecyclerAdapter<MessageCenterBean> adapter;
    private List<MessageCenterBean> listData = new ArrayList<>();
    private XPMessageCenterUtil messageCenterUtil;
    private XPRefreshLoadUtil xpRefreshLoadUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "消息中心");
    }

    @Override
    protected void init() {
        messageCenterUtil = new XPMessageCenterUtil(this);
        initRefresh();
    }

    private void initRefresh() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerView);
        adapter = new RecyclerAdapter<MessageCenterBean>(this, R.layout.item_message_center, listData) {
            @Override
            public void convert(ViewHolder holder, final MessageCenterBean messageCenterBean, int position) {
                // An empty or null title is shown as "活动消息".
                holder.setText(R.id.tv_content, TextUtils.isEmpty(messageCenterBean.getTitle()) ? "活动消息" : messageCenterBean.getTitle());
                holder.setText(R.id.tv_time, messageCenterBean.getUpdateTime());
                // The listener is set again on every bind, so a recycled row opens the bean it
                // currently shows.
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageInfoAct.actionStart(MessageCenterAct.this, messageCenterBean);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        xpRefreshLoadUtil = new XPRefreshLoadUtil(this, refreshLayout);
        xpRefreshLoadUtil.setRefreshAdapter(listData, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int page, int size) {
                // Page number and size come from XPRefreshLoadUtil. The refresh or load indicator
                // is stopped as soon as the request is issued, without waiting for the response.
                requestMessageList(page, size);
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MessageCenterAct.class, bundle);
    }

    /**
     * 请求消息中心列表
     */
    private void requestMessageList(int pageNumber, int pageSize) {
        // Without a session id, no request is made and only the login dialog is shown.
        if (TextUtils.isEmpty(UserData.getInstance().getSessionId())) {
            messageCenterUtil.showToLoginDialog();
        } else {
            messageCenterUtil.requestNoticeList(getSessionId(), pageNumber, pageSize, new XPMessageCenterUtil.RequsetNoticeListCallback() {
                @Override
                public void success(JSONObject obj) {

                    // optJSONObject gives null when the response has no "data" object. That null
                    // is passed on unchanged with the bean class used to parse the rows.
                    xpRefreshLoadUtil.refreshListData(obj.optJSONObject("data"), MessageCenterBean.class);
                    // After each successful page, EventBus subscribers get UPDATE_UNREAD_MESSAGE.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_UNREAD_MESSAGE));
                }

            });
        }

    }
}
