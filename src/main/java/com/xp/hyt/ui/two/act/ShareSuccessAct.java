/*
 * Shows the result of a share as a horizontal row of key/value items passed in as DataBean
 * objects, with an optional title and content text. actionStart packs the list, and optionally the
 * title and content, into a Bundle, and initData reads them back. initTitle falls back to "分享结果"
 * when there is no title. init sets the content only when it is non-empty, fills the list and
 * posts CLOSE_APPLY_INTEGRAL on EventBus. Tapping tv_preview just finishes the screen.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 分享结果
 *
 */
public class ShareSuccessAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    NoScrollRecyclerView recyclerView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    private RecyclerAdapter<DataBean> recyclerAdapter;
    /**
     * Backing list handed to the adapter once. It is cleared and refilled from dataBeans, so the
     * adapter keeps the same list instance.
     */
    private List<DataBean> arrayList = new ArrayList<>();

    /**
     * initRecyclerView passes this list to addAll, so callers must supply a non-null list under
     * "dataBeans".
     */
    private List<DataBean> dataBeans;//从上一个页面传过来的数据
    private String title;
    private String content;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        dataBeans = bundle.getParcelableArrayList("dataBeans");
        title = bundle.getString("title");
        content = bundle.getString("content");
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_share_success;
    }

    @Override
    protected void initTitle() {
        if (TextUtils.isEmpty(title)) {
            setTitle(true, "分享结果");
        } else {
            setTitle(true, title);
        }
    }

    @Override
    protected void init() {
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        initRecyclerView();
        // This event is posted each time init runs, after the list is filled.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOSE_APPLY_INTEGRAL));
    }

    private void initRecyclerView() {
        // Horizontal and not reversed, so items run left to right in list order.
        LayoutManagerTool.linearLayoutMgr(this, recyclerView, LinearLayoutManager.HORIZONTAL, false);
        recyclerAdapter = new RecyclerAdapter<DataBean>(this, R.layout.item_share_success, arrayList) {
            @Override
            public void convert(ViewHolder holder, DataBean dataBean, int position) {
                holder.setText(R.id.tv_key, dataBean.getKey());
                holder.setText(R.id.tv_value, dataBean.getValue());
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        //数据
        arrayList.clear();
        arrayList.addAll(dataBeans);
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The cast needs dataBeans to really be an ArrayList, or a ClassCastException is thrown. Title
     * and content stay unset, so the default title is used and tvContent keeps its layout text.
     */
    public static void actionStart(Context context, List<DataBean> dataBeans) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dataBeans", (ArrayList<? extends Parcelable>) dataBeans);
        IntentUtil.intentToActivity(context, ShareSuccessAct.class, bundle);
    }

    /**
     * An empty title or content acts the same as a missing one.
     */
    public static void actionStart(Context context, List<DataBean> dataBeans, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dataBeans", (ArrayList<? extends Parcelable>) dataBeans);
        bundle.putString("title", title);
        bundle.putString("content", content);
        IntentUtil.intentToActivity(context, ShareSuccessAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * tv_preview only closes this screen.
     */
    @OnClick(R.id.tv_preview)
    public void onViewClicked() {
        finish();
    }
}
