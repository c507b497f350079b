/*
 * Declares the single call that loads the category list.
 */
package com.landatix.hongbaotaoke.models.interfaces;

public interface ITaobaoModel {
    void requestClasses();
}
