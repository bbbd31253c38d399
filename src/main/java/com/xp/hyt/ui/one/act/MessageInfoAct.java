/*
 * Shows one notice, received as a Parcelable under "messageCenterBean". setData picks a heading
 * from the notice type, puts the HTML content into the WebView and shows the update time.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.NullUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.bean.MessageCenterBean;

public class MessageInfoAct extends MyTitleBarActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.webview_content)
    WebView webviewContent;


    private MessageCenterBean messageCenterBean;


    @Override
    protected int layoutResID() {
        return R.layout.activity_message_info;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "消息中心");
    }

    @Override
    protected void init() {
        setData();
    }

    /**
     * 设置内容
     */
    private void setData() {
        // With no bean in the bundle, all three views keep their layout defaults.
        if (messageCenterBean == null) {
            return;
        }
        // Type 0 is shown as system, type 1 as logistics, and any other value as other.
        if (messageCenterBean.getType() == 0) {
            tvTitle.setText("系统消息");
        } else if (1 == messageCenterBean.getType()) {
            tvTitle.setText("物流消息");
        } else {
            tvTitle.setText("其它消息");
        }
        // The content passes through NullUtil.checkNull before the replace. Every "<img" tag gets
        // an inline style with max-width:100%, so images scale down to the WebView width.
        String content = NullUtil.checkNull(messageCenterBean.getContent()).replace("<img", "<img style=\"display:        ;max-width:100%;\"");
        // The base URL is null, so relative links or image paths in the HTML have nothing to
        // resolve against.
        webviewContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        tvTime.setText(messageCenterBean.getUpdateTime());
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            messageCenterBean = bundle.getParcelable("messageCenterBean");
        }
    }

    public static void actionStart(Context context, MessageCenterBean messageCenterBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("messageCenterBean", messageCenterBean);
        IntentUtil.intentToActivity(context, MessageInfoAct.class, bundle);
    }
}
