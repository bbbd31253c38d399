/*
 * Holds two int counts and a boolean flag and passes them through a Parcel in a fixed order:
 * signAll, continuousSign, then the flag.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IsSignBean implements Parcelable {

    private int signAll;
    private int continuousSign;
    private boolean isSign;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.signAll);
        dest.writeInt(this.continuousSign);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSign ? (byte) 1 : (byte) 0);
    }

    public IsSignBean() {
    }

    protected IsSignBean(Parcel in) {
        this.signAll = in.readInt();
        this.continuousSign = in.readInt();
        // Any nonzero byte reads as true, so the 1 written above becomes true and the 0 becomes
        // false.
        this.isSign = in.readByte() != 0;
    }

    public int getSignAll() {
        return signAll;
    }

    public void setSignAll(int signAll) {
        this.signAll = signAll;
    }

    public int getContinuousSign() {
        return continuousSign;
    }

    public void setContinuousSign(int continuousSign) {
        this.continuousSign = continuousSign;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    /**
     * Static accessor returning the same Creator object held in CREATOR, which the framework reads
     * directly by field name.
     */
    public static Creator<IsSignBean> getCREATOR() {
        return CREATOR;
    }

    public static final Parcelable.Creator<IsSignBean> CREATOR = new Parcelable.Creator<IsSignBean>() {
        @Override
        public IsSignBean createFromParcel(Parcel source) {
            return new IsSignBean(source);
        }

        @Override
        public IsSignBean[] newArray(int size) {
            return new IsSignBean[size];
        }
    };
}
