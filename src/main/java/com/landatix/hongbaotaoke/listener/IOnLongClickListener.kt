/*
 * Callback that hands a listener the long-clicked item, typed as T.
 */
package com.landatix.hongbaotaoke.listener

interface IOnLongClickListener<T> {
    fun onLongClick(data: T)
}
