/*
 * No-op implementation of every SubmissionListener callback, so subclasses override only the
 * events they care about.
 */
package com.zendesk.sdk.network;

import com.zendesk.service.ErrorResponse;

public class SubmissionListenerAdapter implements SubmissionListener {
    @Override
    public void onSubmissionStarted() {

    }

    @Override
    public void onSubmissionCompleted() {

    }

    @Override
    public void onSubmissionCancel() {

    }

    @Override
    public void onSubmissionError(final ErrorResponse errorResponse) {

    }
}
