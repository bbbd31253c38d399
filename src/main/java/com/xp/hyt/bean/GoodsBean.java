/*
 * Parcelable goods item carrying text fields, six image paths, three double amounts, a sales count
 * and two flags. Only isCollect and isPartner have setters, so screens can update the collected
 * state and the partner mark on an existing object. writeToParcel and the Parcel constructor form
 * one contract whose field order must stay identical.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Goods of the mall, the collection and the upgrade packages; isPartner is set by the client.
 */
public class GoodsBean implements Parcelable {

    private int id;
    private int type;
    private String name;
    private String content;
    private String createTime;
    private String image;
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private double price;
    private double oldPrice;
    private double pex;
    private int sellCount;
    private boolean isCollect;
    private boolean isPartner;

    public GoodsBean() {
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImage() {
        return image;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getImage4() {
        return image4;
    }

    public String getImage5() {
        return image5;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public double getPex() {
        return pex;
    }

    public int getSellCount() {
        return sellCount;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Changes only this object; nothing is sent from here.
     */
    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isPartner() {
        return isPartner;
    }

    public void setPartner(boolean isPartner) {
        this.isPartner = isPartner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen values are written: two ints, nine strings, three doubles, an int and two flag
        // bytes. The Parcel constructor must read them in exactly this order.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.image);
        dest.writeString(this.image1);
        dest.writeString(this.image2);
        dest.writeString(this.image3);
        dest.writeString(this.image4);
        dest.writeString(this.image5);
        dest.writeDouble(this.price);
        dest.writeDouble(this.oldPrice);
        dest.writeDouble(this.pex);
        dest.writeInt(this.sellCount);
        // Each flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPartner ? (byte) 1 : (byte) 0);
    }

    protected GoodsBean(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.image = in.readString();
        this.image1 = in.readString();
        this.image2 = in.readString();
        this.image3 = in.readString();
        this.image4 = in.readString();
        this.image5 = in.readString();
        this.price = in.readDouble();
        this.oldPrice = in.readDouble();
        this.pex = in.readDouble();
        this.sellCount = in.readInt();
        this.isCollect = in.readByte() != 0;
        this.isPartner = in.readByte() != 0;
    }

    /**
     * Used to rebuild goods from a Parcel, such as one inside an Intent or Bundle, and arrays of
     * them through newArray.
     */
    public static final Parcelable.Creator<GoodsBean> CREATOR = new Parcelable.Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
