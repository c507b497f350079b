/*
 * Mutable record of one level: an id, name and logo, an int level, a credit, two commission rates,
 * two group rates, four int flags, four prices, a description and a list of GoodsBean items. Each
 * field is set and read on its own through its setter and getter, no value is derived from
 * another, and setters store what they are given without checks.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class JLevelBean {
    private String id;
    private String name;
    private String logo;
    /**
     * Primitive int that defaults to 0, so an unset level and a level of 0 look the same.
     */
    private int level;
    private String credit;
    /**
     * Rates and prices are strings, so any arithmetic needs parsing first and must allow for null
     * or non-numeric text.
     */
    private String commission_rate1;
    private String commission_rate2;
    private String group_rate1;
    private String group_rate2;
    /**
     * The is_ flags are ints that default to 0 when never set, and their setters accept any int,
     * not only 0 or 1.
     */
    private int is_commission;
    private int is_default;
    private int is_group;
    private int is_pid;
    private String price1;
    private String price2;
    private String price3;
    private String price4;
    private String description;
    /**
     * GoodsBean here is the type of that name in this package, not DaiBiOrderListBean's nested
     * GoodsBean, because no import names another.
     */
    private List<GoodsBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCommission_rate1() {
        return commission_rate1;
    }

    public void setCommission_rate1(String commission_rate1) {
        this.commission_rate1 = commission_rate1;
    }

    public String getCommission_rate2() {
        return commission_rate2;
    }

    public void setCommission_rate2(String commission_rate2) {
        this.commission_rate2 = commission_rate2;
    }

    public String getGroup_rate1() {
        return group_rate1;
    }

    public void setGroup_rate1(String group_rate1) {
        this.group_rate1 = group_rate1;
    }

    public String getGroup_rate2() {
        return group_rate2;
    }

    public void setGroup_rate2(String group_rate2) {
        this.group_rate2 = group_rate2;
    }

    public int getIs_commission() {
        return is_commission;
    }

    public void setIs_commission(int is_commission) {
        this.is_commission = is_commission;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public int getIs_pid() {
        return is_pid;
    }

    public void setIs_pid(int is_pid) {
        this.is_pid = is_pid;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getPrice3() {
        return price3;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public String getPrice4() {
        return price4;
    }

    public void setPrice4(String price4) {
        this.price4 = price4;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<GoodsBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * getList.
     */
    public void setList(List<GoodsBean> list) {
        this.list = list;
    }
}
