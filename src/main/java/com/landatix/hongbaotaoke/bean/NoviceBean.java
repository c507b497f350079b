/*
 * Mutable item holding id, title, content and thumb strings, built through setters rather than a
 * constructor; any field never set reads as null.
 */
package com.landatix.hongbaotaoke.bean;

public class NoviceBean {
    private String id;
    private String title;
    private String content;
    private String thumb;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
