/*
 * Carries three doubles, one of them the id, as a parcelable bean. The values are copied in and
 * out with plain setters and getters and no checks.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralPexBean implements Parcelable {

    private double exchangeJbPex;
    private double kcIntegralPex;
    /**
     * The id is a double, so it is written and read with writeDouble and readDouble like the other
     * two fields.
     */
    private double id;

    public double getExchangeJbPex() {
        return exchangeJbPex;
    }

    public void setExchangeJbPex(double exchangeJbPex) {
        this.exchangeJbPex = exchangeJbPex;
    }

    public double getKcIntegralPex() {
        return kcIntegralPex;
    }

    public void setKcIntegralPex(double kcIntegralPex) {
        this.kcIntegralPex = kcIntegralPex;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.exchangeJbPex);
        dest.writeDouble(this.kcIntegralPex);
        dest.writeDouble(this.id);
    }

    public IntegralPexBean() {
    }

    /**
     * Reads the three doubles in the order writeToParcel wrote them. Swapping the first two reads
     * would silently swap exchangeJbPex and kcIntegralPex, with no error raised.
     */
    protected IntegralPexBean(Parcel in) {
        this.exchangeJbPex = in.readDouble();
        this.kcIntegralPex = in.readDouble();
        this.id = in.readDouble();
    }

    public static final Parcelable.Creator<IntegralPexBean> CREATOR = new Parcelable.Creator<IntegralPexBean>() {
        @Override
        public IntegralPexBean createFromParcel(Parcel source) {
            return new IntegralPexBean(source);
        }

        @Override
        public IntegralPexBean[] newArray(int size) {
            return new IntegralPexBean[size];
        }
    };
}
