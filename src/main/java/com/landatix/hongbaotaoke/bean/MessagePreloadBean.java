/*
 * Immutable holder that wraps one Cat value, passed in at construction and read back through
 * getCat.
 */
package com.landatix.hongbaotaoke.bean;

public class MessagePreloadBean {
    private final Cat cat;

    public MessagePreloadBean(Cat cat) {
        this.cat = cat;
    }

    public Cat getCat() {
        return cat;
    }
}
