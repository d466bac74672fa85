/*
 * Runs ImageUploadHelper against the test backend of BackendRule. The listener records each
 * callback in order as an event string and maps file names to upload tokens. Uploads finish
 * asynchronously, so each test waits for a count of events before asserting. The tests cover
 * attaching tokens to a new request, a failed upload counting as finished and being retried,
 * deletion of uploads one by one and at shutdown, and dropping duplicate files.
 */
package com.zendesk.sdk.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.zendesk.belvedere.Belvedere;
import com.zendesk.belvedere.BelvedereResult;
import com.zendesk.sdk.feedback.ui.AttachmentContainerHost.AttachmentState;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.network.impl.BackendRule;
import com.zendesk.sdk.network.impl.TestSdk;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadHelperTest {

    @Rule
    public final BackendRule sdk = new BackendRule();
    /**
     * Events are "uploaded <name>", "all <count>" and "error <name>", and assertions rely on their
     * order by index.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Keyed by file name, so later checks can look up what the backend stored for each file.
     */
    private final Map<String, String> tokens = new HashMap<>();
    private ImageUploadHelper helper;

    @Before
    public void setUp() {
        helper = new ImageUploadHelper(new ImageUploadHelper.ImageUploadProgressListener() {
            @Override
            public void imageUploaded(UploadResponse uploadResponse, BelvedereResult result) {
                events.add("uploaded " + result.getFile().getName());
                tokens.put(result.getFile().getName(), uploadResponse.getToken());
            }

            @Override
            public void allImagesUploaded(Map<File, UploadResponse> fileUploadResponseMap) {
                events.add("all " + fileUploadResponseMap.size());
            }

            @Override
            public void imageUploadError(ErrorResponse errorResponse, BelvedereResult result) {
                events.add("error " + result.getFile().getName());
            }
        }, ZendeskConfig.INSTANCE.provider().uploadProvider());
    }

    @Test
    public void uploadedImagesAreAttachedToANewRequest() {
        helper.uploadImage(image("a.png"), "image/png");
        helper.uploadImage(image("b.png"), "image/png");
        // The two uploads may finish in either order, so only their presence is checked, while
        // "all 2" must come third, after both.
        awaitEvents(3);
        assertTrue(events.containsAll(Arrays.asList("uploaded a.png", "uploaded b.png")));
        assertEquals("all 2", events.get(2));

        final List<String> requestId = new ArrayList<>();
        CreateRequest request = new CreateRequest();
        request.setDescription("Two screenshots");
        request.setAttachments(helper.getUploadTokens());
        ZendeskConfig.INSTANCE.provider().requestProvider().createRequest(request, new ZendeskCallback<CreateRequest>() {
            @Override
            public void onSuccess(CreateRequest created) {
                requestId.add(created.getId());
            }

            @Override
            public void onError(ErrorResponse error) {
                requestId.add(error.getReason());
            }
        });
        // The callback adds either the new id or the error reason, so the wait ends in both cases.
        awaitSize(requestId, 1);
        JsonArray attached = sdk.backend().request(requestId.get(0)).getAsJsonArray("attachments");
        assertEquals(2, attached.size());
        assertTrue(attached.contains(new JsonPrimitive(tokens.get("a.png"))));
        assertTrue(attached.contains(new JsonPrimitive(tokens.get("b.png"))));
    }

    @Test
    public void failedUploadCountsAsFinishedAndCanBeAddedAgain() {
        BelvedereResult image = image("a.png");
        // With the backend not answering, the upload should fail, report "error a.png", then "all
        // 0": the failed image counts as finished with no responses.
        sdk.backend().setAnswering(false);
        helper.uploadImage(image, "image/png");
        awaitEvents(2);
        assertEquals(Arrays.asList("error a.png", "all 0"), events);
        assertTrue(helper.isImageUploadCompleted());

        sdk.backend().setAnswering(true);
        // A failed file is not kept as added, so it passes the duplicate filter and can be
        // uploaded again.
        assertEquals(Collections.singletonList(image), helper.removeDuplicateFilesFromList(Collections.singletonList(image)));
        helper.uploadImage(image, "image/png");
        // Four events in total: the two from the failure, then the upload at index 2 and a final
        // "all" event.
        awaitEvents(4);
        assertEquals("uploaded a.png", events.get(2));
    }

    @Test
    public void uploadsAreDeletedOneByOneOrAllAtShutdown() {
        BelvedereResult a = image("a.png");
        BelvedereResult b = image("b.png");
        BelvedereResult c = image("c.png");
        helper.uploadImage(a, "image/png");
        helper.uploadImage(b, "image/png");
        awaitEvents(3);

        // c is started without waiting, so the state snapshot taken at once sees it as still
        // uploading.
        helper.uploadImage(c, "image/png");
        Map<AttachmentState, List<File>> state = helper.getRecentState();
        assertEquals(2, state.get(AttachmentState.UPLOADED).size());
        assertEquals(Collections.singletonList(c.getFile()), state.get(AttachmentState.UPLOADING));

        helper.removeImage(a.getFile());
        // Shutdown runs while c may still be uploading. The fifth event shows that c's upload is
        // still reported, and the wait below expects all three uploads, c included, to be gone
        // from the backend.
        helper.deleteAllAttachmentsBeforeShutdown();
        awaitEvents(5);
        assertEquals("uploaded c.png", events.get(3));
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return !sdk.backend().hasUpload(tokens.get("a.png")) && !sdk.backend().hasUpload(tokens.get("b.png"))
                        && !sdk.backend().hasUpload(tokens.get("c.png"));
            }
        });
    }

    @Test
    public void filesAlreadyAddedAreDroppedAsDuplicates() {
        BelvedereResult a = image("a.png");
        BelvedereResult b = image("b.png");
        helper.uploadImage(a, "image/png");
        // A result with an equal File on the same path, not the same object, still counts as
        // already added. The list should keep only b, dropping the null entry too.
        BelvedereResult sameAsA = new BelvedereResult(new File(a.getFile().getPath()), a.getUri());
        assertEquals(Collections.singletonList(b), helper.removeDuplicateFilesFromList(Arrays.asList(sameAsA, b, null)));
    }

    /**
     * A small file in the image picker's store, as the app gets it after picking an image.
     */
    private BelvedereResult image(String name) {
        // Gets a file in the image picker's store and writes a few bytes to it. An IOException
        // fails the test.
        BelvedereResult result = new Belvedere(RuntimeEnvironment.getApplication(), "test.belvedere")
                .getFileRepresentation(name);
        try (FileOutputStream out = new FileOutputStream(result.getFile())) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return result;
    }

    private void awaitEvents(int count) {
        awaitSize(events, count);
    }

    /**
     * The >= test lets extra events arrive without stalling the wait.
     */
    private void awaitSize(final List<?> list, final int size) {
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return list.size() >= size;
            }
        });
    }
}
