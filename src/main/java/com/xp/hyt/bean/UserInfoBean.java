/*
 * Holds a user's account record and carries it between Android components as a Parcelable. The
 * record covers identifiers, contact strings, tokens, pay fields, several double-valued fields,
 * the long fields qu, sheng and shi, the int fields type and fz, and a nested UserExtend.
 * writeToParcel and the protected Parcel constructor walk all twenty fields in one fixed order.
 * CREATOR drives that constructor when the framework rebuilds an instance.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {

    /**
     * The fields are declared in the same order the parcel writes them, which makes the write and
     * read sequences easy to check side by side.
     */
    private double kxIntegral;
    private long qu;
    private String openId;
    private String ryToken;
    private String mobile;
    private double gxIntegral;
    private int type;
    private long sheng;
    private String paySalt;
    private int fz;
    private String createTime;
    private long shi;
    private double jb;
    private double kcIntegral;
    private double hb;
    private long id;
    private String payPassword;
    private String email;
    private UserExtend userExtend;
    private String username;

    public double getKxIntegral() {
        return kxIntegral;
    }

    public void setKxIntegral(double kxIntegral) {
        this.kxIntegral = kxIntegral;
    }

    public long getQu() {
        return qu;
    }

    public void setQu(long qu) {
        this.qu = qu;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getGxIntegral() {
        return gxIntegral;
    }

    public void setGxIntegral(double gxIntegral) {
        this.gxIntegral = gxIntegral;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSheng() {
        return sheng;
    }

    public void setSheng(long sheng) {
        this.sheng = sheng;
    }

    public String getPaySalt() {
        return paySalt;
    }

    public void setPaySalt(String paySalt) {
        this.paySalt = paySalt;
    }

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getShi() {
        return shi;
    }

    public void setShi(long shi) {
        this.shi = shi;
    }

    public double getJb() {
        return jb;
    }

    public void setJb(double jb) {
        this.jb = jb;
    }

    public double getKcIntegral() {
        return kcIntegral;
    }

    public void setKcIntegral(double kcIntegral) {
        this.kcIntegral = kcIntegral;
    }

    public double getHb() {
        return hb;
    }

    public void setHb(double hb) {
        this.hb = hb;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public UserExtend getUserExtend() {
        return userExtend;
    }

    public void setUserExtend(UserExtend userExtend) {
        this.userExtend = userExtend;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty values in a fixed sequence, and the constructor below must read the same types
     * in the same order. A new field needs one write here and one read at the matching position
     * there. Otherwise every later value shifts, and a long read where a double was written
     * returns the double's raw bits as a number instead of failing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.kxIntegral);
        dest.writeLong(this.qu);
        dest.writeString(this.openId);
        dest.writeString(this.ryToken);
        dest.writeString(this.mobile);
        dest.writeDouble(this.gxIntegral);
        dest.writeInt(this.type);
        dest.writeLong(this.sheng);
        dest.writeString(this.paySalt);
        dest.writeInt(this.fz);
        dest.writeString(this.createTime);
        dest.writeLong(this.shi);
        dest.writeDouble(this.jb);
        dest.writeDouble(this.kcIntegral);
        dest.writeDouble(this.hb);
        dest.writeLong(this.id);
        dest.writeString(this.payPassword);
        dest.writeString(this.email);
        // The nested object is written with its class name, so a null userExtend survives the trip
        // and comes back as null.
        dest.writeParcelable(this.userExtend, flags);
        dest.writeString(this.username);
    }

    /**
     * The no-argument constructor leaves numbers at zero and references at null, for callers that
     * fill the bean through setters.
     */
    public UserInfoBean() {
    }

    /**
     * Mirrors writeToParcel read for read. Doubles, longs, ints and strings must line up by type,
     * because a Parcel stores raw values without field names.
     */
    protected UserInfoBean(Parcel in) {
        this.kxIntegral = in.readDouble();
        this.qu = in.readLong();
        this.openId = in.readString();
        this.ryToken = in.readString();
        this.mobile = in.readString();
        this.gxIntegral = in.readDouble();
        this.type = in.readInt();
        this.sheng = in.readLong();
        this.paySalt = in.readString();
        this.fz = in.readInt();
        this.createTime = in.readString();
        this.shi = in.readLong();
        this.jb = in.readDouble();
        this.kcIntegral = in.readDouble();
        this.hb = in.readDouble();
        this.id = in.readLong();
        this.payPassword = in.readString();
        this.email = in.readString();
        // UserExtend's class loader is needed to resolve the class name written with the nested
        // object.
        this.userExtend = in.readParcelable(UserExtend.class.getClassLoader());
        this.username = in.readString();
    }

    /**
     * This static field is the creator the framework looks up to unparcel the type; it delegates
     * to the protected constructor, and newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
