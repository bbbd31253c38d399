/*
 * Read-only exchange entry: creation time, a state code and two double amounts, mJb and jb,
 * exposed through getmJb and getJb.
 */
package com.xp.hyt.bean;

/**
 * Exchange record; state 0, 1 or 2.
 */
public class ExchangeItemBean {

    private String createTime;
    private int state;
    private double mJb;
    private double jb;

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public double getmJb() {
        return mJb;
    }

    public double getJb() {
        return jb;
    }
}
