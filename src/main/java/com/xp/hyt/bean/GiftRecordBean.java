/*
 * Parcelable sign-in gift entry with getters only; writeToParcel and the Parcel constructor carry
 * its four fields.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sign-in gift record; state 0, 1 or 2; logisticsNo is the courier number once shipped.
 */
public class GiftRecordBean implements Parcelable {

    private String createTime;
    private int num;
    private int state;
    private String logisticsNo;

    public GiftRecordBean() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getNum() {
        return num;
    }

    public int getState() {
        return state;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is string, int, int, string, and the Parcel constructor must match it. num and
        // state are both ints, so swapping them on one side would not fail but would exchange
        // their values.
        dest.writeString(this.createTime);
        dest.writeInt(this.num);
        dest.writeInt(this.state);
        dest.writeString(this.logisticsNo);
    }

    protected GiftRecordBean(Parcel in) {
        this.createTime = in.readString();
        this.num = in.readInt();
        this.state = in.readInt();
        this.logisticsNo = in.readString();
    }

    /**
     * Needed to recreate entries, and arrays of them, from a Parcel, for example out of an Intent.
     */
    public static final Parcelable.Creator<GiftRecordBean> CREATOR = new Parcelable.Creator<GiftRecordBean>() {
        @Override
        public GiftRecordBean createFromParcel(Parcel source) {
            return new GiftRecordBean(source);
        }

        @Override
        public GiftRecordBean[] newArray(int size) {
            return new GiftRecordBean[size];
        }
    };
}
