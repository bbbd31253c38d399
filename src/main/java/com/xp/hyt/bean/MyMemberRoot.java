/*
 * Holds a total member count, VIP, SVIP and partner counts, and a nested page object, and carries
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the five fields in the same order: an int, the parcelable page, then three ints. CREATOR calls
 * that constructor when the framework rebuilds an instance.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyMemberRoot implements Parcelable {

    private int membersNum;
    private MyMemberPage page;
    private int vipNum;
    private int svipNum;
    private int partnerNum;

    public MyMemberRoot() {
    }

    public int getMembersNum() {
        return membersNum;
    }

    public void setMembersNum(int membersNum) {
        this.membersNum = membersNum;
    }

    public MyMemberPage getPage() {
        return page;
    }

    public void setPage(MyMemberPage page) {
        this.page = page;
    }

    public int getVipNum() {
        return vipNum;
    }

    public void setVipNum(int vipNum) {
        this.vipNum = vipNum;
    }

    public int getPartnerNum() {
        return partnerNum;
    }

    public void setPartnerNum(int partnerNum) {
        this.partnerNum = partnerNum;
    }

    public int getSvipNum() {
        return svipNum;
    }

    public void setSvipNum(int svipNum) {
        this.svipNum = svipNum;
    }

    public static Creator<MyMemberRoot> getCREATOR() {
        return CREATOR;
    }


    /**
     * The framework uses this creator to unparcel instances: createFromParcel delegates to the
     * protected constructor, and newArray makes correctly typed arrays for Parcel array reads.
     */
    public static final Parcelable.Creator<MyMemberRoot> CREATOR = new Parcelable.Creator<MyMemberRoot>() {
        @Override
        public MyMemberRoot createFromParcel(Parcel source) {
            return new MyMemberRoot(source);
        }

        @Override
        public MyMemberRoot[] newArray(int size) {
            return new MyMemberRoot[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.membersNum);
        // writeParcelable stores the page's class name before its data, so a null page is written
        // as null and the reader can find the right creator; flags are passed through unchanged.
        dest.writeParcelable(this.page, flags);
        dest.writeInt(this.vipNum);
        dest.writeInt(this.svipNum);
        dest.writeInt(this.partnerNum);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. vipNum, svipNum and
     * partnerNum are all ints, so swapping two reads in only one place would silently exchange
     * their values.
     */
    protected MyMemberRoot(Parcel in) {
        this.membersNum = in.readInt();
        // MyMemberPage's class loader lets the stored class name be resolved; a null page written
        // above reads back as null.
        this.page = in.readParcelable(MyMemberPage.class.getClassLoader());
        this.vipNum = in.readInt();
        this.svipNum = in.readInt();
        this.partnerNum = in.readInt();
    }
}
