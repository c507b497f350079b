/*
 * Download callback: progress reported as an Int, then success or failure.
 */
package com.landatix.hongbaotaoke.network

interface IDownloadListener {

    fun onProgress(progress: Int)

    fun onSucceeded()

    fun onFailed()
}
