/*
 * Shows the user's exchange records for a chosen date range as a paged list. init creates the
 * commission helper, then sets the default range and wires the adapter to XPRefreshLoadUtil, whose
 * page callback calls requestCommissionsData with the current startTime and endTime fields. The
 * date pickers write those fields. The search button checks that the start is not after the end
 * before asking the paging helper to reload. Each response JSON is handed back to that helper,
 * which was given exchangeRecords and the adapter.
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
import com.xp.hyt.bean.CommissionsRoot;
import com.xp.hyt.bean.ExchangeItemBean;
import com.xp.hyt.ui.two.util.XPCommissionsUtil;
import com.xp.hyt.utils.TimePickerUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: ### 兑换记录
 */
public class ExchangeListAct extends MyTitleBarActivity {


    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RecyclerAdapter<ExchangeItemBean> adapter;
    /**
     * Backing list for the adapter. It is never changed directly in this class; it is handed to
     * both the adapter and refreshLoadUtil in setRefreshAdapter.
     */
    private List<ExchangeItemBean> exchangeRecords = new ArrayList<>();
    ///### 佣金记录
    private XPCommissionsUtil commissionsUtil;
    /// ### 分页查询记录
    private XPRefreshLoadUtil refreshLoadUtil;
    /// ### 默认是1970-01-01  获取当前的 年 月
    private String startTime;
    private String endTime;


