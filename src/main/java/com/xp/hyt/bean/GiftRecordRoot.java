package com.xp.hyt.bean;

import java.util.List;

/**
 * Page of sign-in gift records.
 */
public class GiftRecordRoot {

    private List<GiftRecordBean> list;

    public List<GiftRecordBean> getList() {
        return list;
    }
}
