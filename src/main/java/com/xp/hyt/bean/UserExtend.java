/*
 * Holds a user's profile: nickname, avatar, sex code, birth date, two point counts and an
 * invitation code. It passes these through Parcels. Only the avatar has a setter, so it is the one
 * field the client can change after loading; the rest stay as received.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile part of UserInfoBean.
 */
public class UserExtend implements Parcelable {

    private String nick;
    private String head;
    private int sex;
    private String birthDate;
    /**
     * integral and countIntegral are separate counts; nothing here keeps one in step with the
     * other.
     */
    private int integral;
    private int countIntegral;
    private String InvitationCode;

    public UserExtend() {
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getIntegral() {
        return integral;
    }

    public int getCountIntegral() {
        return countIntegral;
    }

    public String getInvitationCode() {
        return InvitationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven fields in a fixed order. The Parcel constructor reads the strings and ints back in
        // exactly this sequence, so a change to one side needs the same change on the other.
        dest.writeString(this.nick);
        dest.writeString(this.head);
        dest.writeInt(this.sex);
        dest.writeString(this.birthDate);
        dest.writeInt(this.integral);
        dest.writeInt(this.countIntegral);
        dest.writeString(this.InvitationCode);
    }

    protected UserExtend(Parcel in) {
        this.nick = in.readString();
        this.head = in.readString();
        this.sex = in.readInt();
        this.birthDate = in.readString();
        this.integral = in.readInt();
        this.countIntegral = in.readInt();
        this.InvitationCode = in.readString();
    }

    public static final Parcelable.Creator<UserExtend> CREATOR = new Parcelable.Creator<UserExtend>() {
        @Override
        public UserExtend createFromParcel(Parcel source) {
            return new UserExtend(source);
        }

        @Override
        public UserExtend[] newArray(int size) {
            return new UserExtend[size];
        }
    };
}
