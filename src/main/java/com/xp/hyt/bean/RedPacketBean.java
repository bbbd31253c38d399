/*
 * Holds the red packet summary: recent message lines, the balance, accumulated, month and today
 * amounts as doubles, and a parent string, all read-only.
 */
package com.xp.hyt.bean;

import java.util.List;

/**
 * Red packet centre summary.
 */
public class RedPacketBean {

    /**
     * The messages arrive as ready-made strings; no formatting is applied here.
     */
    private List<String> newMessage;
    private double balance;
    private double accumulated;
    private double month;
    private double today;
    private String parent;

    public List<String> getNewMessage() {
        return newMessage;
    }

    public double getBalance() {
        return balance;
    }

    public double getAccumulated() {
        return accumulated;
    }

    public double getMonth() {
        return month;
    }

    public double getToday() {
        return today;
    }

    public String getParent() {
        return parent;
    }
}
