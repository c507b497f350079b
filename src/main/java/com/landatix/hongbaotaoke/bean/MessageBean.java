/*
 * Mutable message record with title, createdAt, message and msgId strings, each set through its
 * own setter.
 */
package com.landatix.hongbaotaoke.bean;

public class MessageBean {
    private String title;
    /**
     * createdAt is kept as plain text, and nothing here parses or checks its format.
     */
    private String createdAt;
    private String message;
    private String msgId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
