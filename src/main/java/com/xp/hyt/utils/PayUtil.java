/*
 * Launches Alipay and WeChat payments and reacts to the Alipay outcome. startAlipayPay runs
 * PayTask.payV2 on a new thread and posts the result map to the handler field, which runs
 * handleMessage on the thread that created this PayUtil. On success it broadcasts
 * PAY_ORDER_SUCCESS, opens a result screen and finishes the host. dataBeanList, set beforehand
 * through setDataBeanList, decides which success screen is shown. startWXPay only sends the
 * request, and this class handles no result for it.
 */
package com.xp.hyt.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xp.api.constant.MessageEvent;
import com.xp.core.common.tools.utils.AndroidShare;
import com.xp.hyt.bean.DataBean;
import com.xp.hyt.bean.PayResult;
import com.xp.hyt.ui.three.PaymentResultAct;
import com.xp.hyt.ui.two.act.ShareSuccessAct;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayUtil extends XPBaseUtil{

    /**
     * When null, success opens the plain payment-result screen. When set, success opens the share
     * screen with these beans.
     */
    private List<DataBean> dataBeanList;

    public PayUtil(Context context) {
        super(context);
    }

    public void setDataBeanList(List<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * The what value that routes the Alipay result message to its case in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 0;//阿里支付标志位
    public void startAlipayPay(final String orderInfo) {
        // Checks for the Alipay app's package before starting. If the app is absent, only a toast
        // is shown and nothing is sent.
        if (!AndroidShare.isAppInstall(getContext(), "com.eg.android.AlipayGphone")) {
            showToast("请先安装支付宝后再试");
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 is a synchronous call that returns the result map, which is why it
                    // runs on its own thread. The context must be an Activity for this cast to
                    // succeed.
                    PayTask alipay = new PayTask((Activity) context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Sending through the handler moves the result back to the handler's thread
                    // before any screen is opened.
                    handler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * handler 阿里支付等返回结果
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.PAY_ORDER_SUCCESS));
                        if (dataBeanList == null){
                            PaymentResultAct.actionStart(context, PaymentResultAct.SUCCESSFUL_PAYMENT);
                        }else{
                            ShareSuccessAct.actionStart(context,dataBeanList,"支付结果","支付成功");
                        }

                        finish();
                    } else {
                        // Any status other than the success code opens the failure screen and
                        // leaves the host open.
                        PaymentResultAct.actionStart(context, PaymentResultAct.FAILURE_PAYMENT);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public void startWXPay(JSONObject jsonObject) {
        if (!AndroidShare.isAppInstall(getContext(), "com.tencent.mm")) {
            showToast("请先安装微信后再试");
        } else {
            // A null JSON object is ignored without a toast.
            if (jsonObject != null) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), null);
                msgApi.registerApp("YOUR_WX_APP_ID");
                PayReq request = new PayReq();//创建一个请求对象
                // Each field is read from the server's order JSON. optString yields an empty
                // string for a missing key, and the request is still sent.
                request.appId = jsonObject.optString ("appid");
                request.partnerId = jsonObject.optString ("partnerid");
                request.prepayId = jsonObject.optString ("prepayid");
                request.packageValue = jsonObject.optString ("package");
                request.nonceStr = jsonObject.optString ("noncestr");
                request.timeStamp = jsonObject.optString ("timestamp");
                request.sign = jsonObject.optString ("sign");
                msgApi.sendReq(request);
            }
        }
    }

}
