package com.zendesk.sdk.feedback.ui;

/**
 * Holds the upload states under which attachments are grouped.
 */
public class AttachmentContainerHost {

    /**
     * Whether an attachment is still uploading or has been uploaded.
     */
    public enum AttachmentState {
        /**
         * The declared order fixes ordinal() and values(). Add new states at the end.
         */
        UPLOADING, UPLOADED
    }
}
