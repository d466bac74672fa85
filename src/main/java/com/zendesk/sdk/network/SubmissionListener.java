package com.zendesk.sdk.network;

import com.zendesk.service.ErrorResponse;

import java.io.Serializable;

/**
 * Receives the lifecycle of a submission: started, then completed, cancelled or failed. It extends
 * Serializable, so implementations must hold only serializable state.
 */
public interface SubmissionListener extends Serializable {

    /**
     * Invoked when submission started
     */
    void onSubmissionStarted();

    /**
     * Invoked when submission completed successfully
     */
    void onSubmissionCompleted();

    /**
     * Invoked when submission canceled
     */
    void onSubmissionCancel();

    /**
     * Invoked when submission failed
     *
     * @param errorResponse an error object containing details of why a request failed
     */
    void onSubmissionError(ErrorResponse errorResponse);
}
