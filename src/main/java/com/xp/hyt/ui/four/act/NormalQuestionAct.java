/*
 * Shows a paged list of question and answer pairs with pull-to-refresh and load-more. init builds
 * the request helper first and then the list, whose refresh helper calls back with a page number
 * and size. Each callback sends a question-list request and stops the refresh indicator at once,
 * without waiting for the reply. On success, the reply's "data" object goes back to the refresh
 * helper, which shares one list and adapter with the screen.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.QuestionBean;
import com.xp.hyt.bean.QuestionRoot;
import com.xp.hyt.ui.four.util.NormalQuestionUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 常见问题
 */
public class NormalQuestionAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * This one instance is passed to both the adapter and the refresh helper, so both work on the
     * same rows; reassigning the field would leave them holding different lists.
     */
    private List<QuestionBean> list = new ArrayList<>();
    private RecyclerAdapter<QuestionBean> adapter;

    private NormalQuestionUtil normalQuestionUtil;
    private XPRefreshLoadUtil xpRefreshLoadUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_normal_question;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "常见问题");
    }

    @Override
    protected void init() {
        // Created before the list is set up, so it already exists when any refresh callback calls
        // requestNormalQuestionList.
        normalQuestionUtil = new NormalQuestionUtil(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerView);
        // A 10dp padding on both sides, converted to pixels for the current screen density.
        LayoutManagerTool.setPadding(PixelsTools.dip2Px(this, 10), PixelsTools.dip2Px(this, 10), recyclerView);
        adapter = new RecyclerAdapter<QuestionBean>(this, R.layout.item_normal_question, list) {
            @Override
            public void convert(ViewHolder holder, QuestionBean questionBean, int position) {
                holder.setText(R.id.tv_normal_question, questionBean.getQuestion());
                holder.setText(R.id.tv_normal_answer, questionBean.getAnswer());
            }
        };
        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil = new XPRefreshLoadUtil<QuestionBean>(this, refreshLayout);
        xpRefreshLoadUtil.setRefreshAdapter(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestNormalQuestionList(currentPage, pageSize);
                // Runs right after the request is sent, not in its success callback, so the
                // spinner stops before the page has arrived.
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    private void requestNormalQuestionList(int currentPage, int pageSize) {
        normalQuestionUtil.requestNormalQuestionList(getSessionId(), currentPage, pageSize, new NormalQuestionUtil.RequestNormalQuestionListCallback() {
            @Override
            public void success(QuestionRoot data, JSONObject jsonObject) {
                // Only the nested "data" object is passed on; optJSONObject yields null when the
                // reply has no such object.
                xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), QuestionBean.class);
            }
        });
    }

    /**
     * Opens the screen with an empty bundle, because the screen needs no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, NormalQuestionAct.class, bundle);
    }
}
