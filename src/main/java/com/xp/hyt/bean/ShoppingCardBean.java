/*
 * Holds one cart row and carries it between components as a Parcelable. The server fields are
 * read-only except num, which the client may change. selectState marks the row as chosen on the
 * device and travels with it through the parcel as a single byte.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cart row; selectState is set by the client.
 */
public class ShoppingCardBean implements Parcelable {

    private int id;
    private int goodsId;
    private String name;
    private String image;
    private double price;
    private int num;
    private boolean selectState;

    public ShoppingCardBean() {
    }

    public int getId() {
        return id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    /**
     * Accepts any int, including zero or negative values; keeping the count within range is left
     * to callers.
     */
    public void setNum(int num) {
        this.num = num;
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
        dest.writeInt(this.id);
        dest.writeInt(this.goodsId);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeDouble(this.price);
        dest.writeInt(this.num);
        // The flag goes out as a single byte: true becomes 1 and false becomes 0. The constructor
        // maps any non-zero byte back to true.
        dest.writeByte(this.selectState ? (byte) 1 : (byte) 0);
    }

    protected ShoppingCardBean(Parcel in) {
        this.id = in.readInt();
        this.goodsId = in.readInt();
        this.name = in.readString();
        this.image = in.readString();
        this.price = in.readDouble();
        this.num = in.readInt();
        this.selectState = in.readByte() != 0;
    }

    /**
     * Lets cart rows be rebuilt from a Parcel, one at a time or as an array.
     */
    public static final Parcelable.Creator<ShoppingCardBean> CREATOR = new Parcelable.Creator<ShoppingCardBean>() {
        @Override
        public ShoppingCardBean createFromParcel(Parcel source) {
            return new ShoppingCardBean(source);
        }

        @Override
        public ShoppingCardBean[] newArray(int size) {
            return new ShoppingCardBean[size];
        }
    };
}
