/*
 * Data of the video_read answer: a can_call int flag, as in User.
 */
package com.dranetor.yeti.bean;

/**
 * Whether the target user can be called now.
 */
public class VideoRead {
    private int can_call;

    public int getCan_call() {
        return can_call;
    }
}
