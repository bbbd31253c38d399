package com.xp.core.common.listener;

/**
 * Countdown of ReciprocalUtil, called on the main thread.
 */
public interface OnGetCodeCallBack {

    void onStart();

    void onCode(int second);

    void onFinish();
}
