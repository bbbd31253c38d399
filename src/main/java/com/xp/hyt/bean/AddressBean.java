/*
 * Parcelable delivery address, so an address can be put into an Intent or Bundle and rebuilt on
 * the other side. The no-argument constructor leaves every field at its default, and the full
 * constructor sets all nine. Only isChoice can be changed afterwards, through its setter, so
 * switching the default address can be done on an existing object. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery address; isChoice 1 marks the default one.
 */
public class AddressBean implements Parcelable {

    private int id;
    private String name;
    private String mobile;
    private String code;
    private String sheng;
    private String shi;
    private String qu;
    private String address;
    private int isChoice;

    public AddressBean() {
    }

    public AddressBean(int id, String name, String mobile, String code, String sheng, String shi, String qu, String address, int isChoice) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.code = code;
        this.sheng = sheng;
        this.shi = shi;
        this.qu = qu;
        this.address = address;
        this.isChoice = isChoice;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }

    public String getSheng() {
        return sheng;
    }

    public String getShi() {
        return shi;
    }

    public String getQu() {
        return qu;
    }

    public String getAddress() {
        return address;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor exactly: an int, seven strings, then an
        // int. Swapping name and mobile on one side only would silently exchange their values
        // after a round trip, with no error.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.code);
        dest.writeString(this.sheng);
        dest.writeString(this.shi);
        dest.writeString(this.qu);
        dest.writeString(this.address);
        dest.writeInt(this.isChoice);
    }

    protected AddressBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.code = in.readString();
        this.sheng = in.readString();
        this.shi = in.readString();
        this.qu = in.readString();
        this.address = in.readString();
        this.isChoice = in.readInt();
    }

    /**
     * Used by the framework to rebuild single addresses, and arrays of them through newArray, from
     * a Parcel.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
