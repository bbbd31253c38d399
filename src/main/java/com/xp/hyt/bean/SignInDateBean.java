/*
 * Pairs a sign-in date string with a client-side selection flag and carries both through Parcels.
 * Both fields have setters, so the client can build calendar days itself and mark which ones are
 * chosen.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Day of the sign-in calendar; selectState is set by the client.
 */
public class SignInDateBean implements Parcelable {

    private String createTime;
    private boolean selectState;

    public SignInDateBean() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        // The flag travels as one byte: selected writes 1 and unselected writes 0. On reading,
        // anything non-zero counts as selected.
        dest.writeByte(this.selectState ? (byte) 1 : (byte) 0);
    }

    protected SignInDateBean(Parcel in) {
        // Read in the same order as written: the date string first, then the flag byte.
        this.createTime = in.readString();
        this.selectState = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SignInDateBean> CREATOR = new Parcelable.Creator<SignInDateBean>() {
        @Override
        public SignInDateBean createFromParcel(Parcel source) {
            return new SignInDateBean(source);
        }

        @Override
        public SignInDateBean[] newArray(int size) {
            return new SignInDateBean[size];
        }
    };
}
