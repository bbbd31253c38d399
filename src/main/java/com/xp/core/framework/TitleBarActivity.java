/*
 * Base activity that wraps each subclass layout in a shared title bar layout, so subclasses supply
 * only content and title settings. The back view finishes the activity by default. setTitle,
 * setLeftClick and setRightClick change the bar using the views that onCreate looks up, so they
 * only work after that lookup.
 */
package com.xp.core.framework;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.core.common.widget.toast.MyToast;
import com.xp.hyt.R;

import butterknife.ButterKnife;

/**
 * A screen with a title bar above layoutResID(). onCreate runs initData(extras), builds the content,
 * binds ButterKnife, then initTitle() and init().
 */
public abstract class TitleBarActivity extends AppCompatActivity {

    protected Activity act;
    private View titleBack;
    private TextView titleText;
    private TextView titleRight;

    protected abstract int layoutResID();

    protected abstract void initTitle();

    protected abstract void init();

    /** bundle is the Intent's extras, possibly null. */
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // initData runs before setContentView, so fields that a subclass sets from the extras are
        // ready before layoutResID, initTitle and init are called.
        initData(getIntent().getExtras());
        setContentView(R.layout.core_title_layout);
        // Inflating with a parent and no attach flag adds the subclass layout into core_content,
        // so ButterKnife.bind below can find its views.
        LayoutInflater.from(this).inflate(layoutResID(), (ViewGroup) findViewById(R.id.core_content));
        titleBack = findViewById(R.id.core_title_back);
        titleText = (TextView) findViewById(R.id.core_title_text);
        titleRight = (TextView) findViewById(R.id.core_title_right);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Binding must follow the content inflation; earlier, the subclass views would not exist
        // yet.
        ButterKnife.bind(this);
        initTitle();
        init();
    }

    /** showLeft shows the back button, which finishes the screen unless setLeftClick replaced that. */
    public void setTitle(boolean showLeft, String title) {
        titleBack.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        titleText.setText(title);
    }

    public void setTitle(boolean showLeft, String title, String rightText) {
        setTitle(showLeft, title);
        titleRight.setText(rightText);
        // An empty or null rightText hides the right view: setTitle(true, "Cart", "") makes it
        // GONE, while "Edit" makes it VISIBLE.
        titleRight.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    public void setLeftClick(View.OnClickListener listener) {
        titleBack.setOnClickListener(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        titleRight.setOnClickListener(listener);
    }

    public void showToast(String text) {
        MyToast.showToast(this, text);
    }
}
