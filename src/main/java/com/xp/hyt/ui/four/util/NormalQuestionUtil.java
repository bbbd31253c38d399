/*
 * Fetches one page of common questions from the user HTTP service and hands the parsed result to a
 * caller-supplied callback; the page number and page size are sent as decimal strings.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.QuestionRoot;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class NormalQuestionUtil extends XPBaseUtil {
    public NormalQuestionUtil(Context context) {
        super(context);
    }

    /**
     * 请求常见问题列表
     */
    public void requestNormalQuestionList(String session, int pageNum, int pageSize, final RequestNormalQuestionListCallback callback) {
        HttpCenter.getInstance(context).getUserHttpTool().httpCustomService(
                session,
                String.valueOf(pageNum),
                String.valueOf(pageSize),
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        // Parsing is skipped when no callback is given; otherwise the "data"
                        // object becomes a QuestionRoot, and the caller gets it together with the
                        // full response, so fields outside "data" stay reachable.
                        if (callback != null) {
                            QuestionRoot root = GsonUtil.gsonToBean(obj.optJSONObject("data"), QuestionRoot.class);
                            callback.success(root, obj);
                        }
                    }
                }

        );
    }

    public interface RequestNormalQuestionListCallback {
        void success(QuestionRoot root, JSONObject resp);
    }
}
