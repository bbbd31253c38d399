/*
 * Loads the integral configuration and submits a kc-integral application, choosing the request by
 * payment type. The configuration response's "data" object is parsed into a field that callers
 * read through the getter. For Alipay or WeChat, httpCreateApply returns an orderNo, XPOrderUtil
 * then requests payment parameters for that order, and PayUtil starts the matching payment. Any
 * other type goes through httpApplyKcIntegral, and only the balance type acts on its response, by
 * opening TransferAct with the new orderNo.
 */
package com.xp.hyt.ui.two.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.DataBean;
import com.xp.hyt.bean.IntegralPexBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.two.act.ApplyIntegralAct;
import com.xp.hyt.ui.two.act.TransferAct;
import com.xp.hyt.utils.PayUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;
import com.xp.hyt.utils.xp.XPOrderUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 申请积分
 */
public class ApplyIntegralUtil extends XPBaseUtil {

    /**
     * Null until getConfig's success callback runs; the request is asynchronous, so
     * getIntegralPexBean returns null if read before the response arrives or after a failed
     * request.
     */
    private IntegralPexBean integralPexBean;

    public IntegralPexBean getIntegralPexBean() {
        return integralPexBean;
    }

    public ApplyIntegralUtil(Context context) {
        super(context);
    }

    //获取配置
    public void getConfig() {
        // Success only stores the parsed bean; a failure shows a toast and calls finish(), so a
        // screen that cannot load its configuration does not stay open.
        HttpCenter.getInstance(getContext()).getIntegralHttpTool()
                .httpGetConfig(new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        integralPexBean = GsonUtil.gsonToBean(obj.optJSONObject("data"), IntegralPexBean.class);
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        showToast("数据异常，请稍后再试");
                        finish();
                    }
                });
    }

    /**
     * Both are rebuilt on every applyKcIntegral call, and the anonymous callbacks read these
     * fields, not locals, so a response is handled by whichever instances the latest call created.
     */
    private PayUtil payUtil;
    private XPOrderUtil orderUtil;

    /**
     * payType picks the branch, and needPay and kcIntegral are only used again in the balance
     * branch.
     */
    public void applyKcIntegral(String kcIntegral, final int payType, List<DataBean> dataBeans, final String needPay) {
        payUtil = new PayUtil(getContext());
        orderUtil = new XPOrderUtil(getContext());
        // The rows are handed to PayUtil before any request is sent, so they are already set when
        // a payment later starts.
        payUtil.setDataBeanList(dataBeans);
        // Alipay and WeChat first create an apply order, then fetch payment parameters for it in a
        // second request.
        if (payType == ApplyIntegralAct.PAY_TYPE_ALIPAY || payType == ApplyIntegralAct.PAY_TYPE_WECHAT) {
            HttpCenter.getInstance(getContext()).getIntegralHttpTool()
                    .httpCreateApply(getSessionId(), kcIntegral, payType, new LoadingErrorResultListener(getContext()) {
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {
                            JSONObject jsonObject = obj.optJSONObject("data");
                            // A response without a "data" object does nothing; no error override
                            // is given here, so failures fall to LoadingErrorResultListener's own
                            // handling.
                            if (jsonObject != null) {
                                String orderNo = jsonObject.optString("orderNo");
                                // The third argument to requestOrderPay is 0 for Alipay and 1 for
                                // WeChat; each callback fills in only the method for its own
                                // channel and leaves the other empty.
                                switch (payType) {
                                    case ApplyIntegralAct.PAY_TYPE_ALIPAY:
                                        orderUtil.requestOrderPay(getSessionId(), orderNo, 0, new XPOrderUtil.RequestOrderPayCallBack() {
                                            @Override
                                            public void getAlipayCallData(String data) {
                                                payUtil.startAlipayPay(data);
                                            }

                                            @Override
                                            public void getWechatCallData(JSONObject data) {

                                            }
                                        });
                                        break;
                                    case ApplyIntegralAct.PAY_TYPE_WECHAT:
                                        orderUtil.requestOrderPay(getSessionId(), orderNo, 1, new XPOrderUtil.RequestOrderPayCallBack() {
                                            @Override
                                            public void getAlipayCallData(String data) {

                                            }

                                            @Override
                                            public void getWechatCallData(JSONObject data) {
                                                payUtil.startWXPay(data);
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                    });
        } else {
            // Covers every type other than Alipay and WeChat, but the switch below acts only on
            // PAY_TYPE_BALANCE; any other type gets the request sent and its response ignored.
            HttpCenter.getInstance(getContext()).getIntegralHttpTool()
                    .httpApplyKcIntegral(getSessionId(), kcIntegral, payType, new LoadingErrorResultListener(getContext()) {
                        @Override
                        public void normal(int id, JSONObject obj, Object data) {
                            JSONObject jsonObject = obj.optJSONObject("data");
                            if (jsonObject != null) {
                                String orderNo = jsonObject.optString("orderNo");
                                switch (payType) {
                                    case ApplyIntegralAct.PAY_TYPE_BALANCE:
                                        TransferAct.actionStart(context, orderNo, TransferAct.INTEGRAL, needPay, kcIntegral);
                                        break;
                                }
                            }
                        }
                    });
        }
    }
}
