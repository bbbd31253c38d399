/*
 * Holds one page of member rows and carries it between Android components as a Parcelable. Only
 * the list is written and read, so nothing else travels in the parcel.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Page of members inside MyMemberRoot.
 */
public class MyMemberPage implements Parcelable {

    private List<MemberItemBean> list;

    public MyMemberPage() {
    }

    public List<MemberItemBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createTypedArrayList turns back into null, so a
        // missing page and an empty one stay distinct after the round trip.
        dest.writeTypedList(this.list);
    }

    protected MyMemberPage(Parcel in) {
        this.list = in.createTypedArrayList(MemberItemBean.CREATOR);
    }

    public static final Parcelable.Creator<MyMemberPage> CREATOR = new Parcelable.Creator<MyMemberPage>() {
        @Override
        public MyMemberPage createFromParcel(Parcel source) {
            return new MyMemberPage(source);
        }

        @Override
        public MyMemberPage[] newArray(int size) {
            return new MyMemberPage[size];
        }
    };
}
