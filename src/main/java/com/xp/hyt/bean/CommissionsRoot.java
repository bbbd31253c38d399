/*
 * Bundles a double sum with a nested CommissionsPage and makes both parcelable. The page is
 * written as a nested Parcelable, which records its class name so it can be rebuilt on read.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommissionsRoot implements Parcelable{

    private double sum;
    private CommissionsPage page;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.sum);
        dest.writeParcelable(this.page, flags);
    }

    public CommissionsRoot() {
    }

    protected CommissionsRoot(Parcel in) {
        this.sum = in.readDouble();
        // The CommissionsPage class loader lets readParcelable find the page's class. A page that
        // was null when written reads back as null.
        this.page = in.readParcelable(CommissionsPage.class.getClassLoader());
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public CommissionsPage getPage() {
        return page;
    }

    public void setPage(CommissionsPage page) {
        this.page = page;
    }

    /**
     * Returns the same Creator object that the CREATOR field below holds.
     */
    public static Creator<CommissionsRoot> getCREATOR() {
        return CREATOR;
    }

    public static final Parcelable.Creator<CommissionsRoot> CREATOR = new Parcelable.Creator<CommissionsRoot>() {
        @Override
        public CommissionsRoot createFromParcel(Parcel source) {
            return new CommissionsRoot(source);
        }

        @Override
        public CommissionsRoot[] newArray(int size) {
            return new CommissionsRoot[size];
        }
    };
}
