/*
 * Read-only withdrawal entry: creation time as text, a state code and the amount as a double.
 */
package com.xp.hyt.bean;

/**
 * Withdrawal record.
 */
public class CashRecordBean {

    private String createTime;
    private int state;
    private double money;

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public double getMoney() {
        return money;
    }
}
