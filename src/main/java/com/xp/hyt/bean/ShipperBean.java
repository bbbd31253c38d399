/*
 * Pairs a shipper code with a shipper name and makes the pair both Parcelable and printable. Both
 * values are written and read as strings in the same order, code before name. Either may be null,
 * because writeString and readString carry null through.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShipperBean implements Parcelable {

    private String ShipperCode;
    private String ShipperName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ShipperCode);
        dest.writeString(this.ShipperName);
    }

    public ShipperBean() {
    }

    /**
     * Restores the fields in write order. Because both fields are strings, swapping the two reads
     * would exchange code and name without raising any error.
     */
    protected ShipperBean(Parcel in) {
        this.ShipperCode = in.readString();
        this.ShipperName = in.readString();
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public void setShipperCode(String ShipperCode) {
        this.ShipperCode = ShipperCode;
    }

    public String getShipperName() {
        return ShipperName;
    }

    public void setShipperName(String ShipperName) {
        this.ShipperName = ShipperName;
    }

    public static Creator<ShipperBean> getCREATOR() {
        return CREATOR;
    }

    public static final Parcelable.Creator<ShipperBean> CREATOR = new Parcelable.Creator<ShipperBean>() {
        @Override
        public ShipperBean createFromParcel(Parcel source) {
            return new ShipperBean(source);
        }

        @Override
        public ShipperBean[] newArray(int size) {
            return new ShipperBean[size];
        }
    };


    @Override
    public String toString() {
        // Example: code "A" and name "B" print as ShipperBean{ShipperCode='A', ShipperName='B'}; a
        // null field prints as the text null.
        return "ShipperBean{" +
                "ShipperCode='" + ShipperCode + '\'' +
                ", ShipperName='" + ShipperName + '\'' +
                '}';
    }
}
