/*
 * Gson fills these fields from the voice answer by their JSON names; there are no setters, so an
 * instance does not change after parsing.
 */
package com.dranetor.yeti.bean;

/**
 * A voice prompt: its lyric, description, activity name, record limit in seconds and category.
 */
public class Voice {
    private int id;
    private String desc;
    private String content;
    private String activity_name;
    /**
     * Whole seconds; 0 when the answer omits it.
     */
    private int time;
    private int categories_id;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public int getTime() {
        return time;
    }

    public int getCategories_id() {
        return categories_id;
    }
}
