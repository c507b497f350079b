/*
 * Declares a single callback that hands a string message to its implementer.
 */
package com.landatix.hongbaotaoke.interfaces;

public interface FromActivityToFragment {
    void send(String message);
}
