/*
 * Parcelable holder of one page of commission entries, so a whole page can travel in a Bundle. The
 * list is written and read with the typed-list calls, which rely on CommissionsItemBean.CREATOR.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Page of commission records inside CommissionsRoot.
 */
public class CommissionsPage implements Parcelable {

    private List<CommissionsItemBean> list;

    public CommissionsPage() {
    }

    public List<CommissionsItemBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the size and then each item; a null list is written as size -1,
        // and createTypedArrayList reads it back as null.
        dest.writeTypedList(this.list);
    }

    protected CommissionsPage(Parcel in) {
        this.list = in.createTypedArrayList(CommissionsItemBean.CREATOR);
    }

    public static final Parcelable.Creator<CommissionsPage> CREATOR = new Parcelable.Creator<CommissionsPage>() {
        @Override
        public CommissionsPage createFromParcel(Parcel source) {
            return new CommissionsPage(source);
        }

        @Override
        public CommissionsPage[] newArray(int size) {
            return new CommissionsPage[size];
        }
    };
}
