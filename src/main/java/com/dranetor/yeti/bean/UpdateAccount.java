/*
 * Item of accounts/updates: which friend changed, and a title code for which field.
 */
package com.dranetor.yeti.bean;

/**
 * A friend's changed field: title 5 music, 6 book, 7 place, 8 movie.
 */
public class UpdateAccount {
    private int target_user_id;
    private int title;

    public int getTarget_user_id() {
        return target_user_id;
    }

    public int getTitle() {
        return title;
    }
}
