/*
 * Supports the order confirmation screen: it loads express names from the server into a TextView
 * and a selection dialog, loads the address list and passes three kinds of order request on to
 * XPOrderUtil. XPAddressUtil and XPOrderUtil are created on first use and then reused.
 * showExpressDialog uses the TextView's text to tell whether the express names have been loaded
 * yet.
 */
package com.xp.hyt.ui.three.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;
import com.xp.hyt.utils.xp.XPOrderUtil;
import com.xp.hyt.utils.xp.XPSelectDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//确认订单
public class ConfirmOrderUtil extends XPBaseUtil {
    private XPSelectDialogUtil xpSelectDialogUtil;
    private XPOrderUtil orderUtil;
    private XPAddressUtil addressUtil;

    public ConfirmOrderUtil(Context context) {
        super(context);

        xpSelectDialogUtil = new XPSelectDialogUtil(context);
    }

    /**
     * 获取物流名
     */
    public void requestExpress(final TextView tvDeliverName) {
        HttpCenter.getInstance(context).getUserHttpTool().httpGetExpress(new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                // The data field is read as one comma-separated string; for example "a,b" gives
                // the list [a, b], and "a" is shown first.
                String expressList = obj.optString("data");
                if (!TextUtils.isEmpty(expressList)) {
                    String[] expressName = expressList.split(",");
                    List<String> deliverList = new ArrayList<>();
                    for (String s : expressName) {
                        deliverList.add(s);
                    }

                    // Guards against an empty array, which split returns for a string made only of
                    // commas.
                    if (expressName.length > 0) {
                        tvDeliverName.setText(expressName[0]);
                    }

                    // Each successful request rebuilds the dialog items, and a choice from the
                    // dialog writes into the same TextView.
                    xpSelectDialogUtil.initDialog(deliverList);
                    xpSelectDialogUtil.setOnDeliverClickListener(new XPSelectDialogUtil.OnDeliverClickListener() {
                        @Override
                        public void deliverClick(String s, int position) {
                            tvDeliverName.setText(s);
                        }
                    });
                }
            }
        });
    }

    public void showExpressDialog(TextView tvDeliverName) {
        // 如果物流名还未获取，网络获取
        if (TextUtils.isEmpty(EditUtil.getTextString(tvDeliverName))) {
            requestExpress(tvDeliverName);
        } else {
            if (xpSelectDialogUtil != null) {
                xpSelectDialogUtil.show();
            }
        }
    }

    public void requestDefaultAddress(XPAddressUtil.RequestAddressCallBack callBack) {
        if (addressUtil == null) {
            addressUtil = new XPAddressUtil(context);
        }
        // Asks for the first page of 10 addresses using the global session id, while the order
        // methods take a session id as an argument.
        addressUtil.requestAddressList(UserData.getInstance().getSessionId(), 1, 10, callBack);
    }

    /**
     * 购物车下单
     */
    public void requestOrderShoppingCard(String sessionId, String ids, int addressId, String remark, String express, XPOrderUtil.RequestOrderShoppingCardCallBack callBack) {
        // Created once and shared by all three order methods.
        if (orderUtil == null) {
            orderUtil = new XPOrderUtil(context);
        }
        orderUtil.requestOrderShoppingCard(sessionId, ids, addressId, remark, express, callBack);
    }

    /**
     * 立即下单
     */
    public void requestOrderBuyNow(String sessionId, int goodsId, int addressId, int num, String remark, String express, XPOrderUtil.RequestOrderBuyNowCallBack callBack) {
        if (orderUtil == null) {
            orderUtil = new XPOrderUtil(context);
        }
        orderUtil.requestOrderBuyNow(sessionId, goodsId, addressId, num, remark, express, callBack);
    }


    /**
     * 立即下单（Up 接口）
     */
    public void requestOrderBuyNowUp(String sessionId, int goodsId, int addressId, int num, String remark, String express, XPOrderUtil.RequestOrderBuyNowCallBack callBack) {
        if (orderUtil == null) {
            orderUtil = new XPOrderUtil(context);
        }
        orderUtil.requestOrderBuyNowUp(sessionId, goodsId, addressId, num, remark, express, callBack);
    }
}
