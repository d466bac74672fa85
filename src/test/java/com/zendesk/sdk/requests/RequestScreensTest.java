/*
 * Drives the request list and request detail activities under Robolectric against a
 * SupportBackend. Each test starts with the single request that setUp creates through the request
 * provider. The tests check unread markers that clear once a request is viewed, progress and error
 * states, end-user and agent comment rows with avatar and inline image, sending a reply, opening a
 * downloaded attachment, and comment refresh through deep linking. Waiting is done by polling
 * small conditions with TestSdk.await. awaitImages also advances the main looper clock on each
 * poll, so delayed image results get delivered.
 */
package com.zendesk.sdk.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendesk.belvedere.Belvedere;
import com.zendesk.sdk.R;
import com.zendesk.sdk.deeplinking.ZendeskDeepLinking;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.network.impl.TestSdk;
import com.zendesk.sdk.network.impl.ZendeskConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.SupportBackend;

/**
 * Native graphics so that bitmaps hold real pixels, which avatarColour reads at the centre.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RequestScreensTest {

    /**
     * The agent photo colour. Inline images use png(0), which is black, so the two cannot be
     * confused.
     */
    private static final int PHOTO_COLOUR = 0x3366CC;

    private SupportBackend backend;
    /**
     * Id of the request created in setUp; startViewRequest and the refresh test address it.
     */
    private String requestId;

    @Before
    public void setUp() {
        backend = new SupportBackend().start();
        TestSdk.init(backend.url());
        // Stored before createRequest so the request belongs to this identity, whose name later
        // appears on the end-user comment row.
        ZendeskConfig.INSTANCE.storage().identityStorage().storeIdentity(
                new AnonymousIdentity.Builder().withNameIdentifier("Ann").build());
        CreateRequest request = new CreateRequest();
        request.setDescription("The printer is jammed");
        TestSdk.Result<CreateRequest> created = new TestSdk.Result<>();
        ZendeskConfig.INSTANCE.provider().requestProvider().createRequest(request, created);
        // Blocks until the request exists, so the list test can expect exactly one row.
        requestId = created.await().getId();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void requestListMarksUnseenCommentsUntilTheRequestIsViewedAndShowsLoadErrors() {
        ActivityController<RequestActivity> controller = Robolectric.buildActivity(RequestActivity.class);
        // Taken before setup so the activity is in hand while its lifecycle runs inside the
        // synchronized block.
        RequestActivity activity = controller.get();
        View progress;
        // The stand-in answers no call while the test holds it, so the load is seen under way.
        synchronized (backend) {
            controller.setup();
            progress = activity.findViewById(R.id.request_list_progress);
            assertEquals(View.VISIBLE, progress.getVisibility());
        }
        // Once the lock is released the backend answers, and the finished load hides the progress
        // view.
        awaitGone(progress);
        ListView list = (ListView) activity.findViewById(R.id.request_list);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The printer is jammed", text(row, R.id.row_request_description));
        // A request whose comments have never been viewed shows the unread indicator.
        assertEquals(View.VISIBLE, row.findViewById(R.id.row_request_unread_indicator).getVisibility());
        // A request holding only an id and a creation time, bound through a fresh adapter. Its
        // date cell is expected to be empty.
        Request undated = new Gson().fromJson("{\"id\":\"9\",\"created_at\":\"2026-01-02T10:00:00Z\"}", Request.class);
        View undatedRow = new RequestListAdapter(activity, Arrays.asList(undated)).getView(0, null, list);
        assertEquals("", text(undatedRow, R.id.row_request_date));

        // The click starts the detail screen. Pausing the list lets the later resume run a fresh
        // load.
        list.performItemClick(row, 0, 0);
        controller.pause();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building the detail activity from the started intent and waiting for its load is what
        // marks the comments as seen.
        ViewRequestActivity viewRequest = Robolectric.buildActivity(ViewRequestActivity.class, intent).setup().get();
        awaitGone(viewRequest.findViewById(R.id.view_request_progress));
        // Resuming reloads the list, and the test waits on the same progress view.
        controller.resume();
        awaitGone(progress);
        row = list.getAdapter().getView(0, null, list);
        // After viewing, the indicator is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.row_request_unread_indicator).getVisibility());

        controller.pause();
        // With answering off, the reload on resume fails, and the list shows its error message
        // instead of rows.
        backend.setAnswering(false);
        controller.resume();
        awaitGone(progress);
        TextView message = (TextView) activity.findViewById(R.id.request_list_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.request_list_error_message), message.getText().toString());
    }

    @Test
    public void requestShowsCommentsOfBothKindsWithAnInlineImageAndAddsAReply() throws IOException {
        // Set before the comment so the agent's avatar loads this colour.
        backend.setAgentPhoto(png(PHOTO_COLOUR));
        // The agent comment carries a black PNG, which becomes the row's inline image.
        backend.addAgentComment(requestId, "Open the back cover", png(0));
        ViewRequestActivity activity = startViewRequest();
        ListView list = (ListView) activity.findViewById(R.id.view_request_comment_list);
        // Two rows: the request description as the end user's comment, and the agent's comment.
        assertEquals(2, list.getCount());

        View endUserRow = list.getAdapter().getView(0, null, list);
        assertEquals("Ann", text(endUserRow, R.id.view_request_end_user_name_textview));
        assertEquals("The printer is jammed", text(endUserRow, R.id.view_request_end_user_response_textview));
        assertFalse(text(endUserRow, R.id.view_request_end_user_comment_date).isEmpty());
        View agentRow;
        // Bound again while its first render still waits for the image.
        synchronized (backend) {
            // idle() runs whatever the first bind posted to the main looper before the second
            // bind. Meanwhile the held lock keeps the image download unanswered.
            list.getAdapter().getView(1, null, list);
            shadowOf(Looper.getMainLooper()).idle();
            agentRow = list.getAdapter().getView(1, null, list);
        }
        assertEquals("Support agent", text(agentRow, R.id.view_request_agent_name_textview));
        assertEquals("Open the back cover", text(agentRow, R.id.view_request_agent_response_textview));
        assertFalse(text(agentRow, R.id.view_request_agent_comment_date).isEmpty());
        assertNotNull(inlineImage(agentRow).getDrawable());
        // Once the image is shown, the attachment container must take up height.
        assertNotEquals(0, agentRow.findViewById(R.id.view_request_agent_response_attachment_container).getLayoutParams().height);
        // The agent avatar takes the photo colour, and the end-user avatar is expected not to.
        awaitAvatarColour(agentRow, R.id.view_request_agent_avatar_imageview, PHOTO_COLOUR);
        assertNotEquals(PHOTO_COLOUR, avatarColour(endUserRow, R.id.view_request_end_user_avatar_imageview));

        ((EditText) activity.findViewById(R.id.view_request_reply_field)).setText("That helped");
        // Sending posts the reply, and the list then grows to three rows, with the reply last as
        // an end-user row.
        activity.findViewById(R.id.view_request_send_button).performClick();
        awaitCount(list, 3);
        assertEquals("That helped", text(list.getAdapter().getView(2, null, list), R.id.view_request_end_user_response_textview));
    }

    @Test
    public void tappingAnInlineImageOpensTheSavedFileAndANonImageGivesAnError() throws IOException {
        backend.addAgentComment(requestId, "Open the back cover", png(0));
        final ViewRequestActivity activity = startViewRequest();
        ListView list = (ListView) activity.findViewById(R.id.view_request_comment_list);

        // Tapping the image saves it and starts a viewer. awaitImages advances the clock until a
        // started activity is recorded.
        inlineImage(list.getAdapter().getView(1, null, list)).performClick();
        awaitImages(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("image/png", intent.getType());
        // The saved file's name is expected to end in -image.png.
        assertTrue(intent.getData().getLastPathSegment().endsWith("-image.png"));

        // A plain-text file is uploaded and then passed to AttachmentLoader. Because the content
        // is not an image, the load is expected to end with an error.
        File text = new File(activity.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
        TestSdk.Result<UploadResponse> upload = new TestSdk.Result<>();
        ZendeskConfig.INSTANCE.provider().uploadProvider().uploadAttachment("notes.txt", text, "text/plain", upload);
        final TestSdk.Result<Uri> result = new TestSdk.Result<>();
        // The result is read through its done flag and error field, not through await.
        AttachmentLoader.INSTANCE.loadAttachment(upload.await().getAttachment(), activity, result,
                new Belvedere(activity, "authority"));
        awaitImages(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return result.done;
            }
        });
        assertNotNull(result.error);
    }

    @Test
    public void refreshCommentsReloadsTheOpenRequestOnly() {
        ViewRequestActivity activity = startViewRequest();
        ListView list = (ListView) activity.findViewById(R.id.view_request_comment_list);
        // Added after the detail screen has loaded, so it can appear only through a refresh.
        backend.addAgentComment(requestId, "We fixed it", null);

        // An id other than the open request's returns false. The open id returns true and reloads
        // the comments.
        assertFalse(ZendeskDeepLinking.INSTANCE.refreshComments("other"));
        assertTrue(ZendeskDeepLinking.INSTANCE.refreshComments(requestId));
        awaitCount(list, 2);
        assertEquals("We fixed it", text(list.getAdapter().getView(1, null, list), R.id.view_request_agent_response_textview));
    }

    /**
     * Opens the detail screen for requestId and returns only after its first load has finished.
     */
    private ViewRequestActivity startViewRequest() {
        Intent intent = new Intent().putExtra(ViewRequestActivity.EXTRA_REQUEST_ID, requestId);
        ViewRequestActivity activity = Robolectric.buildActivity(ViewRequestActivity.class, intent).setup().get();
        awaitGone(activity.findViewById(R.id.view_request_progress));
        return activity;
    }

    /**
     * The inline image of a comment row, once the image loader has shown it.
     */
    private static ImageView inlineImage(View row) {
        final ViewGroup container = (ViewGroup) row.findViewById(R.id.view_request_agent_response_attachment_container);
        awaitImages(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                // Ready once the container holds one child whose image view has a drawable.
                return container.getChildCount() == 1
                        && ((ImageView) container.findViewById(R.id.attachment_inline_image)).getDrawable() != null;
            }
        });
        return (ImageView) container.findViewById(R.id.attachment_inline_image);
    }

    /**
     * Waits while moving the clock on, since the image loader delivers its results with a delay.
     */
    private static void awaitImages(final TestSdk.Condition condition) {
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                // Each poll lets 100 ms of main looper time pass before checking the condition.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.holds();
            }
        });
    }

    private static void awaitGone(final View view) {
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    private static void awaitCount(final ListView list, final int count) {
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return list.getCount() == count;
            }
        });
    }

    /**
     * The id must refer to a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the avatar shows the colour at its centre.
     */
    private static void awaitAvatarColour(final View row, final int id, final int rgb) {
        awaitImages(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return avatarColour(row, id) == rgb;
            }
        });
    }

    private static int avatarColour(View row, int id) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap();
        // Masking with 0xFFFFFF drops the alpha byte so the value compares with a plain RGB
        // colour. For example, opaque 0xFF3366CC becomes 0x3366CC.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    private static byte[] png(int rgb) throws IOException {
        // A 40 by 20 PNG filled with one colour, encoded with AWT and ImageIO.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, 40, 20);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
