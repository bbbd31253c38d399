/*
 * Adds two points requests to the profile helper it extends. One object can then load the profile,
 * read getIntegral, and fetch both the rule text and the points records. Both requests report
 * through callbacks that may be null.
 */
package com.xp.hyt.ui.one.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.IntegrationBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.util.XPUserInfoUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Points records and the points rule text; the profile request comes from XPUserInfoUtil.
 */
public class XPIntegrationUtil extends XPUserInfoUtil {

    public XPIntegrationUtil(Context context) {
        super(context);
    }

    /**
     * The rule is an HTML string under "data".
     */
    public void requestIntegralRule(String name, final RequestIntegralRuleCallback callback) {
        // name selects which rule the server returns. A null callback still sends the request.
        HttpCenter.getInstance(context).getIntegrationHttpTool().httpIntegralRule(name, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callback != null) {
                    callback.getRuleStr(obj.optString("data"));
                }
            }
        });
    }

    public void requestIntegrationList(String sessionId, final RequestIntegrationListCallback callback) {
        HttpCenter.getInstance(context).getIntegrationHttpTool().httpIntegrationList(sessionId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callback != null) {
                    // The list is passed on exactly as GsonUtil.gsonToList returns it, with no
                    // empty-list substitution.
                    callback.getIntegrationList(GsonUtil.gsonToList(obj.optJSONArray("data"), IntegrationBean.class));
                }
            }
        });
    }

    public interface RequestIntegralRuleCallback {
        void getRuleStr(String content);
    }

    public interface RequestIntegrationListCallback {
        void getIntegrationList(List<IntegrationBean> list);
    }
}
