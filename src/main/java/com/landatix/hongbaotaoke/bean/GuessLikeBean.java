/*
 * Mutable choice item with an id, a name, an int is_choose flag and a separate string strId.
 */
package com.landatix.hongbaotaoke.bean;

public class GuessLikeBean {
    private String id;
    private String name;
    /**
     * Defaults to 0 when never set, and setIs_choose stores any int it is given.
     */
    private int is_choose;
    private String strId;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(int is_choose) {
        this.is_choose = is_choose;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }
}
