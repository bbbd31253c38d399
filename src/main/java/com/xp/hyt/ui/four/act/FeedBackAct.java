/*
 * Collects a complaint or suggestion in one text box and, on the commit tap, hands the session id
 * and the box to XPSubmitSuggestUtil to send.
 */
package com.xp.hyt.ui.four.act;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.ui.four.util.XPSubmitSuggestUtil;

public class FeedBackAct extends MyTitleBarActivity {

    @BindView(R.id.editText)
    EditText editText;
    private XPSubmitSuggestUtil xpSubmitSuggestUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "投诉建议");
    }

    @Override
    protected void init() {
        xpSubmitSuggestUtil = new XPSubmitSuggestUtil(this);
    }


    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        // The EditText itself is passed rather than its text, so reading and checking the input
        // happen inside the util.
        xpSubmitSuggestUtil.httpSubmitFeedBack(getSessionId(), editText);
    }

    public static void actionStart(Context context) {

        // No extras are needed; the Bundle stays empty.
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, FeedBackAct.class, bundle);
    }
}
