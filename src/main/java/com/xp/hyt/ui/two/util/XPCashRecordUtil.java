/*
 * Fetches one page of the cash withdrawal records and passes the parsed CashRecordRoot to a
 * callback, together with the raw response.
 */
package com.xp.hyt.ui.two.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.CashRecordRoot;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 提现记录
 */
public class XPCashRecordUtil extends XPBaseUtil {

    public XPCashRecordUtil(Context context) {
        super(context);
    }

    /**
     * pageNumber and pageSize go to the request unchanged; with a null callback the response is
     * received but not parsed.
     */
    public void requestCashRecordList(String sessionId, int pageNumber, int pageSize, final RequestCashRecordCallback callback) {
        HttpCenter.getInstance(context).getCashRecordHttpTool().httpCashRecordList(sessionId, pageNumber, pageSize, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callback != null) {
                    // The "data" object is parsed from its string form into a CashRecordRoot.
                    CashRecordRoot root = GsonUtil.gsonToBean(obj.optJSONObject("data").toString(), CashRecordRoot.class);
                    callback.success(obj, root);
                }
            }
        });
    }

    /**
     * Only success is reported; a failed request goes to LoadingErrorResultListener's own handling
     * and the callback is not called.
     */
    public interface RequestCashRecordCallback {
        void success(JSONObject obj, CashRecordRoot cashRecordRoot);
    }
}
