package com.xp.hyt.bean;

/**
 * Banner: a relative image path and an optional link.
 */
public class AdvertisementBean {

    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
