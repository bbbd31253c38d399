/*
 * Shows the user's circle of members once, with a headcount per role. init creates XPMemberUtil,
 * builds the adapter with pull refresh and load-more turned off, then requests the list. The
 * callback parses the data array and keeps only the three known member types. It fills both the
 * list and the three count labels from that one pass.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.MemberItemBean;
import com.xp.hyt.bean.MyMemberRoot;
import com.xp.hyt.ui.two.util.XPMemberUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description:  ### 我的圈子
 */
public class MyMemberAct extends MyTitleBarActivity {


    @BindView(R.id.tv_member_num)
    TextView tvMemberNum;
    @BindView(R.id.tv_vip_num)
    TextView tvVipNum;
    @BindView(R.id.tv_partner_num)
    TextView tvPartnerNum;
    @BindView(R.id.tv_stores)
    TextView tvStores;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private XPMemberUtil memberUtil;


    /**
     * Holds only rows whose type is 0, 1 or 2; rows of any other type are filtered out in
     * requestMemberList.
     */
    private List<MemberItemBean> myMemberBeans = new ArrayList<>();
    private RecyclerAdapter<MemberItemBean> adapter;

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_member;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的圈子");

    }

    @Override
    protected void init() {
        memberUtil = new XPMemberUtil(this);

        initRecyclerviewDatas();

        requestMemberList();
    }

    private void initRecyclerviewDatas() {
        LayoutManagerTool.linearLayoutMgr(this, recyclerview);
        adapter = new RecyclerAdapter<MemberItemBean>(this, R.layout.item_my_member, myMemberBeans) {
            @Override
            public void convert(ViewHolder holder, MemberItemBean memberBean, int position) {
                // The nickname is passed through NullUtil.checkNull before display.
                holder.setText(R.id.tv_name, NullUtil.checkNull(memberBean.getNick()));
                // The phone is shown after the contact label through StringUtil.hideMobile with 3
                // and 4 as its arguments.
                holder.setText(R.id.tv_phone, "联系电话：" + StringUtil.hideMobile(memberBean.getMoblie(), 3, 4));
                // Type 0 is labelled member, 1 shopkeeper and 2 agent; no other type reaches the
                // list, so no default branch is needed.
                switch (memberBean.getType()) {
                    case 0:
                        holder.setText(R.id.tv_role, "会员");
                        break;
                    case 1:
                        holder.setText(R.id.tv_role, "店主");
                        break;
                    case 2:
                        holder.setText(R.id.tv_role, "代理");
                        break;


                }
            }
        };
        recyclerview.setAdapter(adapter);

        // Both gestures are turned off, so the list is loaded only by the request made in init.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadmore(false);

    }

    private void requestMemberList() {

        memberUtil.requestMemberList(getSessionId(), new XPMemberUtil.RequestMemberListCallback() {
            @Override
            public void success(MyMemberRoot myMemberRoot, JSONObject jsonObject) {
                // optJSONArray gives null when data is missing or not an array. If gsonToList then
                // yields null, the list and labels are left as they were.
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                List<MemberItemBean> memberItemBeans = GsonUtil.gsonToList(jsonArray, MemberItemBean.class);
                if (memberItemBeans != null) {
                    myMemberBeans.clear();
                    // The counts and the list are rebuilt together in one pass. For example, types
                    // 0, 0, 2 and 5 give member 2, shopkeeper 0, agent 1 and three rows, and the
                    // type-5 row is dropped.
                    int memberCount = 0, shopkeeperCount = 0, agentCount = 0;
                    for (MemberItemBean memberItemBean : memberItemBeans) {


                        if (memberItemBean.getType() == 0) {
                            memberCount++;
                            myMemberBeans.add(memberItemBean);
                        } else if (memberItemBean.getType() == 1) {
                            shopkeeperCount++;
                            myMemberBeans.add(memberItemBean);
                        } else if (memberItemBean.getType() == 2) {
                            agentCount++;
                            myMemberBeans.add(memberItemBean);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The labels show the counts computed above from this response.
                    tvMemberNum.setText("会员："+memberCount+"人");
                    tvVipNum.setText("店主："+shopkeeperCount+"人");
                    tvPartnerNum.setText("代理："+agentCount+"人");
                }


            }
        });
    }


    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();

        IntentUtil.intentToActivity(context, MyMemberAct.class, bundle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}
