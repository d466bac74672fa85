package com.zopim.android.sdk.attachment;

import java.io.File;
import java.util.Locale;

/**
 * The kinds of attachment file, known by the file name's extension.
 */
public enum FileExtension {
    JPG,
    JPEG,
    PNG,
    GIF,
    UNKNOWN;

    /**
     * The kind of the file; UNKNOWN for any extension other than the image ones.
     */
    public static FileExtension getExtension(File file) {
        String name = file.getName();
        // With no dot, lastIndexOf gives -1, so the whole name is the extension. Locale.US makes
        // "x.Jpg" give JPG on any device.
        String extension = name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.US);
        for (FileExtension value : values()) {
            // UNKNOWN is skipped, so a name ending ".unknown" does not match it.
            if (value != UNKNOWN && value.name().equals(extension)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
