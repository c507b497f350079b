/*
 * Holds the custom JPUSH_MESSAGE permission name as a compile-time constant.
 */
package com.landatix.hongbaotaoke;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.landatix.hongbaotaoke.permission.JPUSH_MESSAGE";
    }
}
