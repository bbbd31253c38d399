/*
 * Holds one record with a double mJb, several int values such as jb, mPex, state and the ids, and
 * two strings, and moves it through a Parcel field by field. Getters and setters copy values
 * without checks. writeToParcel and the Parcel constructor must stay in the same order.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JBExchangeBean implements Parcelable {

    /**
     * mJb is a double while jb below is an int. They are separate fields and are written with
     * different Parcel calls.
     */
    private double mJb;
    private int mPex;
    private String createTime;
    private String name;
    private int jb;
    private int state;
    private int id;
    private int userId;
    private int userBaddressId;

    public double getmJb() {
        return mJb;
    }

    public void setmJb(double mJb) {
        this.mJb = mJb;
    }

    public int getmPex() {
        return mPex;
    }

    public void setmPex(int mPex) {
        this.mPex = mPex;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJb() {
        return jb;
    }

    public void setJb(int jb) {
        this.jb = jb;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserBaddressId() {
        return userBaddressId;
    }

    public void setUserBaddressId(int userBaddressId) {
        this.userBaddressId = userBaddressId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is a double, an int, two strings and then five ints. This sequence is the layout
     * the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.mJb);
        dest.writeInt(this.mPex);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        dest.writeInt(this.jb);
        dest.writeInt(this.state);
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.userBaddressId);
    }

    public JBExchangeBean() {
    }

    /**
     * Mirrors writeToParcel exactly. If readInt were used for mJb, it would consume only four of
     * the eight bytes, and mPex and every later field would read shifted data.
     */
    protected JBExchangeBean(Parcel in) {
        this.mJb = in.readDouble();
        this.mPex = in.readInt();
        this.createTime = in.readString();
        this.name = in.readString();
        this.jb = in.readInt();
        this.state = in.readInt();
        this.id = in.readInt();
        this.userId = in.readInt();
        this.userBaddressId = in.readInt();
    }

    public static final Parcelable.Creator<JBExchangeBean> CREATOR = new Parcelable.Creator<JBExchangeBean>() {
        @Override
        public JBExchangeBean createFromParcel(Parcel source) {
            return new JBExchangeBean(source);
        }

        // Returns an array of the requested size with every slot null.
        @Override
        public JBExchangeBean[] newArray(int size) {
            return new JBExchangeBean[size];
        }
    };
}
