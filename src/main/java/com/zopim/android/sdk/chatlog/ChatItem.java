package com.zopim.android.sdk.chatlog;

import java.io.File;

/**
 * One visitor message of the chat log: its text or attachment, whether sending it failed, and the
 * upload progress of its attachment in percent.
 */
public class ChatItem {

    /**
     * Public mutable fields with no checks; text or attachment may be null.
     */
    public String text;
    public File attachment;
    public boolean failed;
    public int progress;
}
