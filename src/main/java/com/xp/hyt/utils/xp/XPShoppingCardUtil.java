/*
 * Wraps the shopping cart requests of HttpCenter's shopping cart tool. Each request takes a
 * session id and handles only the success path, in the normal method of a
 * LoadingErrorResultListener. List and update results go to caller callbacks. Add and delete pass
 * the response to showDesc and post a MessageEvent on the default EventBus. Order creation goes to
 * an XPOrderUtil created on first use.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;

import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.ShoppingCardRoot;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.ui.four.util.XPAddressUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class XPShoppingCardUtil extends XPBaseUtil {
    private XPOrderUtil orderUtil;
    private XPAddressUtil addressUtil;

    public XPShoppingCardUtil(Context context) {
        super(context);
    }

    /**
     * 购物车列表
     *
     * @param pageNumber 页码
     * @param pageSize   每页数量
     */
    public void requestShoppingCardList(String sessionId,int pageNumber, int pageSize, final RequestShoppingCardListCallBack callBack) {
        HttpCenter.getInstance(context).getShoppingCardHttpTool().httpShoppingCardList(sessionId,pageNumber, pageSize, new LoadingErrorResultListener(context) {

            @Override
            public void normal(int id, JSONObject obj, Object data) {
                // The response is parsed only when a callback is set: its "data" object becomes a
                // ShoppingCardRoot, and the raw response is passed along with it.
                if (callBack != null) {
                    ShoppingCardRoot root = GsonUtil.gsonToBean(obj.optJSONObject("data"), ShoppingCardRoot.class);
                    callBack.success(root, obj);
                }
            }
        });
    }

    /**
     * 添加购物车
     */
    public void requestShoppingCardAdd(String sessionId,int goodsId, int num) {
        HttpCenter.getInstance(context).getShoppingCardHttpTool().httpShoppingCardAdd(sessionId,goodsId, num, new LoadingErrorResultListener(context) {

            @Override
            public void normal(int id, JSONObject obj, Object data) {
                showDesc(obj);
                // The event is posted only on success, after showDesc.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_SHOPPING_CARD_SUCCESS));
            }
        });
    }

    /**
     * 修改购物车
     */
    public void requestShoppingCardUpdate(String sessionId,int cardId, int num, final RequestShoppingCardUpdateCallBack callBack) {
        HttpCenter.getInstance(context).getShoppingCardHttpTool().httpShoppingCardUpdate(sessionId,cardId, num, new LoadingErrorResultListener(context) {

            @Override
            public void normal(int id, JSONObject obj, Object data) {
                if (callBack != null) {
                    callBack.success();
                }
            }
        });
    }

    /**
     * 删除购物车
     */
    public void requestShoppingCardDelete(String sessionId,String ids) {
        HttpCenter.getInstance(context).getShoppingCardHttpTool().httpShoppingCardDelete(sessionId,ids, new LoadingErrorResultListener(context) {

            @Override
            public void normal(int id, JSONObject obj, Object data) {
                showDesc(obj);
                // Unlike requestShoppingCardDeleteNoFinish, this calls the inherited finish before
                // posting the same event.
                XPShoppingCardUtil.this.finish();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_SHOPPING_CARD_SUCCESS));
            }
        });
    }

    /**
     * 删除购物车(不关闭页面)
     */
    public void requestShoppingCardDeleteNoFinish(String sessionId,String ids) {
        HttpCenter.getInstance(context).getShoppingCardHttpTool().httpShoppingCardDelete(sessionId,ids, new LoadingErrorResultListener(context) {

            @Override
            public void normal(int id, JSONObject obj, Object data) {
                showDesc(obj);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_SHOPPING_CARD_SUCCESS));
            }
        });
    }

    /**
     * 购物车生成订单
     * @param ids 购物车id
     * @param addressId 地址id
     * @param remark 备注
     */
    public void requestOrderShoppingCard(String sessionId,String ids, int addressId, String remark, XPOrderUtil.RequestOrderShoppingCardCallBack callBack) {
        // Created on the first order request and reused after that.
        if (orderUtil == null) {
            orderUtil = new XPOrderUtil(context);
        }
        // An empty string is always passed as the fifth argument.
        orderUtil.requestOrderShoppingCard(sessionId, ids, addressId, remark, "", callBack);
    }

    public interface RequestShoppingCardListCallBack {
        void success(ShoppingCardRoot shoppingCardRoot, JSONObject obj);
    }

    public interface RequestShoppingCardUpdateCallBack {
        void success();
    }


}
