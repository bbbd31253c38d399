package com.xp.hyt.bean;

/**
 * Points record; type 0 is a spending, msgType names the source.
 */
public class IntegrationBean {

    private int type;
    private int msgType;
    private int account;
    private String createTime;

    public int getType() {
        return type;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getAccount() {
        return account;
    }

    public String getCreateTime() {
        return createTime;
    }
}
