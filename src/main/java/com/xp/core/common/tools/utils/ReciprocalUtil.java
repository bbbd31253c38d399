/*
 * Each reciprocal call first cancels the previous countdown, then runs a Runnable that reposts
 * itself on the main-thread handler and counts down its own copy of seconds. closeReciprocal
 * removes the pending tick, so no further onCode or onFinish follows.
 */
package com.xp.core.common.tools.utils;

import android.os.Handler;
import android.os.Looper;

import com.xp.core.common.listener.OnGetCodeCallBack;

/**
 * A countdown on the main thread: onStart, onCode(seconds .. 1) one a second, then onFinish.
 */
public class ReciprocalUtil {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void reciprocal(final int seconds, final OnGetCodeCallBack callBack) {
        closeReciprocal();
        callBack.onStart();
        tick = new Runnable() {
            private int left = seconds;

            @Override
            public void run() {
                if (left > 0) {
                    // The first onCode comes at once from inside reciprocal. With seconds 3 the
                    // calls are onCode(3) at once, 2 after one second, 1 after two, then onFinish
                    // after three; with 0, onFinish follows onStart at once.
                    callBack.onCode(left--);
                    handler.postDelayed(this, 1000);
                } else {
                    callBack.onFinish();
                }
            }
        };
        tick.run();
    }

    public void closeReciprocal() {
        handler.removeCallbacks(tick);
    }
}
