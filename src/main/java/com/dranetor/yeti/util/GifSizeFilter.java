/*
 * Stores the three limits passed to the constructor in final fields, so a filter's bounds stay
 * fixed once it is handed to the picker.
 */
package com.dranetor.yeti.util;

import com.zhihu.matisse.filter.Filter;

/**
 * Picker filter for GIFs: at least minWidth x minHeight pixels and at most maxSize bytes.
 */
public class GifSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }
}
