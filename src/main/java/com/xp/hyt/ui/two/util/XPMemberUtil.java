/*
 * Requests the member list for a session and passes the whole response JSON, not only its "data"
 * field, to the caller.
 */
package com.xp.hyt.ui.two.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.hyt.bean.MyMemberRoot;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPMemberUtil extends XPBaseUtil {
    public XPMemberUtil(Context context) {
        super(context);
    }


    public void requestMemberList(String sessionId, final RequestMemberListCallback  callback){
        HttpCenter.getInstance(context).getMemberHttpTool().httpMemberList(sessionId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callback != null) {
                    // The bean argument is always null, and the full response object is handed
                    // over unparsed.
                    callback.success(null, obj);
                }
            }
        });

    }

    public interface RequestMemberListCallback{
        void success(MyMemberRoot myMemberRoot, JSONObject data);
    }
}
