/*
 * Mutable record of a post: text content, an item_id, two comments, a commission_rate, a float
 * final_price, an int number, a send_time, a list of strings and a list of ImageBean entries. Each
 * field is set and read on its own through its setter and getter, and no field is derived from
 * another.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.ArrayList;
import java.util.List;

public class FriendBean {
    private String id;
    private String name;
    private String icon;
    private String content;
    private String item_id;
    private String comment1;
    private String comment2;
    private String commission_rate;
    /**
     * The primitives default to 0f and 0, while the string and list fields start as null, so
     * getArrayList and getList can return null until they are set.
     */
    private float final_price;
    private int number;
    private String send_time;
    private ArrayList<String> arrayList;
    private List<ImageBean> list;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public float getFinal_price() {
        return final_price;
    }

    public void setFinal_price(float final_price) {
        this.final_price = final_price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getArrayList; setList below does the same.
     */
    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    public List<ImageBean> getList() {
        return list;
    }

    public void setList(List<ImageBean> list) {
        this.list = list;
    }
}
