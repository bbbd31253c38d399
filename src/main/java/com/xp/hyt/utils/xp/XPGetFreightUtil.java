/*
 * Requests the freight charge for a delivery address through the order HTTP tool and passes the
 * number back through a callback. Only the listener's normal response path is overridden here, so
 * the callback is reached only from that path.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.hyt.listener.LoadingErrorResultListener;

import org.json.JSONObject;

public class XPGetFreightUtil extends XPBaseUtil {
    private static final String TAG = "XPGetFreightUtil";

    public XPGetFreightUtil(Context context) {
        super(context);
    }

    public void getFreight(String sessionId, int deliveryAddressId, final GetFreightCallBack freightCallBack) {
        HttpCenter.getInstance(context)
                .getOrderHttpTool()
                .httpOrderGetFreight(sessionId, deliveryAddressId, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // org.json's optDouble returns NaN when "data" is missing or not numeric,
                        // so the callback can receive NaN.
                        double tempFreight = obj.optDouble("data");
                        if(freightCallBack != null){
                            freightCallBack.getFreight(tempFreight);
                        }
                    }
                });
    }

    public interface GetFreightCallBack{
        void getFreight(double freight);
    }
}
