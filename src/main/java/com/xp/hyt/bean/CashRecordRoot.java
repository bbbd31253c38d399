/*
 * Wrapper whose list holds the withdrawal records of one page.
 */
package com.xp.hyt.bean;

import java.util.List;

/**
 * Page of withdrawal records.
 */
public class CashRecordRoot {

    private List<CashRecordBean> list;

    public List<CashRecordBean> getList() {
        return list;
    }
}
