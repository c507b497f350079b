/*
 * Top level of a category tree built through setters: each entry has a name and a list of
 * SuperCatRightBean, which in turn hold goods and nested SuperInCatBean groups.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class SuperCatLeftBean {
    private String id;
    private String name;
    private List<SuperCatRightBean> list;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SuperCatRightBean> getList() {
        return list;
    }

    public void setList(List<SuperCatRightBean> list) {
        this.list = list;
    }
}
