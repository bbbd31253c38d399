/*
 * Holds a member record with profile, balance and sign counts as a large mutable bean, and copies
 * all 35 fields through a Parcel. Fields are set and read through plain getters and setters with
 * no checks or derived values. writeToParcel and the Parcel constructor share one fixed order that
 * follows the field declarations, with userId between sex and birthDate. Any change to a field's
 * type or position must be made in both places.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberItemBean implements Parcelable {

    /**
     * Values such as consumed, countIntegral, balance, integral, continuousSign, signNum and
     * consumeNum are doubles, so the parcel writes eight bytes for each of them.
     */
    private double consumed;
    private String reason;
    private String moblie;
    private double countIntegral;
    /**
     * latitude and longitude are kept as strings, not numbers, and go through writeString like the
     * other text fields.
     */
    private String latitude;
    private String about;
    private int type;
    private String nick;
    private String head;
    private int vipLevel;
    private double balance;
    private double integral;
    private int authenticState;
    private String idImg1;
    private String idImg2;
    /**
     * id is a long. It must be written with writeLong and read with readLong, not with the int
     * calls used for type or regionId.
     */
    private long id;
    private String idImg3;
    private double _version;
    private String idNum;
    private double continuousSign;
    private String examineTime;
    private String longitude;
    private String sex;

    /**
     * userId is also a long, declared here with its accessors beside it. Its place in the parcel
     * order is after sex and before birthDate.
     */
    private long userId;
    public long getUserId() {
        return userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }

    private String birthDate;
    /**
     * isSign is an int here rather than a boolean, so it is parcelled with writeInt and keeps
     * whatever integer value was set.
     */
    private int isSign;
    private double signNum;
    private String phone;
    private int regionId;
    private String createTime;
    private String name;
    /**
     * The field name starts with a capital letter. Its setter assigns it without a this prefix,
     * since the parameter name differs in case.
     */
    private String InvitationCode;
    private double consumeNum;
    private String payPassword;
    private String remarks;

    public double getConsumed() {
        return consumed;
    }

    public void setConsumed(double consumed) {
        this.consumed = consumed;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public double getCountIntegral() {
        return countIntegral;
    }

    public void setCountIntegral(double countIntegral) {
        this.countIntegral = countIntegral;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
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

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getAuthenticState() {
        return authenticState;
    }

    public void setAuthenticState(int authenticState) {
        this.authenticState = authenticState;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdImg3() {
        return idImg3;
    }

    public void setIdImg3(String idImg3) {
        this.idImg3 = idImg3;
    }

    public double get_version() {
        return _version;
    }

    public void set_version(double _version) {
        this._version = _version;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public double getContinuousSign() {
        return continuousSign;
    }

    public void setContinuousSign(double continuousSign) {
        this.continuousSign = continuousSign;
    }

    public String getExamineTime() {
        return examineTime;
    }

    public void setExamineTime(String examineTime) {
        this.examineTime = examineTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public double getSignNum() {
        return signNum;
    }

    public void setSignNum(double signNum) {
        this.signNum = signNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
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

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Leaves every number at zero and every string at null until a setter or the Parcel
     * constructor fills it.
     */
    public MemberItemBean() {
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 8 doubles, 2 longs, 5 ints and 20 strings, 35 values in all, in declaration order. A
     * null string is written as a null marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.consumed);
        dest.writeString(this.reason);
        dest.writeString(this.moblie);
        dest.writeDouble(this.countIntegral);
        dest.writeString(this.latitude);
        dest.writeString(this.about);
        dest.writeInt(this.type);
        dest.writeString(this.nick);
        dest.writeString(this.head);
        dest.writeInt(this.vipLevel);
        dest.writeDouble(this.balance);
        dest.writeDouble(this.integral);
        dest.writeInt(this.authenticState);
        dest.writeString(this.idImg1);
        dest.writeString(this.idImg2);
        // The long id goes in the middle of the string run, between idImg2 and idImg3, and must be
        // read at the same point.
        dest.writeLong(this.id);
        dest.writeString(this.idImg3);
        dest.writeDouble(this._version);
        dest.writeString(this.idNum);
        dest.writeDouble(this.continuousSign);
        dest.writeString(this.examineTime);
        dest.writeString(this.longitude);
        dest.writeString(this.sex);
        // userId is written here, right after sex, matching where it is declared among the fields.
        dest.writeLong(this.userId);
        dest.writeString(this.birthDate);
        dest.writeInt(this.isSign);
        dest.writeDouble(this.signNum);
        dest.writeString(this.phone);
        dest.writeInt(this.regionId);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        dest.writeString(this.InvitationCode);
        dest.writeDouble(this.consumeNum);
        dest.writeString(this.payPassword);
        dest.writeString(this.remarks);
    }

    /**
     * Reads the values back one for one against writeToParcel. The types must match as well as the
     * order: reading id with readInt would take four of its eight bytes and misplace every field
     * after it.
     */
    protected MemberItemBean(Parcel in) {
        this.consumed = in.readDouble();
        this.reason = in.readString();
        this.moblie = in.readString();
        this.countIntegral = in.readDouble();
        this.latitude = in.readString();
        this.about = in.readString();
        this.type = in.readInt();
        this.nick = in.readString();
        this.head = in.readString();
        this.vipLevel = in.readInt();
        this.balance = in.readDouble();
        this.integral = in.readDouble();
        this.authenticState = in.readInt();
        this.idImg1 = in.readString();
        this.idImg2 = in.readString();
        this.id = in.readLong();
        this.idImg3 = in.readString();
        this._version = in.readDouble();
        this.idNum = in.readString();
        // continuousSign is read as a double, matching its writeDouble, so whole and fractional
        // values come back as written.
        this.continuousSign = in.readDouble();
        this.examineTime = in.readString();
        this.longitude = in.readString();
        this.sex = in.readString();
        // Reads userId as a long after sex and before birthDate, the same slot writeToParcel uses.
        this.userId = in.readLong();
        this.birthDate = in.readString();
        this.isSign = in.readInt();
        this.signNum = in.readDouble();
        this.phone = in.readString();
        this.regionId = in.readInt();
        this.createTime = in.readString();
        this.name = in.readString();
        this.InvitationCode = in.readString();
        this.consumeNum = in.readDouble();
        this.payPassword = in.readString();
        this.remarks = in.readString();
    }

    /**
     * The framework finds this public static final field by the name CREATOR when unparceling a
     * MemberItemBean.
     */
    public static final Parcelable.Creator<MemberItemBean> CREATOR = new Parcelable.Creator<MemberItemBean>() {
        @Override
        public MemberItemBean createFromParcel(Parcel source) {
            return new MemberItemBean(source);
        }

        // Returns an array of the requested size with every slot null.
        @Override
        public MemberItemBean[] newArray(int size) {
            return new MemberItemBean[size];
        }
    };
}
