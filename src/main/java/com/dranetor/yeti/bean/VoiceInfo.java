/*
 * Carries one voice clip's category id, url and time as a Parcelable, so it can pass through a
 * Parcel, for example inside Intent or Bundle extras. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.dranetor.yeti.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceInfo implements Parcelable {
    private int categories_id;
    private String url;
    private int time;

    public int getCategories_id() {
        return categories_id;
    }

    public void setCategories_id(int categories_id) {
        this.categories_id = categories_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in VoiceInfo(Parcel): categories_id, url, time.
        // Changing one side alone scrambles the fields.
        dest.writeInt(this.categories_id);
        dest.writeString(this.url);
        dest.writeInt(this.time);
    }

    public VoiceInfo() {
    }

    protected VoiceInfo(Parcel in) {
        this.categories_id = in.readInt();
        this.url = in.readString();
        this.time = in.readInt();
    }

    /**
     * createFromParcel rebuilds each instance through the Parcel constructor; newArray only sizes
     * an array of nulls.
     */
    public static final Parcelable.Creator<VoiceInfo> CREATOR = new Parcelable.Creator<VoiceInfo>() {
        @Override
        public VoiceInfo createFromParcel(Parcel source) {
            return new VoiceInfo(source);
        }

        @Override
        public VoiceInfo[] newArray(int size) {
            return new VoiceInfo[size];
        }
    };
}
