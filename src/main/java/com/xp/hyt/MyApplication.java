/*
 * Application entry point that registers social-share platform keys when the class loads. Its
 * onCreate then sets refresh-view colours, starts the Umeng share and RongIM SDKs, and restores a
 * saved user from local storage.
 */
package com.xp.hyt;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.refresh.RefreshLoadTool;
import com.xp.hyt.config.change.UIConfig;
import com.xp.hyt.ui.login.act.LoginAct;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends MultiDexApplication {
    static {
        // A static initializer runs when the class is loaded, before onCreate, so these keys are
        // registered before UMShareAPI.get is called.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com/sina2/callback");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitRL();

        UMShareAPI.get(this);
        RongIM.init(this);
        restoreUser();
        Log.e("TAG", "onCreate: 6.8.3");
    }

    /* A user kept by LoginAct is logged in again from SharedAccount (AUTO_LOGIN is off: no network login). */
    private void restoreUser() {
        String user = SharedAccount.getInstance(this).getUserInfo();
        // A null or empty stored string means there is no saved user, so nothing is restored.
        if (!TextUtils.isEmpty(user)) {
            try {
                // Malformed JSON is swallowed, so startup continues with no user data set.
                LoginAct.setUserData(new JSONObject(user));
            } catch (JSONException ignored) {
            }
        }
    }

    private void InitRL() {
        RefreshLoadTool.init(UIConfig.REFRESH_BG_COLOR, UIConfig.REFRESH_FONT_COLOR);
    }


}
