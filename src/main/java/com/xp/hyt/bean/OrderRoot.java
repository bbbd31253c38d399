/*
 * Wraps one page of orders as a bare list, with no paging data.
 */
package com.xp.hyt.bean;

import java.util.List;

/**
 * Page of orders.
 */
public class OrderRoot {

    private List<OrderBean> list;

    public List<OrderBean> getList() {
        return list;
    }
}
