/*
 * Collects a description from the user and submits it as a new request through the configured
 * request provider. onCreate reads the optional listener from the intent and wires the send button
 * to send. send checks the text, notifies the listener, then submits. The callback either closes
 * the screen or, after an error, keeps it open so the user can send again. The listener may be
 * absent, so each notification is guarded by a null check.
 */
package com.zendesk.sdk.feedback.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.network.SubmissionListener;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

/**
 * Lets the user describe a problem and sends it as a new support request. A
 * {@link SubmissionListener} in {@link #EXTRA_SUBMISSION_LISTENER} is told how the submission goes.
 */
public class ContactZendeskActivity extends Activity {

    public static final String EXTRA_SUBMISSION_LISTENER = "submission_listener";

    private static final String LOG_TAG = ContactZendeskActivity.class.getSimpleName();

    private EditText mDescriptionView;
    private SubmissionListener mSubmissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // The cast yields null when the extra was not set, which is why every later use of the
        // listener checks it first.
        mSubmissionListener = (SubmissionListener) getIntent()
                .getSerializableExtra(EXTRA_SUBMISSION_LISTENER);
        mDescriptionView = (EditText) findViewById(R.id.contact_description);
        findViewById(R.id.contact_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancel is reported on every back press, whether or not a submission has been started.
        if (mSubmissionListener != null) {
            mSubmissionListener.onSubmissionCancel();
        }
        super.onBackPressed();
    }

    private void send() {
        String description = mDescriptionView.getText().toString();
        // An empty or null description marks the field with an error and returns before the
        // listener is told or anything is sent.
        if (!StringUtils.hasLength(description)) {
            mDescriptionView.setError(getString(R.string.contact_description_empty));
            return;
        }

        if (mSubmissionListener != null) {
            mSubmissionListener.onSubmissionStarted();
        }

        CreateRequest request = new CreateRequest();
        request.setDescription(description);
        ZendeskConfig.INSTANCE.provider().requestProvider().createRequest(request,
                new ZendeskCallback<CreateRequest>() {
                    @Override
                    public void onSuccess(CreateRequest result) {
                        Toast.makeText(ContactZendeskActivity.this, R.string.contact_sent,
                                Toast.LENGTH_SHORT).show();
                        if (mSubmissionListener != null) {
                            mSubmissionListener.onSubmissionCompleted();
                        }
                        // The screen closes only on success; on error it stays open with the typed
                        // text kept, so the user can retry.
                        finish();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        Logger.w(LOG_TAG, "Failed to create the request: " + error.getReason());
                        Toast.makeText(ContactZendeskActivity.this, R.string.contact_error,
                                Toast.LENGTH_SHORT).show();
                        if (mSubmissionListener != null) {
                            mSubmissionListener.onSubmissionError(error);
                        }
                    }
                });
    }
}
