/*
 * Base class for network back ends. Subclasses implement POST, GET, download and termination, and
 * report results through the listener interfaces. They share a 20-thread pool and a single-thread
 * executor that runs its tasks one at a time, in the order they were submitted.
 */
package com.valravel.soft.tbkcommon.network

import com.landatix.hongbaotaoke.network.IDownloadListener
import com.landatix.hongbaotaoke.network.IReceivedListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class NetOperation {
    /**
     * The product is computed as an Int and then widened, giving 3,600,000 as a Long.
     */
    protected val timeout = (60*60*1000).toLong()
    abstract fun BeginPost(_api:String, params:Map<String,Any>,operationListener: IReceivedListener<String>?,needProc:Boolean = true)
    abstract fun BeginGet(_api:String,params:Map<String,String>?,operationListener:IReceivedListener<String>)
    abstract fun BeginDownload(_api:String,saveDir:String,listener:IDownloadListener)
    abstract fun termination()
    protected var executorService: ExecutorService = Executors.newFixedThreadPool(20)
    protected var executorSingle: ExecutorService = Executors.newSingleThreadExecutor()
}
