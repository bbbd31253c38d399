/*
 * Points page. initData reads the "integral" value passed by actionStart. initView shows it as a
 * first total, sets up a horizontal record list, and then starts the user-info and record
 * requests. The user-info reply replaces the total and fills the currently available points. The
 * record reply refills the list the adapter shares. The header buttons close the page or open the
 * rules page.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseActivity;
import com.xp.hyt.bean.IntegrationBean;
import com.xp.hyt.bean.UserInfoBean;
import com.xp.hyt.ui.four.util.XPUserInfoUtil;
import com.xp.hyt.ui.one.util.XPIntegrationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分页面
 */

public class MyIntegrationAct extends MyBaseActivity {


    @BindView(R.id.tv_total_integration)
    TextView tvTotalIntegration;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private RecyclerAdapter<IntegrationBean> adapter;
    private List<IntegrationBean> integrationBeanList = new ArrayList<>();
    private XPIntegrationUtil integrationUtil;

    /**
     * The value passed from the caller, 0 when it is absent. It is only shown until the user-info
     * reply replaces it.
     */
    private int integral;

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.activity_my_integration);
    }

    @Override
    protected void initView() {
        integrationUtil = new XPIntegrationUtil(this);
        tvTotalIntegration.setText("累计积分" + integral);
        initRecyclerviewDatas();
        requesetUserInfo();
        requestIntegrationList();
    }

    /**
     * 请求用户信息
     */
    private void requesetUserInfo() {
        integrationUtil.requestUserInfo(getSessionId(), new XPUserInfoUtil.RequestUserInfoCallBack() {
            @Override
            public void success(UserInfoBean infoBean) {
                // Both the total and the current points come from userExtend in the reply.
                tvTotalIntegration.setText("累计积分" + infoBean.getUserExtend().getCountIntegral());
                tvCurrent.setText("当前可用积分" + infoBean.getUserExtend().getIntegral());
            }
        });
    }

    private void requestIntegrationList() {
        integrationUtil.requestIntegrationList(getSessionId(), new XPIntegrationUtil.RequestIntegrationListCallback() {
            @Override
            public void getIntegrationList(List<IntegrationBean> integrations) {
                // integrationBeanList is refilled in place because the adapter holds this same
                // list instance.
                if (integrationBeanList != null) {
                    integrationBeanList.clear();
                    integrationBeanList.addAll(integrations);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerviewDatas() {
        // Records scroll horizontally, not as a vertical list.
        LayoutManagerTool.linearLayoutMgr(this, recyclerview, LinearLayoutManager.HORIZONTAL, false);
        adapter = new RecyclerAdapter<IntegrationBean>(this, R.layout.item_integration, integrationBeanList) {
            @Override
            public void convert(ViewHolder holder, IntegrationBean integrationBean, int position) {
                setTypeText(holder, integrationBean);
                // Type 0 is shown as a deduction and any other type as a gain. For example,
                // account 10 gives "-10分" for type 0 and "+10分" for other types.
                if (integrationBean.getType() == 0) {
                    holder.setText(R.id.tv_integral_value, "-" + integrationBean.getAccount() + "分");
                } else {
                    holder.setText(R.id.tv_integral_value, "+" + integrationBean.getAccount() + "分");
                }
                holder.setText(R.id.tv_time, integrationBean.getCreateTime());
            }
        };
        recyclerview.setAdapter(adapter);
    }

    /**
     * Maps msgType 0 to 5 to a label. Any other value gives an empty label, so a recycled row does
     * not keep its old text.
     */
    private void setTypeText(ViewHolder holder, IntegrationBean integrationBean) {
        int msgType = integrationBean.getMsgType();
        String typeTextStr = "";
        switch (msgType) {
            case 0:
                typeTextStr = "签到";
                break;
            case 1:
                typeTextStr = "发展会员";
                break;
            case 2:
                typeTextStr = "发展VIP";
                break;
            case 3:
                typeTextStr = "发展合伙人";
                break;
            case 4:
                typeTextStr = "发展店铺";
                break;
            case 5:
                typeTextStr = "复购";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(typeTextStr)) {
            typeTextStr = "";
        }
        holder.setText(R.id.tv_type, typeTextStr);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            // Defaults to 0 when the key is missing.
            integral = bundle.getInt("integral", 0);
        }
    }

    /**
     * 跳转
     *
     * @param context
     */
    public static void actionStart(Context context, int integral) {
        Bundle bundle = new Bundle();
        bundle.putInt("integral", integral);
        IntentUtil.intentToActivity(context, MyIntegrationAct.class, bundle);
    }

    /**
     * left_layout closes the page, and right_text opens IntegralRuleAct.
     */
    @OnClick({R.id.left_layout, R.id.right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_text:
                IntegralRuleAct.actionStart(this);
                break;
        }
    }

}
