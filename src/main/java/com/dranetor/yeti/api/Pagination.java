/*
 * Paging meta that Gson fills from a list answer's meta; the field names match the JSON keys, so
 * renaming one leaves it unfilled.
 */
package com.dranetor.yeti.api;

/**
 * Paging meta of a list answer.
 */
public class Pagination {
    private int total;
    private int per_page;
    private int current_page;
    private int last_page;

    /**
     * A placeholder before the first page arrives: page 1 of 1.
     */
    public static Pagination getDefault() {
        // total and per_page stay 0 in this placeholder.
        Pagination pagination = new Pagination();
        pagination.current_page = 1;
        pagination.last_page = 1;
        return pagination;
    }

    public int getTotal() {
        return total;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
