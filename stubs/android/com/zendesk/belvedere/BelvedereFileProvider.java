// Stand-in for the image picker library's file provider: only the member that the SDK calls.
package com.zendesk.belvedere;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Gives files content URIs under an authority.
 */
public class BelvedereFileProvider {

    /**
     * content://authority/ followed by the file's path.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .path(file.getAbsolutePath())
                .build();
    }
}
