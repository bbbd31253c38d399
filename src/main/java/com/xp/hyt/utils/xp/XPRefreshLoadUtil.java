/*
 * Pages a list shown in a SmartRefreshLayout through a request callback supplied by the caller.
 * setRefreshAdapter wires pull-to-refresh to a reload of page 1 and load-more to the next page,
 * then starts the first load. The caller answers each httpListRecord by passing the reply to
 * refreshListData and then calling stopRefreshLoad. currentPage is the only paging state; both
 * gestures share it, and each reply updates it.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;

import org.json.JSONObject;

import java.util.List;

/**
 * Pages a list through a SmartRefreshLayout: pull to reload page 1, scroll to the end for the next page.
 * Pages start at 1; the reply's page object fills the shared list.
 */
public class XPRefreshLoadUtil<T> {
    public static final int PAGE_SIZE = 10;
    private SmartRefreshLayout refreshLayout;
    private List<T> list;
    private RecyclerAdapter<T> adapter;
    private RefreshLoadCallBack callBack;
    private int currentPage = 1;

    public XPRefreshLoadUtil(Context context, SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setRefreshAdapter(List<T> list, RecyclerAdapter<T> adapter, RefreshLoadCallBack callBack) {
        this.list = list;
        this.adapter = adapter;
        this.callBack = callBack;
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reloadListData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                currentPage++;
                XPRefreshLoadUtil.this.callBack.httpListRecord(currentPage, PAGE_SIZE);
            }
        });
        // The first request is sent at once, so the callback fires before this method returns.
        reloadListData();
    }

    public void reloadListData() {
        currentPage = 1;
        callBack.httpListRecord(currentPage, PAGE_SIZE);
    }

    public void refreshListData(JSONObject pageData, Class<T> clazz) {
        List<T> page = pageData == null ? null : GsonUtil.gsonToList(pageData.optJSONArray("list"), clazz);
        if (pageData != null) {
            // The server's page number wins over the local count; a reply without one keeps
            // currentPage.
            currentPage = pageData.optInt("pageNumber", currentPage);
        }
        // Page 1 replaces the list contents; later pages append to it.
        if (currentPage == 1) {
            list.clear();
        }
        if (page != null) {
            list.addAll(page);
        }
        adapter.notifyDataSetChanged();
        // Load-more stays on only for a full page that is not marked lastPage: 7 rows with
        // PAGE_SIZE 10 ends paging. pageData is non-null whenever page is, so this line can read
        // it.
        boolean last = page == null || page.size() < PAGE_SIZE || pageData.optBoolean("lastPage");
        refreshLayout.setEnableLoadmore(!last);
    }

    public void stopRefreshLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    public interface RefreshLoadCallBack {
        void httpListRecord(int currentPage, int pageSize);
    }
}
