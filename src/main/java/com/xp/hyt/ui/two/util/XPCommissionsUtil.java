/*
 * Wraps a date picker and three paged commission-list requests behind one helper built from a
 * Context. Both selectTime overloads share one TimePickerUtil created in the constructor, so each
 * call replaces the listener set by the previous call before it shows the picker.
 * requestCommissionsList chooses one of three integral endpoints by mType and hands the response's
 * "data" object to the caller's callback.
 */
package com.xp.hyt.ui.two.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xp.api.http.HttpCenter;
import com.xp.hyt.bean.CommissionsRoot;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.two.act.CommissionsAct;
import com.xp.hyt.utils.TimePickerUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.util.Date;

import org.json.JSONObject;

public class XPCommissionsUtil extends XPBaseUtil{
    /**
     * Created once per instance and reused by every selectTime call, so the listener set most
     * recently is the one that receives the selection.
     */
    private TimePickerUtil pickerUtil;

    public XPCommissionsUtil(Context context) {
        super(context);
        pickerUtil = new TimePickerUtil(context);
    }

    public void selectTime(Date date, TimePickerUtil.TimePickerSelectListener selectListener) {
        // The listener is set before the picker is shown, so the selection reports to this call's
        // listener and not to one left from an earlier call.
        pickerUtil.setTimePickerSelectListener(selectListener);
        pickerUtil.showTimePicker(date);
    }

    public void selectTime(Date date, final TextView textView) {
        pickerUtil.setTimePickerSelectListener(new TimePickerUtil.TimePickerSelectListener() {
            @Override
            public void onTimeSelect(Date date, String strDate, View v) {
                // Writes the formatted string the picker supplies rather than the Date, so the
                // TextView shows whatever format TimePickerUtil produces.
                textView.setText(strDate);
            }
        });
        pickerUtil.showTimePicker(date);
    }

    /**
     * mType selects the endpoint: APPLY and EXCHANGE each have their own request, and any other
     * value goes to the transaction list. mType is also sent as a string parameter. page and
     * pageSize are turned into strings unchanged, so no range check happens here.
     */
    public void requestCommissionsList(String sessionId, final int mType, int page, int pageSize, String beginTime, String endTime, final RequestCommissionsListCallback callback) {
        if (mType == CommissionsAct.APPLY) {
            HttpCenter.getInstance(context).getIntegralHttpTool().httpApplyKcIntegralList(sessionId, String.valueOf(mType), String.valueOf(page), String.valueOf(pageSize),
                    beginTime, endTime, new LoadingErrorResultListener(context) {
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {
                            if (callback != null) {
                                JSONObject objData = obj.optJSONObject("data");
                                // The bean argument is always null. Callers must parse the "data"
                                // object themselves, and it is null when the response has no such
                                // object.
                                callback.success(null, objData);
                            }
                        }
                    });
        } else if (mType == CommissionsAct.EXCHANGE) {
            HttpCenter.getInstance(context).getIntegralHttpTool().httpPoundageList(sessionId, String.valueOf(mType), String.valueOf(page), String.valueOf(pageSize),
                    beginTime, endTime, new LoadingErrorResultListener(context) {
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {
                            if (callback != null) {
                                JSONObject objData = obj.optJSONObject("data");
                                callback.success(null, objData);
                            }
                        }
                    });
        } else {
            // Handles every mType other than APPLY and EXCHANGE.
            HttpCenter.getInstance(context).getIntegralHttpTool().httpTransaction(sessionId, String.valueOf(mType), String.valueOf(page), String.valueOf(pageSize),
                    beginTime, endTime, new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callback != null) {
                            JSONObject objData = obj.optJSONObject("data");
                            callback.success(null, objData);
                        }
                    }
                });
        }

    }

    /**
     * Invoked only from the normal() override of each response listener, so it gets no call for
     * outcomes that the listener handles in other ways.
     */
    public interface RequestCommissionsListCallback{
        void success(CommissionsRoot commissionsRoot, JSONObject data);
    }
}
