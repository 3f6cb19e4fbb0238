/*
 * Holds a user id, a links id and a content string behind plain getters and setters. The
 * snake_case field names are kept as they are, so any JSON mapping by field name needs keys
 * spelled the same way.
 */
package com.dranetor.yeti.bean;

public class CommonResult {
    private int user_id;
    private int links_id;
    private String content;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setLinks_id(int links_id) {
        this.links_id = links_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getLinks_id() {
        return links_id;
    }

    public String getContent() {
        return content;
    }
}
