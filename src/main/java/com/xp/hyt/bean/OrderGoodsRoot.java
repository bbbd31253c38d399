package com.xp.hyt.bean;

import java.util.List;

/**
 * Page of refund goods lines.
 */
public class OrderGoodsRoot {

    private List<OrderGoodsDetail> list;

    public List<OrderGoodsDetail> getList() {
        return list;
    }
}
