/*
 * Activity that fills the version label with the installed versionName prefixed by V; for example,
 * 1.2.0 shows as V1.2.0.
 */
package com.xp.hyt.ui.four.setting.act;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;

/**
 * About page: logo and app name from the layout, plus the installed version.
 */
public class AboutUsAct extends MyTitleBarActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int layoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "关于我们");
    }

    @Override
    protected void init() {
        try {
            tvVersion.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, AboutUsAct.class, new Bundle());
    }
}
