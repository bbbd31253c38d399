/*
 * Sends goods list, goods detail and collection requests through the shared HttpTool, using
 * endpoint constants from GoodsCloudApi. The list and detail calls go out even without a session:
 * the session id is added only when checkSessionIdNull returns false for it. The two collection
 * calls send nothing at all in that case. The list call reads the session id from the UserData
 * singleton instead of taking it as an argument.
 */
package com.xp.api.http.tool;

import com.xp.api.bean.UserData;
import com.xp.api.http.api.GoodsCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class GoodsHttpTool extends BaseHttpTool {

    private static GoodsHttpTool goodsHttpTool = null;

    private GoodsHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * The HttpTool from the first call is kept; the argument of every later call is ignored once
     * the instance exists.
     */
    public static GoodsHttpTool getInstance(HttpTool httpTool) {
        if (goodsHttpTool == null) {
            goodsHttpTool = new GoodsHttpTool(httpTool);
        }
        return goodsHttpTool;
    }
    /**
     * 商品列表
     *
     *
     * @param labelId
     * @param ob
     * @param pageNumber
     * @param pageSize
     * @param resultListener
     */
    public void httpGoodsList(int labelId,String ob,String pageNumber, String pageSize, ResultListener resultListener) {
        // The map is created before the session check so the list request is sent whether or not a
        // session exists; only the sessionId key is optional.
        Map<String, String> params = new HashMap<>();
        if(!checkSessionIdNull(UserData.getInstance().getSessionId())) {
            params.put("sessionId", UserData.getInstance().getSessionId());
        }
        // labelId is sent as its decimal string, for example 7 becomes "7", while ob and the
        // paging values are passed through unchanged.
        params.put("labelId", String.valueOf(labelId));
        params.put("ob", ob);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        httpTool.httpLoad(GoodsCloudApi.GOODS_CENTER, params, resultListener);

    }

    /**
     * 商品详情
     *
     * @param id
     * @param sessionId
     * @param resultListener
     */
    public void httpGoodsDetail(int id,String sessionId, ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        // id is always sent, and sessionId is added only when it passes the check, so detail works
        // for anonymous users too.
        params.put("id", String.valueOf(id));
        if(!checkSessionIdNull(sessionId)) {
            params.put("sessionId",sessionId);
        }
        httpTool.httpLoad(GoodsCloudApi.GOODS_DETAIL, params, resultListener);
    }

    /**
     * 收藏或者取消收藏
     *
     * @param sessionId
     * @param id
     * @param resultListener
     */
    public void httpGoodsCollectOrCancel(String sessionId, int id, ResultListener resultListener) {
        // Unlike detail and list, collecting requires a session; without one no request is made.
        if(!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("id", String.valueOf(id));
            httpTool.httpLoad(GoodsCloudApi.GOODS_COLLECT_OR_CANCEL, params, resultListener);
        }
    }

    /**
     * 商品取消收藏
     *
     * @param sessionId
     * @param id
     * @param resultListener
     */
    public void httpGoodsCollectDelete(String sessionId, int id, ResultListener resultListener) {
        // Same parameters as httpGoodsCollectOrCancel, but sent to GOODS_DELETE.
        if(!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("id", String.valueOf(id));
            httpTool.httpLoad(GoodsCloudApi.GOODS_DELETE, params, resultListener);
        }
    }

}
