/*
 * Declares one fan-info request that takes a loadMore flag and headUrl.
 */
package com.landatix.hongbaotaoke.models.interfaces

interface IFanModel {

    fun requestFanInfo(loadMore: Boolean, headUrl: String)
}
