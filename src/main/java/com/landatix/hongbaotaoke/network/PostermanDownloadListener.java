package com.landatix.hongbaotaoke.network;

/**
 * Callbacks for one Posterman download, each delivered on the main thread.
 */
public interface PostermanDownloadListener {
    void onProgress(int progress);

    void onSucceed();

    void onFailed(String errMessage);
}
