/*
 * Middle level of the category tree: a name, a direct goods list and a linkedList of
 * SuperInCatBean sub-groups.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class SuperCatRightBean {
    private String name;
    private List<GoodsBean> list;
    /**
     * Unlike name and list it has no setter, so it is only filled by reflective field access or
     * stays null.
     */
    private List<SuperInCatBean> linkedList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsBean> getList() {
        return list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }

    public List<SuperInCatBean> getLinkedList() {
        return linkedList;
    }
}
