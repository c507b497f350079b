/*
 * Declares a generic single-method callback that receives one value of type T.
 */
package com.landatix.hongbaotaoke.listener;

public interface ICallbackListener<T> {
    void callback(T data);
}
