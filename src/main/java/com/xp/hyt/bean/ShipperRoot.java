/*
 * Wraps a lookup result, made of a business ID, a success flag, a logistic code and a list of
 * ShipperBean candidates, as a Parcelable with a readable toString. writeToParcel and the Parcel
 * constructor keep the same order: string, boolean stored as a byte, string, then list. toString
 * prints the list through each ShipperBean's own toString.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShipperRoot implements Parcelable {

    private String EBusinessID;
    private boolean Success;
    private String LogisticCode;
    private List<ShipperBean> Shippers;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EBusinessID);
        // The flag is stored as byte 1 for true and 0 for false.
        dest.writeByte(this.Success ? (byte) 1 : (byte) 0);
        dest.writeString(this.LogisticCode);
        // writeList stores a type tag with each element, unlike a typed list, so the reader needs
        // a class loader rather than a creator.
        dest.writeList(this.Shippers);
    }

    public ShipperRoot() {
    }

    protected ShipperRoot(Parcel in) {
        this.EBusinessID = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.Success = in.readByte() != 0;
        this.LogisticCode = in.readString();
        // A fresh list is created because readList only appends into the list it is given, so
        // Shippers is never null after unparceling.
        this.Shippers = new ArrayList<ShipperBean>();
        // ShipperBean's class loader lets readList resolve the class names stored with each
        // element.
        in.readList(this.Shippers, ShipperBean.class.getClassLoader());
    }

    public String getEBusinessID() {
        return EBusinessID;
    }

    public void setEBusinessID(String EBusinessID) {
        this.EBusinessID = EBusinessID;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getLogisticCode() {
        return LogisticCode;
    }

    public void setLogisticCode(String LogisticCode) {
        this.LogisticCode = LogisticCode;
    }

    public List<ShipperBean> getShippers() {
        return Shippers;
    }

    public void setShippers(List<ShipperBean> Shippers) {
        this.Shippers = Shippers;
    }

    public static Creator<ShipperRoot> getCREATOR() {
        return CREATOR;
    }

    public static final Parcelable.Creator<ShipperRoot> CREATOR = new Parcelable.Creator<ShipperRoot>() {
        @Override
        public ShipperRoot createFromParcel(Parcel source) {
            return new ShipperRoot(source);
        }

        @Override
        public ShipperRoot[] newArray(int size) {
            return new ShipperRoot[size];
        }
    };

    @Override
    public String toString() {
        return "ShipperRoot{" +
                "EBusinessID='" + EBusinessID + '\'' +
                ", Success=" + Success +
                ", LogisticCode='" + LogisticCode + '\'' +
                ", Shippers=" + Shippers +
                '}';
    }
}
