package io.rong.imlib;

/**
 * Stand-in for RongCloud IMLib's RongIMClient callback types (a chat service, not served here).
 */
public class RongIMClient {

    public enum ErrorCode {
        PARAMETER_ERROR
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }
}
