/*
 * Wrapper whose list holds one page of goods items.
 */
package com.xp.hyt.bean;

import java.util.List;

/**
 * Page of goods.
 */
public class GoodsRoot {

    private List<GoodsBean> list;

    public List<GoodsBean> getList() {
        return list;
    }
}
