/*
 * Holds one record of card, bank, price, count and status data as a mutable bean with plain
 * getters and setters. It implements Parcelable so it can travel inside an Intent or Bundle.
 * writeToParcel and the Parcel constructor form a pair: they must handle the same fields, with the
 * same types, in the same order, because a Parcel carries no field names.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyKcIntegralItemBean implements Parcelable {

    private String cardBankName;
    private double count;
    private double cardPrice;
    private int userId;
    private int mType;
    private int payType;
    private int cardDescType;
    private String createTime;
    private String cardImg;
    private String name;
    private String cardUserName;
    private double kcIntegral;
    private int id;
    private int state;

    public String getCardBankName() {
        return cardBankName;
    }

    public void setCardBankName(String cardBankName) {
        this.cardBankName = cardBankName;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(double cardPrice) {
        this.cardPrice = cardPrice;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getCardDescType() {
        return cardDescType;
    }

    public void setCardDescType(int cardDescType) {
        this.cardDescType = cardDescType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardUserName() {
        return cardUserName;
    }

    public void setCardUserName(String cardUserName) {
        this.cardUserName = cardUserName;
    }

    public double getKcIntegral() {
        return kcIntegral;
    }

    public void setKcIntegral(double kcIntegral) {
        this.kcIntegral = kcIntegral;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fourteen fields in declaration order: one string, two doubles, four ints, four
     * strings, one double and two ints. A new field must be added at the same position here and in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives null back, so unset string fields
        // survive the round trip as null.
        dest.writeString(this.cardBankName);
        dest.writeDouble(this.count);
        dest.writeDouble(this.cardPrice);
        dest.writeInt(this.userId);
        dest.writeInt(this.mType);
        dest.writeInt(this.payType);
        dest.writeInt(this.cardDescType);
        dest.writeString(this.createTime);
        dest.writeString(this.cardImg);
        dest.writeString(this.name);
        dest.writeString(this.cardUserName);
        dest.writeDouble(this.kcIntegral);
        dest.writeInt(this.id);
        dest.writeInt(this.state);
    }

    /**
     * Leaves every number at zero and every string at null until a setter is called.
     */
    public ApplyKcIntegralItemBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. If a read were moved, for example a
     * readInt for userId placed before the two doubles, it would take part of a double's bytes and
     * every later field would come out garbled.
     */
    protected ApplyKcIntegralItemBean(Parcel in) {
        this.cardBankName = in.readString();
        this.count = in.readDouble();
        this.cardPrice = in.readDouble();
        this.userId = in.readInt();
        this.mType = in.readInt();
        this.payType = in.readInt();
        this.cardDescType = in.readInt();
        this.createTime = in.readString();
        this.cardImg = in.readString();
        this.name = in.readString();
        this.cardUserName = in.readString();
        this.kcIntegral = in.readDouble();
        this.id = in.readInt();
        this.state = in.readInt();
    }

    /**
     * Android's unparceling looks up this public static final field by the name CREATOR, so
     * renaming it breaks reading the bean back.
     */
    public static final Parcelable.Creator<ApplyKcIntegralItemBean> CREATOR = new Parcelable.Creator<ApplyKcIntegralItemBean>() {
        @Override
        public ApplyKcIntegralItemBean createFromParcel(Parcel source) {
            return new ApplyKcIntegralItemBean(source);
        }

        @Override
        public ApplyKcIntegralItemBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the framework
            // to fill.
            return new ApplyKcIntegralItemBean[size];
        }
    };
}
