/** Plain stand-in for RongCloud IMLib 2.x, written from this app's calls; not the real SDK. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    /**
     * This enum has no constants, so onError can only be given null; the SDK's enum lists its
     * error codes.
     */
    public enum ErrorCode {
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
