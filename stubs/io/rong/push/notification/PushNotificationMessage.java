package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.RongPushClient;

/**
 * Stand-in for RongCloud's push notification: its conversation type and the data the app's server
 * attached.
 */
public class PushNotificationMessage implements Parcelable {
    /**
     * Only two fields here, whereas RongCloud's push notification also carries the push's title,
     * content, sender and target, among others.
     */
    private final RongPushClient.ConversationType conversationType;
    private final String pushData;

    public PushNotificationMessage(RongPushClient.ConversationType conversationType, String pushData) {
        this.conversationType = conversationType;
        this.pushData = pushData;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getPushData() {
        return pushData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType.name());
        dest.writeString(pushData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel in) {
            return new PushNotificationMessage(RongPushClient.ConversationType.valueOf(in.readString()), in.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
