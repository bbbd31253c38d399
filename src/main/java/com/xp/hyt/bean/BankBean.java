package com.xp.hyt.bean;

/**
 * Bank offered for a card.
 */
public class BankBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