    @Override
    protected int layoutResID() {
        return R.layout.activity_exchange_list;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "兑换记录");
    }

    @Override
    protected void init() {
        // Created first because the page callback registered in initRecyclerviewDatas, and
        // selectDate, both call it.
        commissionsUtil = new XPCommissionsUtil(this);
        initRecyclerviewDatas();

    }


    private void initRecyclerviewDatas() {
        Calendar calendar = Calendar.getInstance();
        startTime = "1970-01-01";
        // Calendar months are zero-based, hence the +1. Parts are not zero-padded, so month index
        // 2 and day 7 give year-3-7, which still splits into three numeric parts for
        // searchBaseOnTime and selectDate.
        endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        LayoutManagerTool.linearLayoutMgr(this, recyclerView);
        // Each row reuses the item_commissions layout to show the creation time, a state label in
        // black and the exchanged amount.
        adapter = new RecyclerAdapter<ExchangeItemBean>(this, R.layout.item_commissions, exchangeRecords) {
            @Override
            public void convert(ViewHolder holder, ExchangeItemBean exchangeItemBean, int position) {
                holder.setText(R.id.tv_time, exchangeItemBean.getCreateTime());
                TextView tvConsumeCommissions = (TextView) holder.getView(R.id.tv_consume_commissions);
                String state = "待审核";
                // State 0 is pending review, 1 exchanged and 2 rejected; any other value keeps the
                // pending label set just above.
                switch (exchangeItemBean.getState()) {
                    case 0:
                        state = "待审核";
                        break;
                    case 1:
                        state = "已兑换";
                        break;
                    case 2:
                        state = "已拒绝";
                        break;

                }
                tvConsumeCommissions.setText(state);
                tvConsumeCommissions.setTextColor(getResources().getColor(R.color.black));
                // The amount is formatted by DoubleUtil and wrapped in the exchange wording with
                // the 金贝 unit.
                holder.setText(R.id.tv_message, "兑换" + DoubleUtil.toFormatString(exchangeItemBean.getJb()) + "金贝");
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLoadUtil = new XPRefreshLoadUtil<>(this, refreshLayout);
        // Registers the list, the adapter and the page callback. The helper supplies the page
        // number and size, while the date range is read from the fields at call time, so a picker
        // change applies to the next page or reload.
        refreshLoadUtil.setRefreshAdapter(exchangeRecords, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestCommissionsData(currentPage, pageSize, startTime, endTime);
                // The refresh or load indicator is stopped right after the request is issued, not
                // when the response arrives.
                refreshLoadUtil.stopRefreshLoad();
            }
        });
    }


    /**
     * Requests the EXCHANGE record type from the commission list API. Only the success path is
     * handled here, and the raw JSON goes to refreshLoadUtil to be parsed as ExchangeItemBean
     * rows.
     */
    private void requestCommissionsData(int currentPage, int pageSize, String startTime, String endTime) {
        commissionsUtil.requestCommissionsList(getSessionId(), CommissionsAct.EXCHANGE, currentPage, pageSize, startTime, endTime, new XPCommissionsUtil.RequestCommissionsListCallback() {
            @Override
            public void success(CommissionsRoot commissionsRoot, JSONObject jsonObject) {

                refreshLoadUtil.refreshListData(jsonObject, ExchangeItemBean.class);

            }
        });
    }

    /**
     * Opens the screen with an empty bundle, so the range starts from the defaults each time.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();

        IntentUtil.intentToActivity(context, ExchangeListAct.class, bundle);
    }

    /**
     * Opens the date picker preset to the date already shown in tvTime; the chosen value comes
     * back through selectListener.
     */
    private void selectDate(TextView tvTime, TimePickerUtil.TimePickerSelectListener selectListener) {
        Calendar calendar = Calendar.getInstance();
        String timeStr = tvTime.getText().toString();
        String[] date = timeStr.split("-");
        // Text in year-month-day form is parsed back; because Calendar months are zero-based,
        // month 5 becomes index 4.
        if (3 == date.length) {
            calendar.set(Calendar.YEAR, Integer.valueOf(date[0]));
            calendar.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
            calendar.set(Calendar.DATE, Integer.valueOf(date[2]));

        } else {


            // Otherwise each field is set to its current value, so the picker opens on today.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_WEEK, calendar.get(Calendar.DAY_OF_WEEK));
        }

        commissionsUtil.selectTime(calendar.getTime(), selectListener);
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                // Picking a date only updates the label and the field; the list reloads on search.
                this.selectDate(tvStartTime, new TimePickerUtil.TimePickerSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, String strDate, View v) {
                        tvStartTime.setText(strDate);
                        startTime = strDate;
                    }
                });
                break;
            case R.id.tv_end_time:
                this.selectDate(tvEndTime, new TimePickerUtil.TimePickerSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, String strDate, View v) {
                        tvEndTime.setText(strDate);
                        endTime = strDate;
                    }
                });
                break;
            case R.id.tv_search:
                this.searchBaseOnTime();
                break;
        }
    }

    /// ### 查询
    private void searchBaseOnTime() {
        // Both ends must be present before any comparison is made.
        if (NullUtil.checkNull(startTime, endTime)) {
            this.showToast("请选择开始时间或者结束时间再搜索");
            return;
        }
        // Each string must split into at least three numeric parts, as the defaults built in
        // initRecyclerviewDatas do.
        String[] startStrs = startTime.split("-");
        String[] endStrs = endTime.split("-");
        int startYear = Integer.valueOf(startStrs[0]);
        int endYear = Integer.valueOf(endStrs[0]);
        int startMonth = Integer.valueOf(startStrs[1]);
        int endMonth = Integer.valueOf(endStrs[1]);
        int startDay = Integer.valueOf(startStrs[2]);
        int endDay = Integer.valueOf(endStrs[2]);
        // Compares year, then month, then day. For example, a start day of 10 against an end day
        // of 3 in the same year and month is rejected by the third check, while equal dates pass
        // all three.
        if (startYear > endYear) {
            /// ### 开始时间不能大于结束时间，请重新选择
            this.showToast("开始时间不能大于结束时间，请重新选择");
            return;
        }
        if (startYear == endYear && startMonth > endMonth) {


            /// ### 开始时间不能大于结束时间，请重新选择
            this.showToast("开始时间不能大于结束时间，请重新选择");
            return;

        }
        if (startYear == endYear && startMonth == endMonth && startDay > endDay) {
            /// ### 开始时间不能大于结束时间，请重新选择
            this.showToast("开始时间不能大于结束时间，请重新选择");
            return;
        }
        // Asks the paging helper to reload; its page callback reads the updated startTime and
        // endTime.
        if (refreshLoadUtil != null) {
            refreshLoadUtil.reloadListData();
        }
    }
}
