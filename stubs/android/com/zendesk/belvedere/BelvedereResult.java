// Stand-in for the image picker library's result: a file with its content URI.
package com.zendesk.belvedere;

import android.net.Uri;

import java.io.File;

/**
 * A file together with the content URI that other apps open it by.
 */
public class BelvedereResult {

    private final File file;
    private final Uri uri;

    public BelvedereResult(File file, Uri uri) {
        this.file = file;
        this.uri = uri;
    }

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }
}
