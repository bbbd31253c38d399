/*
 * Turns a field map into a form or multipart POST, runs it on one shared OkHttpClient and parses
 * the reply body as JSON. The listener gets onStart, then onFinish, then normal for code 0 or
 * error for any other code, all on the main thread. A network failure or a body that is not JSON
 * becomes a built reply with code -1 and a desc.
 */
package com.xp.core.common.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts forms (or multipart uploads) and hands the JSON reply to a ResultListener on the main thread.
 */
public class HttpTool {

    /**
     * One client for all HttpTool instances, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpTool(Context context) {
    }

    public void httpLoad(String url, Map<String, String> params, ResultListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are left out, which lets callers put optional fields without checking
            // them.
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        post(new Request.Builder().url(url).post(body.build()).build(), listener);
    }

    public void HttpLoadFiles(String url, Map<String, String> params, Map<String, File> files, ResultListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            if (file.getValue() != null) {
                // Each non-null file becomes a part named by its map key, carrying the file's own
                // name as filename and a generic binary type.
                body.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(FILE_TYPE, file.getValue()));
            }
        }
        post(new Request.Builder().url(url).post(body.build()).build(), listener);
    }

    private void post(Request request, final ResultListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Runs at once when post is called on the main thread, so onStart comes before the
                // request is queued.
                listener.onStart();
            }
        });
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection error never reaches the listener as an exception; it becomes a code
                // -1 reply that goes to error.
                deliver(listener, failure("网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                JSONObject obj;
                try {
                    obj = new JSONObject(body);
                } catch (JSONException e) {
                    // A body that is not a JSON object is reported as code -1 too, so it goes to
                    // error, not normal.
                    obj = failure("数据解析失败");
                }
                deliver(listener, obj);
            }
        });
    }

    private void deliver(final ResultListener listener, final JSONObject obj) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // onFinish runs before normal or error, so a progress view can close before the
                // result is handled.
                listener.onFinish();
                // A reply without an integer code counts as -1 and goes to error.
                int code = obj.optInt("code", -1);
                if (code == 0) {
                    // data is whatever the reply holds under "data" (object, array or plain
                    // value), or null when absent; the whole obj is passed as well.
                    listener.normal(code, obj, obj.opt("data"));
                } else {
                    listener.error(code, obj, obj.opt("data"));
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // Posts only when off the main thread; on it the callback runs in order with the caller's
        // own code.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static JSONObject failure(String desc) {
        JSONObject obj = new JSONObject();
        try {
            // put declares JSONException, so it has to be caught even though these values are
            // valid.
            obj.put("code", -1).put("desc", desc);
        } catch (JSONException ignored) {
        }
        return obj;
    }
}
