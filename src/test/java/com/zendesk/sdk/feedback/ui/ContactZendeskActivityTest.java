/*
 * Exercises the contact screen's send button, with a submission listener handed in through an
 * intent extra. An empty description is refused with an error on the field and reaches no listener
 * callback. A filled description is submitted: the listener hears started and then completed, the
 * activity finishes, and the new request id is stored locally. The description is then read back
 * from the backend's copy of the request.
 */
package com.zendesk.sdk.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zendesk.sdk.R;
import com.zendesk.sdk.network.SubmissionListenerAdapter;
import com.zendesk.sdk.network.impl.BackendRule;
import com.zendesk.sdk.network.impl.TestSdk;
import com.zendesk.sdk.network.impl.ZendeskConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactZendeskActivityTest {

    @Rule
    public final BackendRule sdk = new BackendRule();

    @Test
    public void emptyDescriptionIsRefusedAndADescriptionBecomesARequest() {
        final Recorder recorder = new Recorder();
        // The listener is handed over as an extra, so the activity reads it from its intent rather
        // than being given it by a setter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactZendeskActivity.class)
                .putExtra(ContactZendeskActivity.EXTRA_SUBMISSION_LISTENER, recorder);
        ContactZendeskActivity activity = Robolectric.buildActivity(ContactZendeskActivity.class, intent)
                .setup().get();
        EditText description = (EditText) activity.findViewById(R.id.contact_description);

        activity.findViewById(R.id.contact_send).performClick();
        // Clicking with empty text sets the field's error to the empty-description string and must
        // not notify the listener.
        assertEquals(activity.getString(R.string.contact_description_empty), description.getError().toString());
        assertTrue(recorder.events.isEmpty());

        description.setText("The app closes when I open it.");
        activity.findViewById(R.id.contact_send).performClick();
        // Submission completes asynchronously. The wait polls until both events have arrived, and
        // the next assertion checks their order.
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return recorder.events.size() == 2;
            }
        });
        assertEquals(Arrays.asList("started", "completed"), recorder.events);
        assertTrue(activity.isFinishing());
        // Index 0 is taken as the request just sent, which assumes no other id was stored before
        // this test.
        String id = ZendeskConfig.INSTANCE.storage().requestStorage().getStoredRequestIds().get(0);
        assertEquals("The app closes when I open it.", sdk.backend().request(id).get("description").getAsString());
    }

    /**
     * Records the submission events it is told of.
     */
    static class Recorder extends SubmissionListenerAdapter {

        /**
         * Holds the events in the order the callbacks ran. The test reads it after the looper has
         * delivered them.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onSubmissionStarted() {
            events.add("started");
        }

        @Override
        public void onSubmissionCompleted() {
            events.add("completed");
        }
    }
}
