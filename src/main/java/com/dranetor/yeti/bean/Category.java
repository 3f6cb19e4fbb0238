/*
 * Id and display name of a broadcast category, built from the fixed list in UserManager.
 */
package com.dranetor.yeti.bean;

/**
 * A broadcast category.
 */
public class Category {
    private int id;
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
