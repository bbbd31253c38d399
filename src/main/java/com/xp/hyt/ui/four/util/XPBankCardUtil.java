/*
 * Wraps the bank-card HTTP calls from HttpCenter's bank tool so screens get parsed beans or simple
 * signals instead of raw JSON. Each request method builds a LoadingErrorResultListener on the
 * shared context and reacts in its normal callback; the update call also overrides error. Results
 * leave by one of three routes: a caller-supplied callback interface, showDesc on the response, or
 * an EventBus MessageEvent followed by finish. Callbacks are optional, and a null callback means
 * the response is handled but nothing is delivered to the caller.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.BankBean;
import com.xp.hyt.bean.BankCardRoot;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class XPBankCardUtil extends XPBaseUtil {

    public XPBankCardUtil(Context context) {
        super(context);
    }

    /**
     * 获取银行列表
     */
    public void requestBankList(String sessionId, final RequestBankListCallBack callBack) {
        HttpCenter.getInstance(context).getBankHttpTool().httpBankList(sessionId,
                new LoadingErrorResultListener(context) {

            @Override
            public void normal(int id, JSONObject obj, Object data) {
                // The data array is parsed into BankBean objects before the null check, so the
                // parse happens even when no callback was passed.
                List<BankBean> bankBeans = GsonUtil.gsonToList(obj.optJSONArray("data"),
                                BankBean.class);
                if (callBack != null){
                    callBack.success(bankBeans);
                }
            }
        });
    }

    /**
     * 获取银行卡列表
     */
    public void requestBankCardList(String sessionId, int pageNum, int pageSize, final RequestBankCardListCallBack callBack) {
        // Page number and size are sent as strings, so pageNum 2 and pageSize 10 go out as "2" and
        // "10".
        HttpCenter.getInstance(context).getBankHttpTool().httpBankCardList(sessionId,
                String.valueOf(pageNum), String.valueOf(pageSize),
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        BankCardRoot bankCardRoot= GsonUtil.gsonToBean(obj.optJSONObject("data").toString(), BankCardRoot.class);
                        if (callBack != null){
                            // Both overloads fire for one response, the bean first and the raw
                            // JSON second, so an implementer gets two calls and can use either or
                            // both.
                            callBack.success(bankCardRoot);
                            callBack.success(obj);
                        }
                    }
                });
    }

    /**
     * 银行卡添加
     */
    public void requestBankCardAdd(String sessionId, int bankId, String bankCardName, String bankName, String bankCard, int isChoice) {
        HttpCenter.getInstance(context).getBankHttpTool().httpBankCardAdd(sessionId,
                bankId, bankCardName, bankName, bankCard, isChoice,
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // No callback is taken here: the response is passed to showDesc,
                        // ADD_BANK_CARD_SUCCESS is posted on the default EventBus for any
                        // subscriber, and finish is called last, after the event is posted.
                        showDesc(obj);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_BANK_CARD_SUCCESS));
                        finish();
                    }
                });
    }

    /**
     * 银行卡详情
     */
    public void requestBankDetail(String sessionId, int id) {
        HttpCenter.getInstance(context).getBankHttpTool().httpBandCardDetail(sessionId,
                id, new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // The detail response is only passed to showDesc; no parsed card reaches
                        // the caller.
                        showDesc(obj);
                    }
                });
    }

    /**
     * 银行卡修改
     */
    public void requestBankCardUpdate(String sessionId, int id, int bankId, String bankCardName, String bankName, String bankCard, int isChoice, final UpdateBankCardCallBack callBack) {
        HttpCenter.getInstance(context).getBankHttpTool().httpBandCardUpdate(sessionId,
                id, bankId, bankCardName, bankName, bankCard, isChoice,
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // Success carries no data from the response.
                        if (callBack != null){
                            callBack.success();
                        }
                    }

                    // fail() runs only when a callback was given; the default error handling
                    // always runs.
                    @Override
                    public void error(int id, JSONObject obj, Object httpResult) {
                        if (callBack != null){
                            callBack.fail();
                        }
                        super.error(id, obj, httpResult);
                    }
                });
    }

    /**
     * 银行卡删除
     */
    public void requestBankCardDelete(String sessionId, int bankId, final DeleteBankCardCallBack callBack) {
        HttpCenter.getInstance(context).getBankHttpTool().httpBankCardDelete(sessionId,
                bankId, new LoadingErrorResultListener(context) {

                    // Only the normal path is overridden, so a failed delete gets the listener's
                    // default error handling and the callback hears nothing.
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null){
                            callBack.success();
                        }
                    }
                });
    }

    /**
     * Receives the parsed bank list from requestBankList.
     */
    public interface RequestBankListCallBack{
        void success(List<BankBean> bankBeans);
    }

    public interface UpdateBankCardCallBack{
        void success();
        void fail();
    }

    public interface DeleteBankCardCallBack{
        void success();
    }

    /**
     * Both methods are called, in this order, for each successful page response from
     * requestBankCardList.
     */
    public interface RequestBankCardListCallBack{
        void success(BankCardRoot bankCardRoot);
        void success(JSONObject obj);
    }
}
