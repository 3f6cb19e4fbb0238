/*
 * Broadcast data that Gson fills from API answers and that Android Parcels carry between screens.
 * The parcel constructor reads the fields back in exactly the order writeToParcel writes them,
 * with the author as a nested User Parcelable. Only url and user can be replaced after parsing.
 */
package com.dranetor.yeti.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shared link: its page url, title, content, cover image, category and author; status 1 is the active one.
 */
public class Broadcast implements Parcelable {
    /**
     * Field names match the server's JSON keys, which Gson reads directly, so a rename needs a
     * SerializedName annotation.
     */
    private String uid;
    private String url;
    private String title;
    private String content;
    private String image;
    private int categories_id;
    private int is_original;
    private int status;
    private User user;

    /**
     * Used by Gson; the fields stay null or 0 until filled.
     */
    public Broadcast() {
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getCategories_id() {
        return categories_id;
    }

    public int getIs_original() {
        return is_original;
    }

    public int getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    protected Broadcast(Parcel in) {
        // Same order as writeToParcel: a field added to one side only shifts every later read.
        uid = in.readString();
        url = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
        categories_id = in.readInt();
        is_original = in.readInt();
        status = in.readInt();
        // A null user was written as a null marker and reads back as null; User's class loader is
        // needed to create it.
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeInt(categories_id);
        dest.writeInt(is_original);
        dest.writeInt(status);
        // User in turn writes its lastlink Broadcast, so nested broadcasts and users are written
        // recursively.
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a Broadcast from a Parcel.
     */
    public static final Creator<Broadcast> CREATOR = new Creator<Broadcast>() {
        @Override
        public Broadcast createFromParcel(Parcel in) {
            return new Broadcast(in);
        }

        @Override
        public Broadcast[] newArray(int size) {
            return new Broadcast[size];
        }
    };
}
