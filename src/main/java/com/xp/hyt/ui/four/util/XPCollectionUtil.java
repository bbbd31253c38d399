/*
 * Serves the favourites list: it fetches a page of collected goods and parses it into a GoodsRoot,
 * and it hands deletion to XPGoodsUtil instead of calling HTTP itself. The XPGoodsUtil is created
 * on the first delete and reused afterwards with this object's context.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.GoodsRoot;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.XPBaseUtil;
import com.xp.hyt.utils.xp.XPGoodsUtil;

import org.json.JSONObject;

public class XPCollectionUtil extends XPBaseUtil {

    private XPGoodsUtil goodsUtil;

    public XPCollectionUtil(Context context) {
        super(context);
    }


    /**
     * 请求收藏列表
     */
    public void httpUserCollecting(String sessionId, int pageNum, int pageSize, final RequestCollectionListCallBack callBack) {
        // Page values are sent as strings, so page 1 with size 20 goes out as "1" and "20".
        HttpCenter.getInstance(context).getUserHttpTool().httpUserCollecting(sessionId,
                String.valueOf(pageNum), String.valueOf(pageSize),
                new LoadingErrorResultListener(context) {

                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        if (callBack != null){
                            // Parsing happens only when a callback exists; the callback then gets
                            // both the GoodsRoot and the raw response.
                            GoodsRoot root=GsonUtil.gsonToBean(obj.optJSONObject("data"), GoodsRoot.class);
                            callBack.success(root, obj);
                        }
                    }
                });
    }

    /**
     * 请求删除收藏的信息
     */
    public void httpCollectDelete(String sessionId, int collectId, final XPGoodsUtil.RequestCollectDeleteCallBack callBack) {
        if (goodsUtil == null){
            goodsUtil = new XPGoodsUtil(context);
        }
        goodsUtil.requestCollectDelete(sessionId, collectId, callBack);
    }

    public interface RequestCollectionListCallBack{
        void success(GoodsRoot root, JSONObject obj);
    }

}
