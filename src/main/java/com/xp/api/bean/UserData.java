/*
 * Holds the logged-in user's session id, mobile number, head image URL and profile info in one
 * instance for the whole process, created lazily by getInstance. The setters replace the stored
 * values, and callers read the session id from here to pass it to the request tools.
 */
package com.xp.api.bean;

/**
 * The logged-in user of this process; an empty sessionId means nobody is logged in.
 */
public class UserData {

    private static UserData userData = null;

    private String sessionId;
    private String mobile;
    private String headImgUrl;
    private UserDataInfo info;

    private UserData() {
    }

    /**
     * The first call creates the instance and every later call returns that same object. A logout
     * therefore has to clear the fields, because the instance is never replaced.
     */
    public static UserData getInstance() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public UserDataInfo getInfo() {
        return info;
    }

    public void setInfo(UserDataInfo info) {
        this.info = info;
    }
}
