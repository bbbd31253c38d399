/*
 * Holds one user's profile record as twenty-one fields of strings, ints, a boolean and a double,
 * and lets Android pass it between components as a Parcelable. An instance built by the
 * no-argument constructor is filled through the setters. writeToParcel flattens every field into a
 * Parcel, and CREATOR rebuilds a copy through the protected Parcel constructor. Both walk the
 * fields in one fixed sequence, and that sequence is the only contract between them.
 */
package com.xp.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDataInfo implements Parcelable {
    private int consumed;
    private String reason;
    private int type;
    private String nick;
    private String head;
    private String idImg1;
    private String idImg2;
    private int id;
    private String idImg3;
    private String idNum;
    private int continuousSign;
    private String examineTime;
    private int sex;
    private String birthDate;
    private int signNum;
    private String phone;
    private String createTime;
    private String name;
    /**
     * Its accessors are isSetPayPsw and setSetPayPsw, and it travels through a Parcel as a single
     * byte.
     */
    private boolean isSetPayPsw;
    /**
     * The field name starts with a capital letter, so the setter assigns it without this, because
     * its parameter differs only in case.
     */
    private String InvitationCode;
    private double consumeNum;//消费积分
    /**
     * Leaves the ints at 0, the double at 0.0, the strings null and the flag false until setters
     * run; copies rebuilt from a Parcel use the protected constructor instead.
     */
    public  UserDataInfo(){

    }

    public boolean isSetPayPsw() {
        return isSetPayPsw;
    }

    public void setSetPayPsw(boolean setPayPsw) {
        isSetPayPsw = setPayPsw;
    }

    public int getConsumed() {
        return consumed;
    }

    public void setConsumed(int consumed) {
        this.consumed = consumed;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIdImg1() {
        return idImg1;
    }

    public void setIdImg1(String idImg1) {
        this.idImg1 = idImg1;
    }

    public String getIdImg2() {
        return idImg2;
    }

    public void setIdImg2(String idImg2) {
        this.idImg2 = idImg2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdImg3() {
        return idImg3;
    }

    public void setIdImg3(String idImg3) {
        this.idImg3 = idImg3;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public int getContinuousSign() {
        return continuousSign;
    }

    public void setContinuousSign(int continuousSign) {
        this.continuousSign = continuousSign;
    }

    public String getExamineTime() {
        return examineTime;
    }

    public void setExamineTime(String examineTime) {
        this.examineTime = examineTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same static CREATOR instance that the Parcelable machinery finds by field name.
     */
    public static Creator<UserDataInfo> getCREATOR() {
        return CREATOR;
    }

    public String getInvitationCode() {
        return InvitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        InvitationCode = invitationCode;
    }

    public double getConsumeNum() {
        return consumeNum;
    }

    public void setConsumeNum(double consumeNum) {
        this.consumeNum = consumeNum;
    }

    /**
     * Must stay public, static, final and named CREATOR so Parcel can locate it. createFromParcel
     * hands the Parcel to the protected constructor, and newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<UserDataInfo> CREATOR = new Creator<UserDataInfo>() {
        @Override
        public UserDataInfo createFromParcel(Parcel in) {
            return new UserDataInfo(in);
        }

        @Override
        public UserDataInfo[] newArray(int size) {
            return new UserDataInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, so no special content flags are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values without names, so this write order must match the read order in the
     * constructor exactly. Swapping two writes, or adding a field to only one side, shifts every
     * later read onto the wrong value. Null strings are recorded by writeString and come back as
     * null from readString. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.consumed);
        dest.writeString(this.reason);
        dest.writeInt(this.type);
        dest.writeString(this.nick);
        dest.writeString(this.head);
        dest.writeString(this.idImg1);
        dest.writeString(this.idImg2);
        dest.writeInt(this.id);
        dest.writeString(this.idImg3);
        dest.writeString(this.idNum);
        dest.writeInt(this.continuousSign);
        dest.writeString(this.examineTime);
        dest.writeInt(this.sex);
        dest.writeString(this.birthDate);
        dest.writeInt(this.signNum);
        dest.writeString(this.phone);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        // Stores the boolean as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSetPayPsw ? (byte) 1 : (byte) 0);
        dest.writeString(this.InvitationCode);
        dest.writeDouble(this.consumeNum);
    }

    /**
     * Reads the values back in the same order they were written. For example, the eighth value
     * read is the int id, matching the eighth value writeToParcel wrote.
     */
    protected UserDataInfo(Parcel in) {
        this.consumed = in.readInt();
        this.reason = in.readString();
        this.type = in.readInt();
        this.nick = in.readString();
        this.head = in.readString();
        this.idImg1 = in.readString();
        this.idImg2 = in.readString();
        this.id = in.readInt();
        this.idImg3 = in.readString();
        this.idNum = in.readString();
        this.continuousSign = in.readInt();
        this.examineTime = in.readString();
        this.sex = in.readInt();
        this.birthDate = in.readString();
        this.signNum = in.readInt();
        this.phone = in.readString();
        this.createTime = in.readString();
        this.name = in.readString();
        // Any nonzero byte becomes true, so the 1 written for true restores it and 0 restores
        // false.
        this.isSetPayPsw = in.readByte() != 0;
        this.InvitationCode = in.readString();
        // The double is the last value in the sequence, so a new field added at the end of both
        // methods leaves every earlier read unchanged.
        this.consumeNum = in.readDouble();
    }
}
