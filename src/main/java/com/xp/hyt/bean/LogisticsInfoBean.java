package com.xp.hyt.bean;

import java.util.List;

/**
 * Courier tracking reply; State "2" in transit, "3" signed, "4" problem.
 */
public class LogisticsInfoBean {

    private String State;
    private List<TraceBean> Traces;

    public String getState() {
        return State;
    }

    public List<TraceBean> getTraces() {
        return Traces;
    }
}
