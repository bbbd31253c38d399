package com.xp.hyt.bean;

import java.util.List;

/**
 * Page of bank cards from bankCard/page.
 */
public class BankCardRoot {

    private List<BankCardBean> list;

    public List<BankCardBean> getList() {
        return list;
    }
}
