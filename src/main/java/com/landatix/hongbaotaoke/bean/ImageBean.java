/*
 * Mutable record of an image reference with an id, a price and a type, all strings read and
 * written through getters and setters.
 */
package com.landatix.hongbaotaoke.bean;

public class ImageBean {
    private String img;
    private String id;
    /**
     * Both price and type are strings, so any numeric use needs parsing.
     */
    private String price;
    private String type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
