// Stand-in for the image picker library's file store: only the member that the SDK calls.
package com.zendesk.belvedere;

import android.content.Context;

import java.io.File;

/**
 * Keeps files under the app's cache and gives each a content URI under the given authority.
 */
public class Belvedere {

    private static final String DIRECTORY = "belvedere-data";

    private final Context context;
    private final String authority;

    public Belvedere(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    /**
     * The file of that name in the store, which may not exist yet, with its content URI; null when
     * the store's folder cannot be made.
     */
    public BelvedereResult getFileRepresentation(String fileName) {
        File directory = new File(context.getCacheDir(), DIRECTORY);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        File file = new File(directory, fileName);
        return new BelvedereResult(file, BelvedereFileProvider.getUriForFile(context, authority, file));
    }
}
