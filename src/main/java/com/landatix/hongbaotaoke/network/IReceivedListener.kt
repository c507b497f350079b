/*
 * Result callback where onSucceed receives a T; "in T" lets a supertype listener stand in.
 */
package com.landatix.hongbaotaoke.network

interface IReceivedListener<in T> {
    fun onSucceed(result: T)

    fun onFailed()
}
