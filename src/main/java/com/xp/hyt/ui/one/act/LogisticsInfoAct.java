/*
 * Shows tracking details for one shipment number passed in the launch bundle. init builds the list
 * adapter over traceBeans, then requestDatas waits 300 ms and starts a worker thread. The worker
 * first asks KdniaoTrackQueryAPI for the carrier, then for the traces, and stops at the first
 * missing piece. Each result is stored in a field or put in a message and sent to mHandler, so
 * views are only touched on the main thread. The handler shows the carrier and number, the state
 * label, and finally the reversed trace list, whose first row is highlighted.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.KdniaoTrackQueryAPI;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.GiftRecordBean;
import com.xp.hyt.bean.LogisticsInfoBean;
import com.xp.hyt.bean.ShipperBean;
import com.xp.hyt.bean.TraceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogisticsInfoAct extends MyTitleBarActivity {


    @BindView(R.id.tv_logistics_no)
    TextView tvLogisticsNo;
    @BindView(R.id.tv_logistics_state)
    TextView tvLogisticsState;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Message codes the worker sends to mHandler, one for each stage of the lookup, in the order
     * the stages finish.
     */
    private static final int GET_SHIPPER_CODE = 0;
    private static final int SET_LOGISTICS_STATE = 1;
    private static final int GET_LOGISTICS_INFO = 2;

    private String logisticCode;
    private RecyclerAdapter<TraceBean> adapter;
    private ShipperBean shipperBean;
    private List<TraceBean> traceBeans = new ArrayList<>();
    private String state;
    /**
     * Built with the no-argument constructor while the activity is being constructed on the main
     * thread, so it is bound to the main looper and runs all view updates for the worker's
     * results.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SHIPPER_CODE:
                    // shipperBean and logisticCode are set before GET_SHIPPER_CODE is sent, so
                    // both are ready when this runs.
                    tvLogisticsNo.setText(shipperBean.getShipperName() + "单号：" + logisticCode);
                    break;
                case SET_LOGISTICS_STATE:
                    setLogisticsState();
                    break;
                case GET_LOGISTICS_INFO:
                    traceBeans.clear();
                    // msg.obj is the trace list from the worker. It is copied into traceBeans
                    // rather than assigned, because the adapter keeps the traceBeans instance.
                    traceBeans.addAll((List<TraceBean>) msg.obj);
                    refreshRecyclerviewDatas();
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    protected int layoutResID() {
        return R.layout.activity_logistics_info;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.logistics_info));
    }

    @Override
    protected void init() {
        initRecyclerviewDatas();
        requestDatas();
    }

    /**
     * logisticCode stays null when no bundle is given, and requestDatas still passes that null to
     * the API.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            logisticCode = bundle.getString("logisticCode");
        }
    }

    /**
     * 初始化物流信息列表
     */
    private void initRecyclerviewDatas() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the traceBeans list itself, so the handler's clear, addAll and
        // reverse show up after notifyDataSetChanged.
        adapter = new RecyclerAdapter<TraceBean>(this, R.layout.item_logistics_info, traceBeans) {
            @Override
            public void convert(ViewHolder holder, TraceBean traceBean, int position) {
                TextView tvContext = (TextView) holder.getView(R.id.tv_pass_address);
                ImageView imgState = (ImageView) holder.getView(R.id.img_state_one);

                holder.setText(R.id.tv_time, traceBean.getAcceptTime());
                holder.setText(R.id.tv_pass_address, traceBean.getAcceptStation());
                // Row 0 gets the dark text and the b_77 icon, and every later row gets grey text
                // and b_78. After the reverse in refreshRecyclerviewDatas, row 0 holds the last
                // trace the API returned.
                if (position == 0) {
                    tvContext.setTextColor(act.getResources().getColor(R.color.color222222));
                    imgState.setImageResource(R.mipmap.b_77);
                } else {
                    tvContext.setTextColor(act.getResources().getColor(R.color.colorFF8C8C8C));
                    imgState.setImageResource(R.mipmap.b_78);
                }
            }
        };

        recyclerview.setAdapter(adapter);
    }

    /**
     * 请求物流信息
     */
    private void requestDatas() {
        // The Handler is created on the main thread, so the Runnable runs there after 300 ms, and
        // its only job is to start the worker.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    // Both API calls block, so they run on this new thread, and their results
                    // reach the views only through mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                KdniaoTrackQueryAPI api = new KdniaoTrackQueryAPI();
                                shipperBean = api.getShipperCodeByJson(logisticCode);//快递公司编码和名字
                                // If no carrier is found, nothing is sent, so the number, state
                                // and list keep their layout defaults.
                                if (shipperBean == null) {
                                    return;
                                }
                                if (TextUtils.isEmpty(shipperBean.getShipperCode())) {
                                    return;
                                }
                                //发生消息，通知页面显示快递号
                                mHandler.sendEmptyMessage(GET_SHIPPER_CODE);
                                // The carrier code from the first lookup and the shipment number
                                // together select the trace query.
                                String shipperCode = shipperBean.getShipperCode();
                                String result = api.getOrderTracesByJson(shipperCode, logisticCode);
                                // The raw result is parsed into LogisticsInfoBean with Gson. A
                                // null result or an empty state ends the lookup, so the traces are
                                // not shown either.
                                LogisticsInfoBean logisticsInfoBean = GsonUtil.gsonToBean(result, LogisticsInfoBean.class);
                                if (null == logisticsInfoBean) {
                                    return;
                                }
                                if (TextUtils.isEmpty(logisticsInfoBean.getState())) {
                                    return;
                                }
                                // state is written before SET_LOGISTICS_STATE is sent, so
                                // setLogisticsState reads the new value on the main thread.
                                state = logisticsInfoBean.getState();
                                mHandler.sendEmptyMessage(SET_LOGISTICS_STATE);
                                // With no traces, the state label is already set but the list
                                // stays empty.
                                if (logisticsInfoBean.getTraces() == null) {
                                    return;
                                }
                                if (logisticsInfoBean.getTraces().size() == 0) {
                                    return;
                                }
                                // The traces go to the main thread with GET_LOGISTICS_INFO, which
                                // refills the shared list there; the adapter holds this same list
                                // instance, so it is mutated in place, not reassigned.
                                mHandler.obtainMessage(GET_LOGISTICS_INFO, logisticsInfoBean.getTraces()).sendToTarget();

                            } catch (Exception e) {
                                // An exception ends the worker. Messages already sent still get
                                // handled, so the screen can show the carrier without a state or
                                // traces.
                                e.printStackTrace();
                            }

                        }
                    }).start();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);

    }

    /**
     * 设置当前的物流状态
     */
    private void setLogisticsState() {
        // Nothing is shown until the worker has stored a state.
        if (TextUtils.isEmpty(state)) {
            return;
        }
        // Only "2", "3" and "4" have labels. Any other value leaves the state text as it was.
        switch (state) {
            case "2":
                tvLogisticsState.setText("物流状态：在途中");
                break;
            case "3":
                tvLogisticsState.setText("物流状态：已签收");
                break;
            case "4":
                tvLogisticsState.setText("物流状态：问题件");
                break;
            default:
                break;
        }
    }

    /**
     * 刷新列表
     */
    private void refreshRecyclerviewDatas() {
        if (traceBeans == null) {
            return;
        }
        // Reverses in place the order the API returned. For example, traces A, B, C become C, B,
        // A, so C is the highlighted row 0.
        Collections.reverse(traceBeans);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 跳转
     *
     * @param context
     * @param giftRecordBean
     */
    public static void actionStart(Context context, GiftRecordBean giftRecordBean) {
        Bundle bundle = new Bundle();
        // The key "logisticCode" must match the one initData reads.
        bundle.putString("logisticCode", giftRecordBean.getLogisticsNo());
        IntentUtil.intentToActivity(context, LogisticsInfoAct.class, bundle);
    }

    /**
     * 跳转
     *
     * @param context
     * @param logisticCode
     */
    public static void actionStart(Context context, String logisticCode) {
        Bundle bundle = new Bundle();
        bundle.putString("logisticCode", logisticCode);
        IntentUtil.intentToActivity(context, LogisticsInfoAct.class, bundle);
    }

}
