/*
 * Generic envelope that Gson fills for every ApiService answer; getMeta() returns null when the
 * answer carries no meta.
 */
package com.dranetor.yeti.api;

/**
 * The server's answer: a code (0 is success), a message, the data and, for lists, the paging meta.
 */
public class Result<T> {
    private int code;
    private String message;
    private T data;
    private Meta meta;

    public int getCode() {
        return code;
    }

    public boolean isCodeSuccess() {
        // A body without a code field leaves code at 0 and so counts as success.
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private Pagination pagination;

        public Pagination getPagination() {
            return pagination;
        }
    }
}
