package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.x (not served here). Pull-to-refresh is handed on to the
 * support library's SwipeRefreshLayout; load-more fires when the child RecyclerView shows its end,
 * after a scroll or a layout.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // SwipeRefreshLayout has a nested OnRefreshListener of its own, hence the full name.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // At the end of the list, also of one that fits the screen (laid out anew, dy 0).
                        if (!recyclerView.canScrollVertically(1)) {
                            loadmore();
                        }
                    }
                });
            }
        }
    }

    private void loadmore() {
        if (enableLoadmore && !loading && !isRefreshing() && loadmoreListener != null) {
            loading = true;
            loadmoreListener.onLoadmore(this);
        }
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        setEnabled(enable);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }
}
