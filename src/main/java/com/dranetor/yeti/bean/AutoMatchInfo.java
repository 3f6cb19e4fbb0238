/*
 * Holds one automatic match: the user who started it, the user who was matched, and a message.
 * Each is set and read through plain setters and getters, with no checks.
 */
package com.dranetor.yeti.bean;

/**
 * 主动匹配对象以及被匹配对象
 */
public class AutoMatchInfo {
    private User initiative_user;
    private User passive_user;
    private String message;

    public void setInitiative_user(User initiative_user) {
        this.initiative_user = initiative_user;
    }

    public void setPassive_user(User passive_user) {
        this.passive_user = passive_user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public User getInitiative_user() {
        return initiative_user;
    }

    public User getPassive_user() {
        return passive_user;
    }

    public String getMessage() {
        return message;
    }
}
