/*
 * Shows a paged record list, filtered by date, for one of seven kinds of points or transactions,
 * chosen by the type integer in the launch Bundle. initData reads type and an optional total
 * amount, and initTitle and init use them for the title and the total line. initRecyclerviewDatas
 * builds the adapter and hooks up XPRefreshLoadUtil, so each page load calls
 * requestCommissionsData with the current startTime and endTime. The two date labels open a picker
 * that writes both the label and the matching field. The search button checks that the start date
 * is not after the end date, then reloads the list.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.xp.hyt.bean.CommissionsItemBean;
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
 * 金贝,海贝页面
 */
public class CommissionsAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;

    /**
     * Holds one of the constants below, read from the Bundle. It picks the title, the unit of the
     * total, and the unit on each row, and it is sent with every list request.
     */
    private int type;
    /**
     * Possible values of type. Callers pass them to actionStart, and they are forwarded unchanged
     * to the list request.
     */
    public static final int GOLD = 0;//金贝
    public static final int SEA = 1;//海贝
    public static final int SHARE = 2;//共享
    public static final int QUICKLY_SHARE = 3;//快享
    public static final int EXCHANGE = 4;//兑换
    public static final int APPLY = 5;//申领
    public static final int TRANSFER = 6;//转账

    private RecyclerAdapter<CommissionsItemBean> adapter;
    private List<CommissionsItemBean> commissionsBeans = new ArrayList<>();
    private XPRefreshLoadUtil refreshLoadUtil;

    private XPCommissionsUtil commissionsUtil;
    /**
     * Optional total from the three-argument actionStart. It is null when the two-argument
     * overload launched the screen.
     */
    private String money;
    /**
     * Both dates are kept as yyyy-M-d text and are sent as the filter on every page request.
     */
    private String startTime;
    private String endTime;

    @Override
    protected int layoutResID() {
        return R.layout.activity_commissions;
    }

    @Override
    protected void initTitle() {
        // Any type outside the seven constants leaves the title empty.
        String title = "";
        switch (type) {
            case GOLD:
                title = "金贝明细";
                break;
            case SEA:
                title = "海贝明细";
                break;
            case SHARE:
                title = "共享积分明细";
                break;
            case QUICKLY_SHARE:
                title = "快享积分明细";
                break;
            case EXCHANGE:
                title = "兑换记录";
                break;
            case APPLY:
                title = "申领记录";
                break;
            case TRANSFER:
                title = "转账记录";
                break;
        }
        setTitle(true, title);
    }

    @Override
    protected void init() {
        commissionsUtil = new XPCommissionsUtil(this);
        initRecyclerviewDatas();
        // The total line is written only when money is non-empty. Only GOLD and SEA have a unit,
        // so for any other type the text is set to empty.
        if (!TextUtils.isEmpty(money)) {
            String tip = "";
            switch (type) {
                case GOLD:
                    tip = "总计：" + money + "金贝";
                    break;
                case SEA:
                    tip = "总计：" + money + "海贝";
                    break;
            }
            tvTotalMoney.setText(tip);
        }
    }

    private void initRecyclerviewDatas() {

        Calendar calendar = Calendar.getInstance();
        // The default range starts at the epoch date and ends today.
        startTime = "1970-01-01";
        // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so month index 2
        // and day 5 give a string ending in -3-5, the same form that selectDate and
        // searchBaseOnTime split on '-'.
        endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        LayoutManagerTool.linearLayoutMgr(this, recyclerView);
        adapter = new RecyclerAdapter<CommissionsItemBean>(this, R.layout.item_commissions, commissionsBeans) {
            @Override
            public void convert(ViewHolder holder, CommissionsItemBean commissionsBean, int position) {
                holder.setText(R.id.tv_time, commissionsBean.getCreateTime());
                // EXCHANGE, APPLY and TRANSFER rows get no unit suffix.
                String typeName = "";
                switch (type) {
                    case GOLD:
                        typeName = "金贝";
                        break;
                    case SEA:
                        typeName = "海贝";
                        break;
                    case SHARE:
                        typeName = "积分";
                        break;
                    case QUICKLY_SHARE:
                        typeName = "积分";
                        break;
                }
                TextView tvConsumeCommissions = (TextView) holder.getView(R.id.tv_consume_commissions);
                // Record type 0 is shown with + in black, and any other record type with - in
                // colorC71516. DoubleUtil.toFormatString formats the count.
                tvConsumeCommissions.setText((0 == commissionsBean.getType() ? "+" : "-") + DoubleUtil.toFormatString(commissionsBean.getCount()) + typeName);
                if (0 == commissionsBean.getType()) {
                    tvConsumeCommissions.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tvConsumeCommissions.setTextColor(getResources().getColor(R.color.colorC71516));
                }
                holder.setText(R.id.tv_message, commissionsBean.getName());
            }
        };

        recyclerView.setAdapter(adapter);

        // Paging and refilling commissionsBeans both go through this helper, which is given the
        // list and the adapter below.
        refreshLoadUtil = new XPRefreshLoadUtil(this, refreshLayout);

        refreshLoadUtil.setRefreshAdapter(commissionsBeans, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int numInPage) {
                // Reads the startTime and endTime fields rather than the labels, so a newly picked
                // date applies to the next page or reload.
                requestCommissionsData(currentPage, numInPage, startTime, endTime);
                // Called right after the request starts, not in its callback, so the refresh or
                // load state stops without waiting for the response.
                refreshLoadUtil.stopRefreshLoad();
            }
        });

    }

    private void requestCommissionsData(int currentPage, int numInPage, String beginTime, String endTime) {
        commissionsUtil.requestCommissionsList(getSessionId(),
                type, currentPage, numInPage, beginTime, endTime,
                new XPCommissionsUtil.RequestCommissionsListCallback() {
                    @Override
                    public void success(CommissionsRoot commissionsRoot, JSONObject obj) {
                        // The raw JSON goes to refreshLoadUtil, which parses it into
                        // CommissionsItemBean rows. commissionsRoot is not used here.
                        refreshLoadUtil.refreshListData(obj, CommissionsItemBean.class);
                    }
                });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // getInt returns 0 when type is missing, which means GOLD. money stays null when it is
        // absent.
        type = bundle.getInt("type");
        money = bundle.getString("money");
    }

    public static void actionStart(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IntentUtil.intentToActivity(context, CommissionsAct.class, bundle);
    }

    /**
     * Use this overload for GOLD or SEA so that the total line is shown.
     */
    public static void actionStart(Context context, int type, String money) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("money", money);
        IntentUtil.intentToActivity(context, CommissionsAct.class, bundle);
    }

    /**
     * 以文本框中的日期(yyyy-M-d)作为初始时间弹出时间选择器
     */
    private void selectDate(TextView tvTime, TimePickerUtil.TimePickerSelectListener selectListener) {
        // Starts from the current date, so text that does not split into exactly three parts, such
        // as an empty label, opens the picker at today.
        Calendar calendar = Calendar.getInstance();
        String[] date = tvTime.getText().toString().split("-");
        if (3 == date.length) {
            calendar.set(Calendar.YEAR, Integer.valueOf(date[0]));
            // Turns the 1-based month in the text back into Calendar's 0-based month. Each part
            // must parse as an integer.
            calendar.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
        }
        // The chosen date comes back through selectListener.
        commissionsUtil.selectTime(calendar.getTime(), selectListener);
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                selectDate(tvStartTime, new TimePickerUtil.TimePickerSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, String strDate, View v) {
                        // The label and the field are updated together. The list is not reloaded
                        // until the search button is pressed.
                        tvStartTime.setText(strDate);
                        startTime = strDate;
                    }
                });
                break;
            case R.id.tv_end_time:
                selectDate(tvEndTime, new TimePickerUtil.TimePickerSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, String strDate, View v) {
                        tvEndTime.setText(strDate);
                        endTime = strDate;
                    }
                });
                break;
            case R.id.tv_search:
                searchBaseOnTime();
                break;
        }
    }

    private void searchBaseOnTime() {

        // If NullUtil.checkNull reports a missing value, only a toast is shown and nothing is
        // parsed.
        if (NullUtil.checkNull(startTime, endTime)) {
            showToast("请选择开始时间或者结束时间再搜索");
        } else {
            // Dates are compared as numbers, part by part, because the text is not zero-padded. A
            // start month of 10 against an end month of 9 in the same year is rejected, whereas
            // comparing the text "10" with "9" would put them in the opposite order.
            String[] startStrs = startTime.split("-");
            String[] endStrs = endTime.split("-");
            int startYear = Integer.valueOf(startStrs[0]);
            int endYear = Integer.valueOf(endStrs[0]);
            int startMonth = Integer.valueOf(startStrs[1]);
            int endMonth = Integer.valueOf(endStrs[1]);
            int startDay = Integer.valueOf(startStrs[2]);
            int endDay = Integer.valueOf(endStrs[2]);

            if (startYear > endYear) {
                showToast("开始时间不能大于结束时间，请重新选择");
                return;
            }

            if (startYear == endYear && startMonth > endMonth) {
                showToast("开始时间不能大于结束时间，请重新选择");
                return;
            }

            // Equal dates pass this check, so a one-day range is allowed.
            if (startYear == endYear && startMonth == endMonth && startDay > endDay) {
                showToast("开始时间不能大于结束时间，请重新选择");
                return;
            }

            if (refreshLoadUtil != null) {
                // The reloaded list is requested with whatever startTime and endTime the pickers
                // last set.
                refreshLoadUtil.reloadListData();
            }

        }

    }

}
