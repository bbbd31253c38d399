package com.xp.hyt.bean;

import java.util.List;

/**
 * Page of addresses from address/page.
 */
public class AddressRoot {

    private List<AddressBean> list;

    public List<AddressBean> getList() {
        return list;
    }
}
