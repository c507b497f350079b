/*
 * Declares collection and class requests; requestCollection has three overloads told apart by
 * parameter types.
 */
package com.landatix.hongbaotaoke.models.interfaces

interface IJDModel {
    fun requestCollection(taobao: String,more:Boolean)
    fun requestClasses()
    fun requestCollection(more:Boolean,type:Int)
    fun requestCollection(taobao: Int,more:Boolean)
}
