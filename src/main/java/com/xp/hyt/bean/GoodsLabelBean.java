/*
 * Category label with a numeric id and a display name, read-only.
 */
package com.xp.hyt.bean;

/**
 * Goods category label.
 */
public class GoodsLabelBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
