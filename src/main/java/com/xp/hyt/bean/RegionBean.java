/*
 * Holds a region's id and name; the same shape serves every region level.
 */
package com.xp.hyt.bean;

/**
 * Province, city or area.
 */
public class RegionBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
