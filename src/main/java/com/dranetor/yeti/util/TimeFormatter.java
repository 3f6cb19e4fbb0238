/*
 * Formats milliseconds as lyric time tags.
 */
package com.dranetor.yeti.util;

import java.util.Locale;

/**
 * Lyric time tags.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /**
     * Milliseconds as mm:ss.xx (hundredths), e.g. 61230 gives "01:01.23".
     */
    public static String format(float ms) {
        // Rounding to whole hundredths happens first, so carries roll over: 59995 ms is 5999.5,
        // which rounds to 6000 and prints "01:00.00".
        int hundredths = Math.round(ms / 10);
        return String.format(Locale.US, "%02d:%02d.%02d", hundredths / 6000, hundredths / 100 % 60, hundredths % 100);
    }
}
