/*
 * Stand-in for Matisse's MimeType: the image types the app's pickers choose.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    /**
     * Matisse also lists GIF, video and more.
     */
    JPEG, PNG;

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
