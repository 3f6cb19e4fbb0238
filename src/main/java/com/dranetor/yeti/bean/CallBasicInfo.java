/*
 * Holds a content string, a User and a Broadcast link, and can be written to and rebuilt from a
 * Parcel. writeToParcel and the protected Parcel constructor form a pair, and CREATOR joins them
 * for the framework.
 */
package com.dranetor.yeti.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CallBasicInfo implements Parcelable {
    private String content;
    private User user;
    private Broadcast link;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setLink(Broadcast link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public Broadcast getLink() {
        return link;
    }

    public static final Creator<CallBasicInfo> CREATOR = new Creator<CallBasicInfo>() {
        @Override
        public CallBasicInfo createFromParcel(Parcel in) {
            return new CallBasicInfo(in);
        }

        @Override
        public CallBasicInfo[] newArray(int size) {
            return new CallBasicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order is content, user, link, and the Parcel constructor reads them back in exactly
        // this order, so reordering only one side corrupts the rebuilt object.
        dest.writeString(content);
        dest.writeParcelable(user, 0);
        dest.writeParcelable(link, 0);

    }

    /**
     * Only user is set here, so content and link stay null until their setters run.
     */
    public CallBasicInfo(User user) {
        this.user = user;
    }

    protected CallBasicInfo(Parcel in) {
        content = in.readString();
        // Each nested parcelable is read with its own class's loader so that the framework can
        // create it.
        user = in.readParcelable(User.class.getClassLoader());
        link = in.readParcelable(Broadcast.class.getClassLoader());
    }

}
