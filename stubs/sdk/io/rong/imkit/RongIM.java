package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;

/**
 * Stand-in for RongCloud IMKit's RongIM (a chat service, not served here). There is no chat
 * server: connect fails on an empty token and succeeds otherwise, and the customer-service chat
 * opens the app's own conversation screen through its "rong://" intent filter.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                } else {
                    // No server maps the token to a user id, so the token stands for it.
                    callback.onSuccess(token);
                }
            }
        });
    }

    /**
     * No connection is kept, so there is nothing to close.
     */
    public void logout() {
    }

    public void startCustomerServiceChat(Context context, String targetId, String title, CSCustomServiceInfo info) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .path("/conversation/customer_service")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }
}
