/*
 * Holds a recipient id string, a sender id int and a message text. IMReceiver fills it with Gson,
 * which matches these snake_case field names to JSON keys by default.
 */
package com.dranetor.yeti.bean;

public class PushMissCall {
    private String user_id;
    private int from_user_id;
    private String message;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public String getMessage() {
        return message;
    }
}
