/*
 * Callback that hands a listener the clicked item, typed as T.
 */
package com.landatix.hongbaotaoke.listener

interface IOnClickListener<T> {
    fun onClick(any:T)
}
