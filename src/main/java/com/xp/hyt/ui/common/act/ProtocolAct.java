/*
 * Activity that loads protocol HTML from the server's configuration into a WebView. actionStart
 * puts the type in the bundle, initData reads it, and init requests the "protocol" entry only for
 * type 1. Any other type leaves the page blank under the same title.
 */
package com.xp.hyt.ui.common.act;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.xp.api.http.HttpCenter;
import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyTitleBarActivity;
import com.xp.hyt.listener.LoadingErrorResultListener;

import org.json.JSONObject;

/**
 * Shows a protocol text (HTML from the server's configuration) in a WebView; type 1 is the member
 * protocol.
 */
public class ProtocolAct extends MyTitleBarActivity {

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Stays 0 when the bundle is missing or lacks the key, and 0 skips the request in init.
     */
    private int type;

    @Override
    protected int layoutResID() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "会员协议");
    }

    @Override
    protected void init() {
        if (type == 1) {
            HttpCenter.getInstance(this).getMainHttpTool().httpConfigure("protocol", new LoadingErrorResultListener(this) {
                @Override
                public void normal(int id, JSONObject obj, Object data) {
                    // The reply's data string is treated as HTML and loaded with no base URL. If
                    // the data key is absent, the page shows empty.
                    webView.loadDataWithBaseURL(null, obj.optString("data"), "text/html", "utf-8", null);
                }
            });
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    public static void actionStart(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        IntentUtil.intentToActivity(context, ProtocolAct.class, bundle);
    }
}
