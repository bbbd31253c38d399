/*
 * Manages the user's saved addresses plus the region picker dialog. List, add, update, state
 * change and delete go through HttpCenter's integral tool, while detail, region, sign-up address
 * and refund address use the address tool. Results return through optional callback interfaces,
 * through showDesc, or, for add, through an ADD_ADDRESS_SUCCESS event followed by finish. The
 * single XPSelectAreaDialogUtil made in the constructor is shared by showSelectAreaDialog,
 * refreshRegionListData and dismissSelectAreaDialog, so region lists fetched later are shown in
 * the same dialog.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;
import android.widget.TextView;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.AddressBean;
import com.xp.hyt.bean.AddressRoot;
import com.xp.hyt.bean.RegionBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.one.util.XPSignInUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;
import com.xp.hyt.utils.xp.XPSelectAreaDialogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class XPMyWalletAddressUtil extends XPBaseUtil {
    /**
     * Created with null extra arguments; its selection callback is attached later in
     * showSelectAreaDialog.
     */
    private XPSelectAreaDialogUtil xpSelectAreaDialogUtil;

    public XPMyWalletAddressUtil(Context context) {
        super(context);
        xpSelectAreaDialogUtil = new XPSelectAreaDialogUtil(context, null, null, null);
    }

    /**
     * 获取地址列表
     */
    public void requestAddressList(String sessionId, final RequestAddressCallBack addressCallBack) {
        HttpCenter.getInstance(context).getIntegralHttpTool().httpBAddressList(sessionId,
                new LoadingErrorResultListener(context) {

            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (addressCallBack != null){
                    // Only the JSONObject overload is called, so the caller parses the raw
                    // response itself.
                    addressCallBack.success(obj);
                }
            }
        });
    }

    /**
     * 地址添加
     */
    public void requestAddressAdd(String sessionId, String address, int isChoice) {
        HttpCenter.getInstance(context).getIntegralHttpTool().httpBAddressSave(sessionId,
                address, isChoice,
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // showDesc runs first, then ADD_ADDRESS_SUCCESS goes to any EventBus
                        // subscriber, and finish is called last; no callback is taken.
                        showDesc(obj);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_ADDRESS_SUCCESS));
                        finish();
                    }
                });
    }


    /**
     * 地址详情
     */
    public void requestAddressDetail(String sessionId, int id) {
        HttpCenter.getInstance(context).getAddressHttpTool().httpAddressDetail(sessionId,
                id, new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // Detail data is only passed to showDesc and is not returned to the
                        // caller.
                        showDesc(obj);
                    }
                });
    }

    /**
     * 地址修改
     */
    public void requestAddressUpdate(String sessionId, int id, String address, int isChoice, final UpdateAddressCallBack callBack) {
        // The id and flag are sent as strings, so id 7 with isChoice 1 goes out as "7" and "1".
        HttpCenter.getInstance(context).getIntegralHttpTool().httpUpdateAddress(sessionId,
                String.valueOf(id), address, String.valueOf(isChoice),
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // The response goes to showDesc before the callback, here and in
                        // requestChangeState.
                        showDesc(obj);
                        if (callBack != null){
                            callBack.success();
                        }
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object httpResult) {
                        // As with the bank-card update, the default error handling runs with or
                        // without a callback.
                        if (callBack != null){
                            callBack.fail();
                        }
                        super.error(id, obj, httpResult);
                    }
                });
    }

    /**
     * 地址切换
     */
    public void requestChangeState(String sessionId, int id, final UpdateAddressCallBack callBack) {
        // Reuses UpdateAddressCallBack with the same failure order: fail first, then the default
        // error handling.
        HttpCenter.getInstance(context).getIntegralHttpTool().httpChangeState(sessionId,
                String.valueOf(id), new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        if (callBack != null){
                            callBack.success();
                        }
                    }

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
     * 地址删除
     */
    public void requestAddressDelete(String sessionId, int id, final DeleteAddressCallBack callBack) {
        // Delete has no error override, so failures get only the listener's default handling.
        HttpCenter.getInstance(context).getIntegralHttpTool().httpBadAddressDel(sessionId,
                String.valueOf(id), new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null){
                            callBack.success();
                        }
                    }
                });
    }

    /**
     * 获取地区列表
     */
    public void requestRegion(String addr_key, final RequestRegionCallback callback){
        HttpCenter.getInstance(context).getAddressHttpTool().httpRegion(addr_key,
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callback != null){
                            // The data array becomes RegionBean objects; with no callback the
                            // response is not parsed at all.
                            List<RegionBean> regionBeans = GsonUtil.gsonToList(obj.optJSONArray("data"), RegionBean.class);
                            callback.success(regionBeans);
                        }
                    }
                });
    }

    /**
     * 请求用户注册地址
     *
     */
    public void requestAddressSign(String sessionId, final XPSignInUtil.RequestAddressSignCallback callback){
        HttpCenter.getInstance(context).getAddressHttpTool().httpAddressSign(sessionId,
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callback != null){
                            // Reports through XPSignInUtil's callback type, handing the sign-in
                            // flow the data object parsed into an AddressBean.
                            AddressBean addressBean=GsonUtil.gsonToBean(obj.optJSONObject("data"), AddressBean.class);
                            callback.success(addressBean);
                        }
                    }
                });
    }

    /**
     * 请求退款地址
     *
     */
    public void requestAddressRefund(final RequestRefundAddressCallBack callBack){
        // Takes no session id, and the data field is read as a plain string rather than parsed.
        HttpCenter.getInstance(context).getAddressHttpTool().httpRefundAddress(
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null){
                            callBack.success(obj.optString("data"));
                        }
                    }
                });
    }

    /**
     * 显示选择地址的弹窗
     */
    public void showSelectAreaDialog(TextView tvLocationShow, XPSelectAreaDialogUtil.SelectAreaCallBack callBack) {
        // The callback is attached before the request so it is in place when the dialog opens;
        // regions are requested with an empty key, and the dialog only appears after that request
        // succeeds, so a failed request shows nothing.
        xpSelectAreaDialogUtil.setSelectAreaCallBack(callBack);
        requestRegion("", new RequestRegionCallback() {
            @Override
            public void success(List<RegionBean> regionBeans) {
                xpSelectAreaDialogUtil.show(regionBeans);
            }
        });
    }

    /**
     * 刷新地区数据
     */
    public void refreshRegionListData(List<RegionBean> regionBeans) {
        // Pushes a new list into the already built dialog, for example one fetched by
        // requestRegion with another key.
        xpSelectAreaDialogUtil.refreshRegionListData(regionBeans);
    }

    /**
     * Closes the shared dialog opened by showSelectAreaDialog.
     */
    public void dismissSelectAreaDialog() {
        xpSelectAreaDialogUtil.dismiss();
    }

    public interface RequestAddressCallBack{
        void success(AddressRoot addressRoot);
        void success(JSONObject obj);
    }

    /**
     * Shared by update and state change: success after the response is shown, fail on error before
     * the default handling.
     */
    public interface UpdateAddressCallBack{
        void success();
        void fail();
    }

    public interface DeleteAddressCallBack{
        void success();
    }

    public interface RequestRefundAddressCallBack{
        void success(String refundAddress);
    }

    /**
     * Filled by requestRegion and used by showSelectAreaDialog to populate the dialog.
     */
    public interface RequestRegionCallback{
        void success(List<RegionBean> regionBeans);
    }
}
