/*
 * User data as Gson parses it from API answers and as Android Parcels pass it between screens. The
 * parcel constructor must read the fields in the same order and with the same types that
 * writeToParcel writes them. Besides lastlink, the only state that can change after parsing is the
 * four *_update flags, which pair with the movie, place, book and music fields.
 */
package com.dranetor.yeti.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the server sends it; sex 1 is male, 2 female; can_call 1 accepts calls.
 */
public class User implements Parcelable {
    /**
     * Field names are the JSON keys Gson reads, so renaming one without a SerializedName
     * annotation leaves it unfilled.
     */
    private int id;
    private String name;
    private String avatar_url;
    private String avatar_thumb_url;
    private int sex;
    private int age;
    private String token;
    private String alias;
    private String remark;
    private int can_call;
    private int is_special;
    private String city;
    /**
     * A Double rather than a double, so an answer without a distance leaves null instead of 0.
     */
    private Double distance;
    /**
     * The user's last broadcast, itself a Parcelable carrying its own User.
     */
    private Broadcast lastlink;
    private int link_count;
    private String movie;
    private String music;
    private String book;
    private String place;
    private String wechat;
    private String weibo;
    private String twitter;
    private String facebook;
    private String voice;
    private int voice_time;
    /**
     * false unless the JSON holds the key or a setter sets it.
     */
    private boolean movie_update;
    private boolean place_update;
    private boolean book_update;
    private boolean music_update;

    /**
     * Gson uses this no-argument constructor, so fields missing from the JSON stay null, 0 or
     * false.
     */
    public User() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getAvatar_thumb_url() {
        return avatar_thumb_url;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getToken() {
        return token;
    }

    public String getAlias() {
        return alias;
    }

    public String getRemark() {
        return remark;
    }

    public int getCan_call() {
        return can_call;
    }

    public int getIs_special() {
        return is_special;
    }

    public String getCity() {
        return city;
    }

    public Double getDistance() {
        return distance;
    }

    public Broadcast getLastlink() {
        return lastlink;
    }

    public void setLastlink(Broadcast lastlink) {
        this.lastlink = lastlink;
    }

    public int getLink_count() {
        return link_count;
    }

    public String getMovie() {
        return movie;
    }

    public String getMusic() {
        return music;
    }

    public String getBook() {
        return book;
    }

    public String getPlace() {
        return place;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getVoice() {
        return voice;
    }

    public int getVoice_time() {
        return voice_time;
    }

    public boolean isMovie_update() {
        return movie_update;
    }

    public void setMovie_update(boolean movie_update) {
        this.movie_update = movie_update;
    }

    public boolean isPlace_update() {
        return place_update;
    }

    public void setPlace_update(boolean place_update) {
        this.place_update = place_update;
    }

    public boolean isBook_update() {
        return book_update;
    }

    public void setBook_update(boolean book_update) {
        this.book_update = book_update;
    }

    public boolean isMusic_update() {
        return music_update;
    }

    public void setMusic_update(boolean music_update) {
        this.music_update = music_update;
    }

    protected User(Parcel in) {
        // Mirrors writeToParcel field by field; a difference in order or type makes every later
        // field read the wrong data.
        id = in.readInt();
        name = in.readString();
        avatar_url = in.readString();
        avatar_thumb_url = in.readString();
        sex = in.readInt();
        age = in.readInt();
        token = in.readString();
        alias = in.readString();
        remark = in.readString();
        can_call = in.readInt();
        is_special = in.readInt();
        city = in.readString();
        // readValue reads the type tag that writeValue stored, so a null distance comes back as
        // null and a number as a Double.
        distance = (Double) in.readValue(Double.class.getClassLoader());
        // Broadcast's class loader is needed to create it; a null lastlink reads back as null.
        lastlink = in.readParcelable(Broadcast.class.getClassLoader());
        link_count = in.readInt();
        movie = in.readString();
        music = in.readString();
        book = in.readString();
        place = in.readString();
        wechat = in.readString();
        weibo = in.readString();
        twitter = in.readString();
        facebook = in.readString();
        voice = in.readString();
        voice_time = in.readInt();
        // Any nonzero byte reads as true; writeToParcel stores 1 for true and 0 for false.
        movie_update = in.readByte() != 0;
        place_update = in.readByte() != 0;
        book_update = in.readByte() != 0;
        music_update = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(avatar_url);
        dest.writeString(avatar_thumb_url);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeString(token);
        dest.writeString(alias);
        dest.writeString(remark);
        dest.writeInt(can_call);
        dest.writeInt(is_special);
        dest.writeString(city);
        // writeValue, unlike writeDouble, can store null.
        dest.writeValue(distance);
        dest.writeParcelable(lastlink, flags);
        dest.writeInt(link_count);
        dest.writeString(movie);
        dest.writeString(music);
        dest.writeString(book);
        dest.writeString(place);
        dest.writeString(wechat);
        dest.writeString(weibo);
        dest.writeString(twitter);
        dest.writeString(facebook);
        dest.writeString(voice);
        dest.writeInt(voice_time);
        // Booleans are written as bytes, true as 1 and false as 0.
        dest.writeByte((byte) (movie_update ? 1 : 0));
        dest.writeByte((byte) (place_update ? 1 : 0));
        dest.writeByte((byte) (book_update ? 1 : 0));
        dest.writeByte((byte) (music_update ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor.
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild a User from a Parcel, for example one
     * passed as an Intent extra.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
