/*
 * Holds the main screen's server calls and the state they share: a main-thread Handler, the
 * current must-update dialog and the unread-polling Runnable. The version check compares the
 * server's versionCode with the installed one and shows an update dialog. The download runs on a
 * background thread, then switches back to the main thread to close that dialog and open the
 * installer. Unread polling reposts itself on the Handler until stopCheckUnRead removes it. The
 * list requests turn the reply's data array into a list through toList and hand it to a callback.
 */
package com.xp.hyt.ui.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;
import com.xp.hyt.bean.AdvertisementBean;
import com.xp.hyt.bean.GoodsLabelBean;
import com.xp.hyt.bean.MessageCenterBean;
import com.xp.hyt.config.change.DataConfig;
import com.xp.hyt.listener.LoadingErrorResultListener;
import com.xp.hyt.receiver.ApkInstallUtil;
import com.xp.hyt.utils.xp.XPGoodsUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Main-screen helper: version check and update download, floating notice, unread notices, adverts,
 * labels, headlines and entry pictures. The cart count and goods list come from XPGoodsUtil.
 */
public class XPMainUtil extends XPGoodsUtil {
    /**
     * 30 × 1000 = 30000 ms, so the unread check repeats every 30 seconds.
     */
    private static final int CHECK_UNREAD_DELAY_TIME = 30 * 1000;
    /**
     * Set only when a must-update dialog is shown, so closeMustUpdateDialog never touches an
     * optional update dialog.
     */
    private MyUniversalDialog mustUpdateDialog;
    /**
     * Bound to the main looper, so work posted from network threads, and the polling loop, run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Runnable of the current polling loop. It stays null until requestCheckUnRead first runs.
     */
    private Runnable checkUnRead;

    public XPMainUtil(Context context) {
        super(context);
    }

