/*
 * Shows the signed-in user's collected goods as a paged list and opens a goods detail screen when
 * a row is tapped. init creates the collection helper, then sets up the RecyclerView, its adapter
 * and a refresh/load helper. That helper calls back with a page number and page size, and the
 * request goes out with the session id. The response's "data" object is handed back to the helper
 * together with GoodsBean.class. goodsBeanList is the one list shared by the adapter, the helper
 * and the row click listeners, so rows and clicks read the same data.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.image.GlideUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.bean.GoodsRoot;
import com.xp.hyt.ui.four.util.XPCollectionUtil;
import com.xp.hyt.ui.one.act.GoodsDetailAct;
import com.xp.hyt.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollectionAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerview_collect)
    RecyclerView recyclerviewCollect;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * This same instance is given to both the adapter and refreshLoadUtil; assigning a new list
     * here would leave them holding the old one.
     */
    private List<GoodsBean> goodsBeanList = new ArrayList<>();
    private RecyclerAdapter<GoodsBean> adapter;
    private XPCollectionUtil collectionUtil;
    private GoodsRoot goodsRoot;
    private XPRefreshLoadUtil refreshLoadUtil;


    @Override
    protected int layoutResID() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initTitle() {
        setTitle(true,
                getString(R.string.my_collection));
    }

    @Override
    protected void init() {
        collectionUtil = new XPCollectionUtil(this);

        initRecyclerViewData();

    }

    private void requestUserCollecting(int currentPage, int pageSize) {
        collectionUtil.httpUserCollecting(getSessionId(), currentPage, pageSize,
                new XPCollectionUtil.RequestCollectionListCallBack() {
                    @Override
                    public void success(GoodsRoot root, JSONObject obj) {

                        // Only the "data" object of the response is used; the parsed GoodsRoot is
                        // not read, and paging and list updates are left to refreshLoadUtil.
                        refreshLoadUtil.refreshListData(obj.optJSONObject("data"), GoodsBean.class);

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the UMeng share SDK so share flows started from this screen can
        // finish; the activity handles no request code itself.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    private void initRecyclerViewData() {

        LayoutManagerTool.linearLayoutMgr(this, recyclerviewCollect);
        recyclerviewCollect.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter<GoodsBean>(this, R.layout.item_my_collection, goodsBeanList) {
            @Override
            public void convert(ViewHolder holder, GoodsBean goodsBean, int position) {
                holder.setText(R.id.tv_goods_name,goodsBean.getName());
                // Keeps only the part of the creation time before the first space, so a value like
                // "day time" is shown as "day".
                holder.setText(R.id.tv_time,goodsBean.getCreateTime().split(" ")[0]);
                // The image path is appended to the image server prefix, and the a28 drawable is
                // passed for both fallback arguments.
                GlideUtil.loadImage(act,BaseCloudApi.SERVLET_URL_IMAGE2+ goodsBean.getImage()
                ,R.mipmap.a28,R.mipmap.a28, (ImageView) holder.getView(R.id.img_goods));
                // A new listener is made on every bind and captures the row's current position,
                // which is looked up in goodsBeanList only when the row is clicked.
                holder.setOnClickListener(R.id.ll_item_collection, new GoodsItemClickListener(position));
            }
        };
        recyclerviewCollect.setAdapter(adapter);

        refreshLoadUtil = new XPRefreshLoadUtil<GoodsBean>(this, refreshLayout);
        refreshLoadUtil.setRefreshAdapter(goodsBeanList, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                requestUserCollecting(currentPage, pageSize);
                // This runs right after the request is issued, not in its callback, so the refresh
                // or load indicator stops without waiting for the response.
                refreshLoadUtil.stopRefreshLoad();
            }
        });

    }

    class GoodsItemClickListener implements View.OnClickListener {

        int position;

        public GoodsItemClickListener(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_item_collection:

                        // The position is resolved against the list at click time, and the detail
                        // screen receives that item's id and type.
                        GoodsDetailAct.actionStartChoose(act, goodsBeanList.get(position).getId(),
                                goodsBeanList.get(position).getType());


                    break;
            }
        }
    }

    /**
     * 外部方法调用启动
     *
     * @param context
     *            上下文
     */
    public static void actionStart(Context context) {

        // The bundle stays empty because this screen takes no start arguments.
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyCollectionAct.class, bundle);
    }
}
