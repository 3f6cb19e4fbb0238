/*
 * Gson-parsed system push; data stays a raw JsonElement so that the reader can parse it according
 * to type.
 */
package com.dranetor.yeti.bean;

import com.google.gson.JsonElement;

/**
 * A system push: its type (1 a missed call) and the JSON data of that type.
 */
public class PushContent {
    private int type;
    private JsonElement data;

    public int getType() {
        return type;
    }

    public JsonElement getData() {
        return data;
    }
}
