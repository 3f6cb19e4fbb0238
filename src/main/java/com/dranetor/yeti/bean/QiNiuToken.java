/*
 * Data of the qiniu/token answer: the token an upload request needs.
 */
package com.dranetor.yeti.bean;

/**
 * An upload token for the image storage.
 */
public class QiNiuToken {
    private String token;

    public String getToken() {
        return token;
    }
}
