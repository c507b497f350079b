/*
 * Immutable message carrying one int index, fixed at construction.
 */
package com.landatix.hongbaotaoke.bean;

public class GoFragmentEventBus {
    private final int index;

    public GoFragmentEventBus(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
