/*
 * Wraps the address-book and region requests of the address HTTP tool: listing, adding, reading,
 * updating and deleting addresses, fetching the default address and the return-goods address, and
 * loading region lists for an area picker. Every request goes through a LoadingErrorResultListener
 * whose normal() method reports the result, usually by parsing the "data" field of the response
 * and passing it to a caller callback. Error handling is left to the listener in every request
 * except the update, which also notifies its callback. One XPSelectAreaDialogUtil is created per
 * instance, and the three dialog methods all act on that same picker.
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

public class XPAddressUtil extends XPBaseUtil {

    /**
     * Built once in the constructor with three null arguments and shared by showSelectAreaDialog,
     * refreshRegionListData and dismissSelectAreaDialog, so every call on this instance acts on
     * the same picker dialog.
     */
    private XPSelectAreaDialogUtil xpSelectAreaDialogUtil;

    public XPAddressUtil(Context context) {
        super(context);
        xpSelectAreaDialogUtil = new XPSelectAreaDialogUtil(context, null, null, null);
    }

    /**
     * 请求地址簿列表
     *
     * @param authorization      用户请求参数
     * @param addressCallBack 请求成功回调
     */
    public void requestAddressList(String authorization, int pageNum, int size, final RequestAddressCallBack addressCallBack) {
        HttpCenter.getInstance(context).
                getAddressHttpTool().
                httpAddressList(
                        authorization,
                        String.valueOf(pageNum),
                        String.valueOf(size),
                        new LoadingErrorResultListener(context) {

                            @Override
                            public void normal(int id, JSONObject obj, Object data) {
                                // Unlike the other handlers, parsing runs before the null-callback
                                // check; a response without a "data" object reads as an empty
                                // book.
                                JSONObject addressData = obj.optJSONObject("data");
                                AddressRoot addressRoot = GsonUtil.gsonToBean(addressData == null ? "{}" : addressData.toString(), AddressRoot.class);
                                if (addressCallBack != null) {
                                    // Both success overloads fire for one response, the parsed
                                    // AddressRoot first and the raw JSON second, so an
                                    // implementation can read the list in the first and any other
                                    // top-level fields in the second.
                                    addressCallBack.success(addressRoot);
                                    addressCallBack.success(obj);
                                }
                            }
                        }
        );
    }

    /**
     * 请求添加地址簿
     *
     * @param authorization 用户请求参数
     * @param name          联系人姓名
     * @param phone         联系人电话
     * @param code          邮政编码
     * @param province      省
     * @param city          市
     * @param area          区
     * @param address       详细地址
     * @param isDefault     是否默认地址
     */
    public void requestAddressAdd(String authorization, String name, String phone, String code, String province, String city, String area, String address, int isDefault) {
        HttpCenter.getInstance(context).getAddressHttpTool().httpAddressAdd(
                authorization,
                name,
                phone,
                code,
                province,
                city,
                area,
                address,
                isDefault,
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // After the server's message is shown, an ADD_ADDRESS_SUCCESS event is
                        // posted before finish(), so EventBus subscribers hear of the new address
                        // as this screen closes; there is no callback, so the event is the only
                        // success signal.
                        showDesc(obj);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_ADDRESS_SUCCESS));
                        finish();
                    }
                }
        );
    }


    /**
     * 请求地址簿详情
     *
     * @param authorization 用户请求参数
     * @param id            地址簿Id
     */
    public void requestAddressDetail(String authorization, int id) {
        HttpCenter.getInstance(context).getAddressHttpTool().httpAddressDetail(
                authorization,
                id,
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // The detail response is only shown through showDesc; its "data" is
                        // neither parsed nor handed back, so this method gives callers no address
                        // object.
                        showDesc(obj);
                    }
                }
        );
    }


    /**
     * 请求修改地址簿
     *
     * @param authorization 用户请求参数
     * @param addressId     地址簿Id
     * @param name          联系人姓名
     * @param phone         联系人电话
     * @param code          邮政编码
     * @param province      省
     * @param city          市
     * @param area          区
     * @param address       详细地址
     * @param isDefault     是否默认地址
     * @param updateCallBack 请求结果回调
     */
    public void requestAddressUpdate(String authorization, int addressId, String name, String phone, String code, String province, String city, String area,
                                   String address, int isDefault, final UpdateAddressCallBack updateCallBack) {
        HttpCenter.getInstance(context).getAddressHttpTool().httpAddressUpdate(
                authorization,
                addressId,
                name,
                phone,
                code,
                province,
                city,
                area,
                address,
                isDefault,
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        if (updateCallBack != null) {
                            updateCallBack.success();
                        }
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        // The base error handling shows the failure whether or not a callback
                        // is set.
                        if(updateCallBack!=null){
                            // fail() runs before the base error handling, so the caller's reaction
                            // comes first and the listener's own error display follows.
                            updateCallBack.fail();
                        }
                        super.error(id, obj, data);

                    }
                }
        );
    }


    /**
     * 删除地址簿
     *
     * @param session   用户请求参数
     * @param id        地址簿Id
     * @param callBack 请求结果回调
     */
    public void requestAddressDelete(String session, int id, final DeleteAddressCallBack callBack) {
        HttpCenter.getInstance(context).getAddressHttpTool().httpAddressDelete(
                session,
                id,
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // Unlike add and update, deletion shows no server message here; the
                        // callback alone reports success.
                        if (callBack != null) {
                            callBack.success();
                        }
                    }
                }
        );
    }


    /**
     * 请求省市区
     *
     * @param parentCode   行政编码
     * @param callback 请求成功回调
     */
    public void requestRegion(String parentCode, final RequestRegionCallback callback) {
        HttpCenter.getInstance(context).getAddressHttpTool().httpRegion(
                parentCode,
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callback != null) {
                            // The "data" array is mapped to RegionBean objects, and the list is
                            // built only when a callback exists to receive it.
                            List<RegionBean> regionBeans=GsonUtil.gsonToList(obj.optJSONArray("data"),RegionBean.class);
                            callback.success(regionBeans);
                        }
                    }
                }
        );
    }


    /**
     * 请求默认地址
     *
     * @param session   用户请求参数
     * @param callback 请求成功回调
     */
    public void requestAddressSign(String session, final XPSignInUtil.RequestAddressSignCallback callback) {
        HttpCenter.getInstance(context).getAddressHttpTool().httpAddressSign(
                session,
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callback != null) {
                            // The default address arrives as a single "data" object parsed into an
                            // AddressBean; the callback type is declared in XPSignInUtil and
                            // reused here.
                            AddressBean addressBean = GsonUtil.gsonToBean(obj.optJSONObject("data"),AddressBean.class);
                            callback.success(addressBean);
                        }
                    }
                }
        );
    }

    /**
     * 退换货收货地址
     */
    public void requestAddressRefund(final RequestRefundAddressCallBack callBack){
        HttpCenter.getInstance(context).getAddressHttpTool().httpRefundAddress(new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if(callBack!=null){
                    // optString returns the "data" value as text, or an empty string when the key
                    // is absent, so the callback never receives null from a missing field.
                    callBack.success(obj.optString("data"));
                }
            }
        });
    }

    /**
     * 显示选择地区对话框
     *
     * @param textView      点击区域控件
     * @param selectAreaCallBack 回调
     */
    public void showSelectAreaDialog(final TextView textView, XPSelectAreaDialogUtil.SelectAreaCallBack selectAreaCallBack) {
        // The selection callback is replaced on every call, so only the latest one passed receives
        // picks from the shared dialog; the dialog itself opens only from the region callback,
        // showing the list that request returned.
        xpSelectAreaDialogUtil.setSelectAreaCallBack(selectAreaCallBack);

        //获取省
        requestRegion("", new RequestRegionCallback() {
            @Override
            public void success(List<RegionBean> regionBeans) {
                xpSelectAreaDialogUtil.show(regionBeans);
            }
        });
    }

    /**
     * Replaces the list shown in the already-created dialog, letting a caller feed in a list it
     * loaded with requestRegion, such as one for a chosen parent code.
     */
    public void refreshRegionListData(List<RegionBean> regionBeans) {
        xpSelectAreaDialogUtil.refreshRegionListData(regionBeans);
    }

    public void dismissSelectAreaDialog() {
        xpSelectAreaDialogUtil.dismiss();
    }

    public interface RequestRegionCallback {
        void success(List<RegionBean> regionLists);
    }

    /**
     * Receives the raw "data" text of the return-address response, not a parsed object.
     */
    public interface RequestRefundAddressCallBack{
        void success(String data);
    }

    public interface UpdateAddressCallBack {
        void success();
        void fail();
    }

    public interface DeleteAddressCallBack {
        void success();
    }

    /**
     * Both methods are called for every successful list response, in declaration order, so
     * implementors must provide both even if they use only one.
     */
    public interface RequestAddressCallBack {
        void success(AddressRoot addressRoot);
        void success(JSONObject obj);
    }

}
