/*
 * Sends profile edits to the user HTTP service through two overloads of alterUserInfo: one uploads
 * nickname, avatar file, sex and birthday together, and the other uploads only a new avatar. Both
 * show the server message through showDesc before calling the shared callback. Both leave failures
 * to the listener's base error handling.
 */
package com.xp.hyt.ui.four.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.utils.xp.XPBaseUtil;

import java.io.File;

import org.json.JSONObject;

public class XPAlterUserInfoUtil extends XPBaseUtil {
    public XPAlterUserInfoUtil(Context context) {
        super(context);
    }

    /**
     * 修改用户信息
     *
     * @param session  用户请求参数
     * @param nick     用户名称
     * @param head     用户头像
     * @param sex      用户性别
     * @param birthday 生日
     * @param callBack 请求结果回调
     */
    public void alterUserInfo(String session, String nick, File head, int sex, String birthday, final AlterUserInfoCallBack callBack) {
        // sex travels as its decimal string (1 becomes "1"); nick, head and birthday are passed as
        // given.
        HttpCenter.getInstance(context).getUserHttpTool().httpAlterUserInfo(
                session,
                nick,
                head,
                String.valueOf(sex),
                birthday,
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        if (callBack != null) {
                            // This overload reports success with a null result, so implementations
                            // shared with the avatar-only upload must accept a null argument.
                            callBack.success(null);
                        }
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        super.error(id, obj, data);
                    }
                }
        );
    }

    /**
     * 修改用户头像
     *
     * @param session  用户请求参数
     * @param head     用户头像文件
     * @param callBack 请求结果回调
     */
    public void alterUserInfo(String session, File head, final AlterUserInfoCallBack callBack) {
        HttpCenter.getInstance(context).getUserHttpTool().httpAlterUserInfo(
                session,
                head,
                new LoadingErrorResultListener(context) {
                    @Override
                    public void normal(int id, JSONObject obj, Object data) {
                        showDesc(obj);
                        if (callBack != null) {
                            // Here the callback receives the "data" field as text, or an empty
                            // string if the key is absent, which is the only part of the response
                            // passed on to the caller.
                            callBack.success(obj.optString("data"));
                        }
                    }

                    @Override
                    public void error(int id, JSONObject obj, Object data) {
                        super.error(id, obj, data);
                    }
                }
        );
    }

    public interface AlterUserInfoCallBack {
        void success(String result);
    }
}
