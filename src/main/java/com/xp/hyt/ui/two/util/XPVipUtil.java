/*
 * Fetches VIP package lists, submits role upgrades and requests the address list for the logged-in
 * session. Package lists are parsed from the response's "data" array into GoodsBean objects. A
 * successful upgrade shows the server's message and then closes the host screen. The address
 * helper is created lazily on first use and reused after that.
 */
package com.xp.hyt.ui.two.util;

import android.content.Context;

import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.GoodsBean;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.util.XPAddressUtil;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XPVipUtil extends XPBaseUtil {
    /**
     * Created on the first requestDefaultAddress call and reused by later calls.
     */
    private XPAddressUtil addressUtil;

    public XPVipUtil(Context context) {
        super(context);
    }

    public void requestVipMealList(String sessionId, final RequestVipMealListCallback callback) {
        HttpCenter.getInstance(context).getVipHttpTool().httpVipMealList(sessionId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callback != null) {
                    // Expects "data" to be a JSON array. gsonToList receives whatever optJSONArray
                    // returns, which is null when the key is missing or is not an array.
                    callback.success(GsonUtil.gsonToList(obj.optJSONArray("data"), GoodsBean.class));
                }
            }
        });
    }
    /**
     * Builds a list from the vip, partner and store objects under "data", in that order, and skips
     * any that parse to null. vip is flagged non-partner, while partner and store are both flagged
     * partner. For example, a response with only vip and store yields two beans, and the second
     * one is flagged partner.
     */
    private List<GoodsBean> getMealList(JSONObject obj) {
        JSONObject dataJsonObject = obj.optJSONObject("data");
        List<GoodsBean> beans = new ArrayList<>();
        GoodsBean vip = GsonUtil.gsonToBean(dataJsonObject.optJSONObject("vip"), GoodsBean.class);
        if (vip != null) {
            vip.setPartner(false);
            beans.add(vip);
        }
        GoodsBean partner = GsonUtil.gsonToBean(dataJsonObject.optJSONObject("partner"), GoodsBean.class);
        if (partner != null) {
            partner.setPartner(true);
            beans.add(partner);
        }
        GoodsBean store = GsonUtil.gsonToBean(dataJsonObject.optJSONObject("store"), GoodsBean.class);
        if (store != null) {
            store.setPartner(true);
            beans.add(store);
        }
        return beans;
    }

    public void requestRoleUpgrade(String sessionId, String phone, String name, int shopPackageId, int addressId) {
        HttpCenter.getInstance(context).getVipHttpTool().httpRoleUpgrade(sessionId, phone, name, shopPackageId, addressId, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                // Shows the server's message first and then finishes. finish is called on the
                // outer helper, not on the listener.
                showDesc(obj);
                XPVipUtil.this.finish();
            }
        });
    }

    /**
     * 请求默认地址
     * @param callBack
     */
    public void requestDefaultAddress(XPAddressUtil.RequestAddressCallBack callBack){
        if (addressUtil == null) {
            addressUtil = new XPAddressUtil(context);
        }
        // Requests page 1 with 10 entries for the current UserData session. Choosing the default
        // address is left to the callback.
        addressUtil.requestAddressList(UserData.getInstance().getSessionId(), 1, 10, callBack);
    }


    public interface RequestVipMealListCallback {
        void success(List<GoodsBean> list);
    }
}
