/*
 * Bank card entry: bankId is a numeric bank reference, and bank holds a nested BankBean with an id
 * and a name. isChoice is the only field with a setter, so the default card can be switched
 * locally.
 */
package com.xp.hyt.bean;

/**
 * Bank card of the user; isChoice 1 marks the default one.
 */
public class BankCardBean {

    private int id;
    private int bankId;
    private BankBean bank;
    private String name;
    private String branch;
    private String number;
    private int isChoice;

    public int getId() {
        return id;
    }

    public int getBankId() {
        return bankId;
    }

    public BankBean getBank() {
        return bank;
    }

    public String getName() {
        return name;
    }

    public String getBranch() {
        return branch;
    }

    public String getNumber() {
        return number;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }
}
