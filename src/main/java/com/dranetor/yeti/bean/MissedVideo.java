/*
 * Gson-filled item of the paged missed_videos list, pairing an id with the calling User.
 */
package com.dranetor.yeti.bean;

/**
 * A call that the current user missed, with the caller.
 */
public class MissedVideo {
    private int id;
    private User user;

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }
}
