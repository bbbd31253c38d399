/*
 * Immutable key and value pair that can be parcelled, so lists of rows can be handed to another
 * screen.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Label and value row shown on the result screens.
 */
public class DataBean implements Parcelable {

    private String key;
    private String value;

    public DataBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key is written before value and read back in that order; either may be null, since
        // writeString and readString carry null.
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected DataBean(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * This CREATOR is what lets arrays and typed lists of these rows be read back from a Parcel.
     */
    public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
        @Override
        public DataBean createFromParcel(Parcel source) {
            return new DataBean(source);
        }

        @Override
        public DataBean[] newArray(int size) {
            return new DataBean[size];
        }
    };
}
