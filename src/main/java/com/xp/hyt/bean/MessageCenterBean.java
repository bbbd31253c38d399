/*
 * Parcelable notice with a title, content, update time and type code. It has getters only, and
 * writeToParcel and the Parcel constructor carry all four fields.
 */
package com.xp.hyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notice; type 0 system, 1 logistics.
 */
public class MessageCenterBean implements Parcelable {

    private String title;
    private String content;
    private String updateTime;
    private int type;

    public MessageCenterBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings, then an int, read back in the same order by the Parcel constructor;
        // reordering only one side breaks every later field.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.updateTime);
        dest.writeInt(this.type);
    }

    protected MessageCenterBean(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.updateTime = in.readString();
        this.type = in.readInt();
    }

    /**
     * Lets Intents and Bundles recreate notices, and arrays of notices, from a Parcel.
     */
    public static final Parcelable.Creator<MessageCenterBean> CREATOR = new Parcelable.Creator<MessageCenterBean>() {
        @Override
        public MessageCenterBean createFromParcel(Parcel source) {
            return new MessageCenterBean(source);
        }

        @Override
        public MessageCenterBean[] newArray(int size) {
            return new MessageCenterBean[size];
        }
    };
}
