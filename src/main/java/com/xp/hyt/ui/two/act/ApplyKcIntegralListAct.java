/*
 * Shows the user's claim records as a paged, refreshable list that can be filtered by a start and
 * end date. init creates the commissions helper, then binds an adapter and a refresh helper to the
 * same applyRecords list. For each page it needs, the refresh helper calls httpListRecord, which
 * requests APPLY-type records between startTime and endTime and hands the JSON reply back to the
 * helper. The two date views open a picker that rewrites those fields, and the search view checks
 * that start is not after end before reloading from the first page.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.ApplyKcIntegralItemBean;
import com.xp.hyt.bean.CommissionsRoot;
import com.xp.hyt.ui.two.util.XPCommissionsUtil;
import com.xp.hyt.utils.TimePickerUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 申领记录
 */
public class ApplyKcIntegralListAct extends MyTitleBarActivity {

    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in init before the list is set up, and used both for the list requests and for
     * showing the date picker, so every other method needs init to have run first.
     */
    private XPCommissionsUtil commissionsUtil;
    private List<ApplyKcIntegralItemBean> applyRecords = new ArrayList<>();
    private RecyclerAdapter<ApplyKcIntegralItemBean> adapter;
    /**
     * Both are later split on "-" into year, month and day, so each must hold three dash-separated
     * numbers; they are read afresh each time a page is requested.
     */
    private String startTime, endTime;
    private XPRefreshLoadUtil refreshLoadUtil;


    @Override
    protected int layoutResID() {
        return R.layout.activity_apply_kc_integral_list;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "申领记录");
    }

    @Override
    protected void init() {
        commissionsUtil = new XPCommissionsUtil(this);

        initRecyclerviewDatas();
    }

    private void initRecyclerviewDatas() {
        Calendar calendar = Calendar.getInstance();
        // The default range runs from this fixed start to today, so an unfiltered first load
        // covers all records up to now.
        startTime = "1970-01-01";
        // Calendar.MONTH is zero-based, hence the +1, and no part is zero-padded: month index 2
        // and day 5 give a "...-3-5" suffix.
        endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        LayoutManagerTool.linearLayoutMgr(this, recyclerView);
        // The adapter and the refresh helper share applyRecords. Items the helper puts into
        // that list are what this adapter shows.
        adapter = new RecyclerAdapter<ApplyKcIntegralItemBean>(this, R.layout.item_commissions, applyRecords) {
            @Override
            public void convert(ViewHolder holder, ApplyKcIntegralItemBean applyKcIntegralItemBean, int position) {
                holder.setText(R.id.tv_time, applyKcIntegralItemBean.getCreateTime());
                TextView tvConsumeCommissions = holder.getView(R.id.tv_consume_commissions);
                // A state other than 0, 1 or 2 falls through the switch and keeps this initial
                // text.
                String state = "未支付";
                switch (applyKcIntegralItemBean.getState()) {
                    case 0:
                        state = "未支付";
                        break;
                    case 1:
                        state = "平台审核中";
                        break;
                    case 2:
                        state = "已到账";
                        break;
                }
                tvConsumeCommissions.setText(state);
                // Set on every bind, so a reused row view always ends up black whatever colour it
                // held before.
                tvConsumeCommissions.setTextColor(getResources().getColor(R.color.black));
                // The claimed points are formatted with DoubleUtil and wrapped as "申领…分".
                holder.setText(R.id.tv_message, "申领"+ DoubleUtil.toFormatString(applyKcIntegralItemBean.getKcIntegral()) +"分");
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        refreshLoadUtil.setRefreshAdapter(applyRecords, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                // The current startTime and endTime are passed on each call, so a reload after a
                // picker change uses the new range.
                requestCommissionsData(currentPage, pageSize, startTime, endTime);
                // Called right after the request is sent, not from its success callback.
                refreshLoadUtil.stopRefreshLoad();
            }
        });
    }


    /**
     * Only a success callback is supplied here, and the whole response object, not a "data" child,
     * is passed to refreshListData.
     */
    private void requestCommissionsData(int currentPage, int pageSize, String startTime, String endTime) {
        commissionsUtil.requestCommissionsList(getSessionId(), CommissionsAct.APPLY, currentPage, pageSize, startTime, endTime, new XPCommissionsUtil.RequestCommissionsListCallback() {
            @Override
            public void success(CommissionsRoot root, JSONObject obj) {
                refreshLoadUtil.refreshListData(obj, ApplyKcIntegralItemBean.class);
            }
        });
    }


    /**
     * Starts this screen with an empty Bundle, since it takes no arguments.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ApplyKcIntegralListAct.class, bundle);
    }

    /**
     * 显示时间选择器
     *
     * @param tvTime          文本控件
     * @param selectListener 文本内容监听器
     */
    private void selectDate(final TextView tvTime, TimePickerUtil.TimePickerSelectListener selectListener) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the date already shown in the view when that text splits into
        // exactly three parts. A part that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        String[] date = tvTime.getText().toString().split("-");
        if (3 == date.length) {
            calendar.set(Calendar.YEAR, Integer.valueOf(date[0]));
            // The displayed month is one-based, while Calendar.MONTH counts from zero.
            calendar.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
        } else {
            // Each field is set to its own current value, so the picker opens at today's date.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_WEEK, calendar.get(Calendar.DAY_OF_WEEK));
        }
        commissionsUtil.selectTime(calendar.getTime(), selectListener);
    }


    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                selectDate(tvStartTime, new TimePickerUtil.TimePickerSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, String time, View v) {
                        // The view and the field are updated together. searchBaseOnTime and later
                        // page requests read only the field.
                        tvStartTime.setText(time);
                        startTime = time;
                    }
                });
                break;
            case R.id.tv_end_time:
                selectDate(tvEndTime, new TimePickerUtil.TimePickerSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, String time, View v) {
                        tvEndTime.setText(time);
                        endTime = time;
                    }
                });
                break;
            case R.id.tv_search:
                searchBaseOnTime();
                break;
        }
    }

    /**
     * 根据时间重新加载记录
     */
    private void searchBaseOnTime() {
        // NullUtil.checkNull on both values decides whether to warn instead of searching.
        if (NullUtil.checkNull(startTime, endTime)) {
            showToast("请选择开始时间或者结束时间再搜索");
        } else {
            String[] startStrs = startTime.split("-");
            String[] endStrs = endTime.split("-");
            int startYear = Integer.valueOf(startStrs[0]);
            int endYear = Integer.valueOf(endStrs[0]);
            int startMonth = Integer.valueOf(startStrs[1]);
            int endMonth = Integer.valueOf(endStrs[1]);
            int startDay = Integer.valueOf(startStrs[2]);
            int endDay = Integer.valueOf(endStrs[2]);

            // Dates are compared field by field, from year to month to day. In the same year,
            // start month 3 day 1 against end month 2 day 20 is rejected at the month check even
            // though 1 < 20. Equal dates pass.
            if (startYear > endYear) {
                showToast("开始时间不能大于结束时间，请重新选择");
            } else if (startYear == endYear && startMonth > endMonth) {
                showToast("开始时间不能大于结束时间，请重新选择");
            } else if (startYear == endYear && startMonth == endMonth && startDay > endDay) {
                showToast("开始时间不能大于结束时间，请重新选择");
            } else {
                // reloadListData restarts paging, so httpListRecord runs again with the updated
                // startTime and endTime.
                if (refreshLoadUtil != null) {
                    refreshLoadUtil.reloadListData();
                }
            }
        }
    }
}
