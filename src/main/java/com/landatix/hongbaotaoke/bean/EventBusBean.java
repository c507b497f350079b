/*
 * Mutable message object that carries a view_name, an int flag and two strings, content and
 * message, each set and read on its own.
 */
package com.landatix.hongbaotaoke.bean;

public class EventBusBean {
    private String view_name;
    /**
     * Defaults to 0, so a sender that never calls setFlag sends a flag of 0.
     */
    private int flag;
    private String content;
    private String message;

    public String getView_name() {
        return view_name;
    }

    public void setView_name(String view_name) {
        this.view_name = view_name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
