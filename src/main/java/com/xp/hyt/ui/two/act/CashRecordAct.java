/*
 * Shows the user's withdrawal records as a paged, refreshable list with an empty-state image. init
 * creates XPCashRecordUtil and then binds an adapter and a refresh helper to the same
 * cashRecordBeans list. The refresh helper calls httpListRecord for each page, which requests that
 * page and passes the reply's "data" object back to the helper. After each reply the empty image
 * is shown or hidden according to the list's contents.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.CashRecordBean;
import com.xp.hyt.bean.CashRecordRoot;
import com.xp.hyt.ui.two.util.XPCashRecordUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现记录
 */
public class CashRecordAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;

    /**
     * Shared by the adapter and the refresh helper: the rows the helper puts here are the ones the
     * adapter draws.
     */
    private List<CashRecordBean> cashRecordBeans = new ArrayList<>();
    private RecyclerAdapter<CashRecordBean> adapter;
    private XPCashRecordUtil cashRecordUtil;
    private XPRefreshLoadUtil xpRefreshLoadUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_cash_record;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.cash_record));
    }

    @Override
    protected void init() {
        cashRecordUtil = new XPCashRecordUtil(this);
        initRecyclerviewDatas();
    }

    /**
     * 初始化提现记录列表
     */
    private void initRecyclerviewDatas() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerView);
        adapter = new RecyclerAdapter<CashRecordBean>(this, R.layout.item_cash_record, cashRecordBeans) {
            @Override
            public void convert(ViewHolder holder, CashRecordBean cashRecordBean, int position) {
                holder.setText(R.id.tv_cash_time, cashRecordBean.getCreateTime());
                // State 0 shows as in progress, 1 as success, and any other value as failed. The
                // amount is formatted the same way in all three branches.
                if (cashRecordBean.getState() == 0) {
                    holder.setText(R.id.tv_cash_result, "提现中");
                    holder.setText(R.id.tv_money, DoubleUtil.toFormatString(cashRecordBean.getMoney()));
                } else if (cashRecordBean.getState() == 1) {
                    holder.setText(R.id.tv_cash_result, "提现成功");
                    holder.setText(R.id.tv_money, DoubleUtil.toFormatString(cashRecordBean.getMoney()));
                } else {
                    holder.setText(R.id.tv_cash_result, "提现失败");
                    holder.setText(R.id.tv_money, DoubleUtil.toFormatString(cashRecordBean.getMoney()));
                }
            }
        };
        recyclerView.setAdapter(adapter);

        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        xpRefreshLoadUtil.setRefreshAdapter(cashRecordBeans, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestCashRecordList(currentPage, pageSize);
                // Runs right after the request is sent, before any reply is handled.
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    /**
     * 请求提现记录的数据
     *
     * @param currentPage 当前页
     * @param pageSize    页面的项目数
     */
    private void requestCashRecordList(int currentPage, int pageSize) {
        cashRecordUtil.requestCashRecordList(getSessionId(), currentPage, pageSize, new XPCashRecordUtil.RequestCashRecordCallback() {
            @Override
            public void success(JSONObject obj, CashRecordRoot cashRecordRoot) {
                // Only the "data" child of the reply goes to the helper; optJSONObject yields null
                // when that key is missing.
                xpRefreshLoadUtil.refreshListData(obj.optJSONObject("data"), CashRecordBean.class);
                // Checked after refreshListData, so it reflects the list once this page has been
                // applied. An empty list shows the image.
                imgEmpty.setVisibility(cashRecordBeans.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Starts this screen with an empty Bundle, since it takes no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, CashRecordAct.class, bundle);
    }
}
