/*
 * Shows the user's gift claim records as a paged, pull-to-refresh list. init builds the sign-in
 * helper and then the list. The adapter and XPRefreshLoadUtil share the giftRecords list, so each
 * page request goes through httpGiftHistory, and refreshListData fills that list from the
 * response's data object. An empty first page swaps the list for the empty image, and each record
 * with a state other than 0 offers a link to its logistics page.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.GiftRecordBean;
import com.xp.hyt.bean.GiftRecordRoot;
import com.xp.hyt.ui.one.util.XPSignInUtil;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
* 领取记录
*
* */
public class GiftRecordAct extends MyTitleBarActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_empty)
    ImageView imgEmpty;

    /**
     * Handed to both the adapter and refreshLoadUtil, and read by position in the logistics click
     * handler.
     */
    private List<GiftRecordBean> giftRecords = new ArrayList<GiftRecordBean>();
    private XPRefreshLoadUtil refreshLoadUtil;
    private RecyclerAdapter<GiftRecordBean> adapter;

    private XPSignInUtil signInUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_gift_record;
    }

    @Override
    protected void initTitle() {
        setTitle(true, getString(R.string.get_gift_record));
    }


    @Override
    protected void init() {

        // httpGiftHistory calls through signInUtil, so it is built before the list and its refresh
        // helper are set up.
        signInUtil = new XPSignInUtil(this);
        initRecyclerviewDatas();
    }

    private void initRecyclerviewDatas(){

        LayoutManagerTool.linearLayoutMgr(this, recyclerView);
        adapter = new RecyclerAdapter<GiftRecordBean>(this, R.layout.item_gift_record, giftRecords) {
            @Override
            public void convert(ViewHolder holder, final GiftRecordBean giftRecordBean, final int position) {
                holder.setText(R.id.tv_time, giftRecordBean.getCreateTime());
                holder.setText(R.id.tv_get_number,"领取" + giftRecordBean.getNum() + "片面膜");
                // State 2 reads as signed for, 1 as in delivery, and any other value as awaiting
                // shipment; for example, a state of 5 shows awaiting shipment.
                holder.setText(R.id.tv_state,2== giftRecordBean.getState() ?"已签收": 1 == giftRecordBean.getState() ? "配送中" : "待发货");

                TextView tvLookLogistics = (TextView) holder.getView(R.id.tv_look_logistics);
                // Both branches set visibility because row views are reused: without the else
                // branch, a recycled row from a shipped record would keep a visible logistics link
                // when bound to a state 0 record.
                if(giftRecordBean.getState() == 0){ //待发货
                    tvLookLogistics.setVisibility(View.GONE);
                }else {
                    tvLookLogistics.setVisibility(View.VISIBLE);
                    tvLookLogistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured when the row is bound, so the click opens the
                            // record at that index in giftRecords.
                            LogisticsInfoAct.actionStart(act, giftRecords.get(position));
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);

        refreshLoadUtil = new XPRefreshLoadUtil<GiftRecordBean>(this, refreshLayout);
        // The callback receives the page number and page size chosen by refreshLoadUtil and
        // forwards them to the gift history request.
        refreshLoadUtil.setRefreshAdapter(giftRecords, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                httpGiftHistory(currentPage,pageSize);
                refreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    private void httpGiftHistory(int currentPage,int pageSize) {

        signInUtil.requestGiftHistory(getSessionId(), currentPage,pageSize, new XPSignInUtil.RequestGiftHistoryCallback() {
            @Override
            public void success(JSONObject obj, GiftRecordRoot root) {
                // An empty first page hides the whole refresh layout, and the empty image takes its
                // place.
                if(currentPage == 1 && (root.getList() == null || root.getList().size() == 0)){
                    refreshLayout.setVisibility(View.GONE);
                    imgEmpty.setVisibility(View.VISIBLE);
                }else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    imgEmpty.setVisibility(View.GONE);
                }

                // Runs for empty pages too, so refreshLoadUtil still gets the data object for that
                // page.
                refreshLoadUtil.refreshListData(obj.optJSONObject("data"), GiftRecordBean.class);
            }
        });
    }




    /**
     * Starts this screen with an empty bundle; it takes no arguments.
     */
    public static void actionStart(Context context){
        IntentUtil.intentToActivity(context,GiftRecordAct.class,new Bundle());
    }


}
