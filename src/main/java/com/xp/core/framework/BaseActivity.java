package com.xp.core.framework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A screen without title bar. onCreate runs initData(extras), shows layoutView(), binds ButterKnife,
 * then initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity act;

    protected abstract View layoutView();

    protected abstract void initView();

    /** bundle is the Intent's extras, possibly null. */
    protected void initData(Bundle bundle) {
    }

    protected View inflateLayout(int layoutRes) {
        return LayoutInflater.from(this).inflate(layoutRes, (ViewGroup) findViewById(android.R.id.content), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        initData(getIntent().getExtras());
        setContentView(layoutView());
        ButterKnife.bind(this);
        initView();
    }
}
