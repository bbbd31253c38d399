package com.xp.hyt.bean;

/**
 * Page of cart rows; only the row count is read.
 */
public class ShoppingCardRoot {

    private int totalRow;

    public int getTotalRow() {
        return totalRow;
    }
}
