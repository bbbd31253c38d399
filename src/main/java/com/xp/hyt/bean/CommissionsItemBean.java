/*
 * Parcelable commission entry with a time, type, amount and name. It has getters only, and apart
 * from the Parcel constructor nothing shown here sets its fields.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Commission record; type 0 is an income.
 */
public class CommissionsItemBean implements Parcelable {

    private String createTime;
    private int type;
    private double count;
    private String name;

    public CommissionsItemBean() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public double getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeInt(this.type);
        dest.writeDouble(this.count);
        dest.writeString(this.name);
    }

    protected CommissionsItemBean(Parcel in) {
        this.createTime = in.readString();
        this.type = in.readInt();
        this.count = in.readDouble();
        this.name = in.readString();
    }

    /**
     * Lets CommissionsPage rebuild its list through createTypedArrayList.
     */
    public static final Parcelable.Creator<CommissionsItemBean> CREATOR = new Parcelable.Creator<CommissionsItemBean>() {
        @Override
        public CommissionsItemBean createFromParcel(Parcel source) {
            return new CommissionsItemBean(source);
        }

        @Override
        public CommissionsItemBean[] newArray(int size) {
            return new CommissionsItemBean[size];
        }
    };
}
