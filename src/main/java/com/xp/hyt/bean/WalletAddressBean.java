/*
 * Holds a wallet address with its id and state and carries it through Parcels. setState lets the
 * client move the default mark between entries locally.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wallet address; state 1 marks the default one.
 */
public class WalletAddressBean implements Parcelable {

    private int id;
    private String address;
    private int state;

    public WalletAddressBean() {
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public int getState() {
        return state;
    }

    /**
     * This changes only this object; keeping a single default across a list is up to the caller.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id, address and state are written here and read in the constructor in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.address);
        dest.writeInt(this.state);
    }

    protected WalletAddressBean(Parcel in) {
        this.id = in.readInt();
        this.address = in.readString();
        this.state = in.readInt();
    }

    public static final Parcelable.Creator<WalletAddressBean> CREATOR = new Parcelable.Creator<WalletAddressBean>() {
        @Override
        public WalletAddressBean createFromParcel(Parcel source) {
            return new WalletAddressBean(source);
        }

        @Override
        public WalletAddressBean[] newArray(int size) {
            return new WalletAddressBean[size];
        }
    };
}
