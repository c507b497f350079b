package com.landatix.hongbaotaoke.okhttp;

/** Answer of a {@link HttpRequestModel} call, given on the main thread. */
public abstract class RequestCallBack {
    public abstract void onSuccess(String result);

    public abstract void onError(String error);
}
