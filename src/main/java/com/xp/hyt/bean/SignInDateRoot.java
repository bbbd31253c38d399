/*
 * Bundles a first-date string, a list of SignInDateBean entries and a continuous-sign count, and
 * moves them through a Parcel. The constructor reads a string, a typed list and an int, in the
 * same order writeToParcel writes them. CREATOR calls that constructor when the framework rebuilds
 * an instance.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SignInDateRoot implements Parcelable {
    private String firstDate;
    private List<SignInDateBean> list;
    private int continuousSign;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstDate);
        // A typed list writes its elements without class names, so every element must be a
        // SignInDateBean, and the reader must supply that type's creator.
        dest.writeTypedList(this.list);
        dest.writeInt(this.continuousSign);
    }

    public SignInDateRoot() {
    }

    protected SignInDateRoot(Parcel in) {
        this.firstDate = in.readString();
        // Rebuilds each entry through SignInDateBean.CREATOR. If this read did not mirror
        // writeTypedList, the continuousSign int read after it would be taken from the wrong
        // position.
        this.list = in.createTypedArrayList(SignInDateBean.CREATOR);
        this.continuousSign = in.readInt();
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public List<SignInDateBean> getList() {
        return list;
    }

    public void setList(List<SignInDateBean> list) {
        this.list = list;
    }

    public int getContinuousSign() {
        return continuousSign;
    }

    public void setContinuousSign(int continuousSign) {
        this.continuousSign = continuousSign;
    }

    public static Creator<SignInDateRoot> getCREATOR() {
        return CREATOR;
    }

    public static final Parcelable.Creator<SignInDateRoot> CREATOR = new Parcelable.Creator<SignInDateRoot>() {
        @Override
        public SignInDateRoot createFromParcel(Parcel source) {
            return new SignInDateRoot(source);
        }

        @Override
        public SignInDateRoot[] newArray(int size) {
            return new SignInDateRoot[size];
        }
    };
}
