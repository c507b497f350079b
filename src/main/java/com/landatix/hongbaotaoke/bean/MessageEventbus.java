/*
 * Immutable carrier of one message string, fixed at construction and read back through getMessage.
 */
package com.landatix.hongbaotaoke.bean;

public class MessageEventbus {
    private final String message;

    public MessageEventbus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
