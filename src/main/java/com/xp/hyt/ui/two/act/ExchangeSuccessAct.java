/*
 * Shows a confirmation page after an exchange, listing key and value pairs passed in by the
 * caller. actionStart puts the DataBean list and an optional title and content into the bundle,
 * and initData reads them back. initTitle falls back to a fixed heading when the title is empty.
 * init copies the list into the adapter's backing list, and the back-home button closes the
 * screen.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.listview.NoScrollRecyclerView;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:  ### 兑换成功
 */
public class ExchangeSuccessAct extends MyTitleBarActivity {
    /**
     * Backing list owned by the adapter; dataBeans from the bundle is copied into it rather than
     * handed to the adapter.
     */
    private List<DataBean> arrayList = new ArrayList<>();

    @BindView(R.id.recyclerView)
    NoScrollRecyclerView recyclerView;
    private RecyclerAdapter<DataBean> recyclerAdapter;
    private List<DataBean> dataBeans;
    private String title,content;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Expects the bundle to carry dataBeans, since initRecyclerView copies it with addAll.
        dataBeans = bundle.getParcelableArrayList("dataBeans");
        title=bundle.getString("title");
        content=bundle.getString("content");

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_exchange_success;
    }

    @Override
    protected void initTitle() {
        // A title that is null or empty falls back to the default heading.
        if(TextUtils.isEmpty(title)){
            setTitle(true, "兑换");
        }
        else{
            setTitle(true, title);
        }


    }

    @Override
    protected void init() {
        initRecyclerView();
    }


    private void initRecyclerView() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerView, 0, false);
        recyclerAdapter = new RecyclerAdapter<DataBean>(this, R.layout.item_share_success, arrayList) {
            @Override
            public void convert(ViewHolder holder, DataBean dataBean, int position) {
                holder.setText(R.id.tv_key, dataBean.getKey());
                holder.setText(R.id.tv_value, dataBean.getValue());

            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        // Clear, then addAll, so the list holds exactly the passed rows before the adapter is told
        // to redraw.
        arrayList.clear();
        arrayList.addAll(dataBeans);
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }

    }


    public static void actionStart(Context context, List<DataBean> dataBeans) {
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList for the bundle, so callers must pass an ArrayList or the
        // cast throws ClassCastException.
        bundle.putParcelableArrayList("dataBeans", (ArrayList<? extends Parcelable>) dataBeans);
        IntentUtil.intentToActivity(context, ExchangeSuccessAct.class, bundle);
    }
    /**
     * Same as above, adding a custom title and a content string to the bundle.
     */
    public static void actionStart(Context context, List<DataBean> dataBeans,String title,String content) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dataBeans", (ArrayList<? extends Parcelable>) dataBeans);
        bundle.putString("title",title);
        bundle.putString("content",content);

        IntentUtil.intentToActivity(context, ExchangeSuccessAct.class, bundle);
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_back_home)
    public void onViewClicked() {
        // Closes only this screen.
        finish();
    }


}
