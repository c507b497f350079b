/*
 * Innermost category node: a name and its GoodsBean list, with getters only, so values arrive by
 * reflective field assignment.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class SuperInCatBean {
    private String name;
    private List<GoodsBean> list;

    public String getName() {
        return name;
    }

    public List<GoodsBean> getList() {
        return list;
    }
}
