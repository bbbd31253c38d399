/*
 * Shows a failure screen whose title and tip text come from the Bundle built by actionStart.
 * initData reads both strings, initTitle sets the title, and init puts the tip into tvTip.
 */
package com.xp.hyt.ui.two.act;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;

/**
 * 兑换失败页面
 */
public class ExchangeFailAct extends MyTitleBarActivity {

    @BindView(R.id.tv_tip)
    TextView tvTip;

    private String title;
    private String tip;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        title = bundle.getString("title");
        tip = bundle.getString("tip");
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_exchange_fail;
    }

    @Override
    protected void initTitle() {
        setTitle(true, title);
    }

    @Override
    protected void init() {
        tvTip.setText(tip);
    }

    public static void actionStart(Context context, String title, String tip) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("tip", tip);
        IntentUtil.intentToActivity(context, ExchangeFailAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView field tvTip to this activity's views.
        ButterKnife.bind(this);
    }

}
