/*
 * Null-tolerant string checks and file-extension extraction.
 */
package com.dranetor.yeti.util;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The file name's extension with its dot (".png"), or "" when it has none.
     */
    public static String getExtension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // The dot must come after the last slash: "dir/pic.png" gives ".png", but "my.dir/pic"
        // gives "" because its dot sits before the slash; null also gives "".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }
}
