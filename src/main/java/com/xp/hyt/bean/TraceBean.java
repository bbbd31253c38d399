/*
 * Holds the time and station text of one tracking step, read through two getters.
 */
package com.xp.hyt.bean;

/**
 * One courier tracking step.
 */
public class TraceBean {

    private String AcceptTime;
    private String AcceptStation;

    public String getAcceptTime() {
        return AcceptTime;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }
}
