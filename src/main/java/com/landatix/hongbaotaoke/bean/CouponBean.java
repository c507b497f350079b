/*
 * Mutable, Serializable coupon record with a title, a float price and a validTime string, each
 * read and written through plain getters and setters.
 */
package com.landatix.hongbaotaoke.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
    private String title;
    /**
     * Reads 0f until setPrice is called, and float storage can round decimal amounts.
     */
    private float price;
    private String validTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