    public void checkUpdate() {
        // With auto check off, no request is made at all.
        if (!DataConfig.AUTO_CHECK_VERSION) {
            return;
        }
        HttpCenter.getInstance(context).getMainHttpTool().httpVersion(new ResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                JSONObject version = obj.optJSONObject("data");
                // A reply without a data object is treated as no update.
                if (version == null) {
                    return;
                }
                int current;
                try {
                    // Reads the installed package's versionCode. The name is this app's own
                    // package, so the catch only ends the check quietly.
                    current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
                // For example, server 12 against installed 11 shows the dialog. 11 against 11, or
                // a missing versionCode read as 0, takes the else branch.
                if (version.optInt("versionCode") > current) {
                    showUpdateDialog(version);
                } else {
                    // When no newer version exists, any package left from an earlier download is
                    // deleted. File.delete returns false without throwing when the file is absent.
                    ApkInstallUtil.getApkFile(context).delete();
                }
            }
        });
    }

    private void showUpdateDialog(final JSONObject version) {
        // Only a mustUpdate value of exactly 1 forces the update. A missing key reads as 0.
        final boolean mustUpdate = version.optInt("mustUpdate") == 1;
        final MyUniversalDialog dialog = new MyUniversalDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_version, null);
        ((TextView) view.findViewById(R.id.tv_version_content)).setText(version.optString("versionName") + "\n" + version.optString("content"));
        View cancel = view.findViewById(R.id.tv_update_cancel);
        // A forced update hides the cancel button. The lines below also block back-press and
        // outside taps, so the dialog can only be left by updating.
        cancel.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_update_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url in the reply is relative and is joined to the image base.
                downloadApk(BaseCloudApi.SERVLET_URL_IMAGE2 + version.optString("url"));
                // A must-update version keeps its dialog until the download ends.
                if (!mustUpdate) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setLayoutGravity(view, MyUniversalDialog.DialogGravity.CENTER);
        dialog.setCancelable(!mustUpdate);
        dialog.setCanceledOnTouchOutside(!mustUpdate);
        if (mustUpdate) {
            // Kept so the download's success path can close it.
            mustUpdateDialog = dialog;
        }
        dialog.show();
    }

    private void downloadApk(String url) {
        final File apk = ApkInstallUtil.getApkFile(context);
        // Bytes go to a sibling file ending in .part and are renamed only once complete, so the
        // package path never holds a partial download.
        final File part = new File(apk.getPath() + ".part");
        // A fresh client is made for each download. enqueue runs the callbacks on an OkHttp worker
        // thread, not the UI thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posted from the worker thread. Failures inside onResponse are routed here too,
                // so each failure posts the same event.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.DOWNLOAD_FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an IOException so it takes the same
                        // failure path.
                        throw new IOException("HTTP " + response.code());
                    }
                    // try-with-resources closes the sink, flushing its buffer, before the rename.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(response.body().source());
                    }
                    if (!part.renameTo(apk)) {
                        throw new IOException("rename failed");
                    }
                } catch (IOException e) {
                    // The finally block still closes the response after this return.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // UI work is posted to the main-thread handler because this callback runs on a
                // worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeMustUpdateDialog();
                        // Opening the installer needs an Activity. With any other Context the file
                        // is saved but not opened.
                        if (context instanceof Activity) {
                            ApkInstallUtil.openAPKFile((Activity) context);
                        }
                    }
                });
            }
        });
    }

    public void closeMustUpdateDialog() {
        // Does nothing when no forced dialog was shown or when it is already gone.
        if (mustUpdateDialog != null && mustUpdateDialog.isShowing()) {
            mustUpdateDialog.dismiss();
        }
    }

    public void checkFloatMessage() {
        HttpCenter.getInstance(context).getMainHttpTool().httpNoticeFloat(new ResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                MessageCenterBean bean = GsonUtil.gsonToBean(obj.optJSONObject("data"), MessageCenterBean.class);
                // A missing notice, or one with no title, shows nothing.
                if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
                    return;
                }
                final MyUniversalDialog dialog = new MyUniversalDialog(context);
                View view = LayoutInflater.from(context).inflate(R.layout.popup_float_notice, null);
                ((TextView) view.findViewById(R.id.tv_float_title)).setText(bean.getTitle());
                ((TextView) view.findViewById(R.id.tv_float_content)).setText(Html.fromHtml(bean.getContent()));
                view.findViewById(R.id.img_float_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setLayoutGravity(view, MyUniversalDialog.DialogGravity.CENTER);
                dialog.show();
            }
        });
    }

    /**
     * Checks the unread notices now and then every CHECK_UNREAD_DELAY_TIME until stopCheckUnRead.
     */
    public void requestCheckUnRead(final ImageView dot) {
        // Stopping first keeps only one loop alive when this is called again.
        stopCheckUnRead(dot);
        checkUnRead = new Runnable() {
            @Override
            public void run() {
                // Each run checks once and schedules the next run 30 seconds later, so the loop
                // continues until its Runnable is removed.
                requestCheckUnReadNoCircle(dot);
                handler.postDelayed(this, CHECK_UNREAD_DELAY_TIME);
            }
        };
        // The first check runs on the next pass of the main loop, not after a delay.
        handler.post(checkUnRead);
    }

    public void stopCheckUnRead(ImageView dot) {
        if (checkUnRead != null) {
            // Removes the pending run. A request already sent still updates the dot when its reply
            // arrives.
            handler.removeCallbacks(checkUnRead);
        }
    }

    public void requestCheckUnReadNoCircle(final ImageView dot) {
        String sessionId = UserData.getInstance().getSessionId();
        // Without a session there is nothing to count, so the dot is hidden and no request is
        // made.
        if (TextUtils.isEmpty(sessionId)) {
            dot.setVisibility(View.GONE);
            return;
        }
        HttpCenter.getInstance(context).getMainHttpTool().httpNoticeUnread(sessionId, new ResultListener() {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                // data is the unread count: 3 shows the dot, while 0 or a missing value hides it.
                dot.setVisibility(obj.optInt("data") > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void requestGoodsLabel(final RequestGoodsLabelCallBack callBack) {
        HttpCenter.getInstance(context).getMainHttpTool().httpGoodsLabel(new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                // Through toList the callback always gets a non-null list, which is empty when
                // GsonUtil returns null.
                callBack.success(toList(obj.optJSONArray("data"), GoodsLabelBean.class));
            }
        });
    }

    public interface RequestGoodsLabelCallBack {
        void success(List<GoodsLabelBean> beanList);
    }

    public void requestListToday(final RequestListTodayCallback callBack) {
        HttpCenter.getInstance(context).getMainHttpTool().httpNoticeToday(new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                callBack.success(toList(obj.optJSONArray("data"), MessageCenterBean.class));
            }
        });
    }

    public interface RequestListTodayCallback {
        void success(List<MessageCenterBean> list);
    }

    public void requestAdvertisement(int type, final RequestAdvertiseCallBack callBack) {
        HttpCenter.getInstance(context).getMainHttpTool().httpAdvertisement(type, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                callBack.success(toList(obj.optJSONArray("data"), AdvertisementBean.class));
            }
        });
    }

    public interface RequestAdvertiseCallBack {
        void success(List<AdvertisementBean> list);
    }

    public void requestMainActionPic(String name, final RequestMainActionPicCallback callBack) {
        HttpCenter.getInstance(context).getMainHttpTool().httpConfigure(name, new LoadingErrorResultListener(context) {
            @Override
            public void normal(int id, JSONObject obj, Object data) {
                // data holds a relative picture path, joined here to the image base.
                callBack.success(BaseCloudApi.SERVLET_URL_IMAGE2 + obj.optString("data"));
            }
        });
    }

    public interface RequestMainActionPicCallback {
        void success(String picUrl);
    }

    /**
     * Turns a null result from GsonUtil into an empty list, so callbacks can iterate without a
     * null check.
     */
    private static <T> List<T> toList(JSONArray array, Class<T> clazz) {
        List<T> list = GsonUtil.gsonToList(array, clazz);
        return list == null ? new ArrayList<T>() : list;
    }
}
