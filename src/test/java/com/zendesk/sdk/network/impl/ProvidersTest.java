/*
 * Runs each SDK provider against the backend that BackendRule starts and checks what arrives
 * through TestSdk.Result callbacks. Result.await fails the test on an error, and awaitError fails
 * it on a success. The Help Center test walks from categories to sections to articles, then covers
 * search, label listing and a locale switch. The request test creates, lists, comments on and
 * reads back a request, and the other tests cover uploads, user fields and tags, and error
 * statuses. Steps take ids from earlier awaited results, so they must run in the order written.
 */
package com.zendesk.sdk.network.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.CommentsResponse;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.request.UploadResponse;
import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.model.request.UserField;
import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.sdk.network.RequestProvider;
import com.zendesk.sdk.network.UploadProvider;
import com.zendesk.sdk.network.UserProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.SupportBackend;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Rule
    public final BackendRule sdk = new BackendRule();

    @Test
    public void helpCenterIsReadInTheConfiguredLocale() {
        HelpCenterProvider helpCenter = ZendeskConfig.INSTANCE.provider().helpCenterProvider();
        TestSdk.Result<List<Category>> categories = new TestSdk.Result<>();
        helpCenter.getCategories(categories);
        // The first category's id feeds the section lookup and the first section's id feeds the
        // article list. Each await must succeed before the next call is made.
        Category category = categories.await().get(0);
        assertEquals("Getting started", category.getName());

        TestSdk.Result<List<Section>> sections = new TestSdk.Result<>();
        helpCenter.getSections(category.getId(), sections);
        TestSdk.Result<List<Article>> articles = new TestSdk.Result<>();
        helpCenter.getArticles(sections.await().get(0).getId(), articles);
        assertEquals(2, articles.await().size());
        TestSdk.Result<Article> article = new TestSdk.Result<>();
        // articles.result is read directly because the await above has already filled it. Index 1
        // is the second of the two articles.
        helpCenter.getArticle(articles.result.get(1).getId(), article);
        assertEquals("System requirements", article.await().getName());

        TestSdk.Result<List<SearchArticle>> found = new TestSdk.Result<>();
        helpCenter.searchArticles(new HelpCenterSearch.Builder().withQuery("REQUEST").build(), found);
        // The search for "REQUEST" is expected to match three articles. It is also recorded in the
        // session cache with its query as given and its result count.
        assertEquals(3, found.await().size());
        assertEquals("REQUEST", ZendeskConfig.INSTANCE.storage().helpCenterSessionCache().getLastSearch().getQuery());
        assertEquals(3, ZendeskConfig.INSTANCE.storage().helpCenterSessionCache().getLastSearch().getResultCount());

        ListArticleQuery query = new ListArticleQuery();
        // The label names are passed as one comma-separated string. The first article listed must
        // be the push notification one.
        query.setLabelNames("billing,push");
        TestSdk.Result<List<SearchArticle>> labelled = new TestSdk.Result<>();
        helpCenter.listArticles(query, labelled);
        assertEquals("Turning on push notifications", labelled.await().get(0).getArticle().getName());

        // A new device locale applies to a provider fetched afterwards, and the same category list
        // then comes back with German names.
        ZendeskConfig.INSTANCE.setDeviceLocale(Locale.GERMANY);
        TestSdk.Result<List<Category>> german = new TestSdk.Result<>();
        ZendeskConfig.INSTANCE.provider().helpCenterProvider().getCategories(german);
        assertEquals("Erste Schritte", german.await().get(0).getName());
    }

    @Test
    public void requestsAreCreatedListedAndCommented() {
        // The ticket form id and custom fields are set on the config before creating. The
        // backend's copy of the request must carry both.
        ZendeskConfig.INSTANCE.setTicketFormId(7L);
        ZendeskConfig.INSTANCE.setCustomFields(Collections.singletonList(new CustomField(9L, "blue")));
        RequestProvider requests = ZendeskConfig.INSTANCE.provider().requestProvider();

        CreateRequest createRequest = new CreateRequest();
        createRequest.setDescription("The app crashes");
        TestSdk.Result<CreateRequest> created = new TestSdk.Result<>();
        requests.createRequest(createRequest, created);
        String id = created.await().getId();
        JsonObject stored = sdk.backend().request(id);
        assertEquals(7L, stored.get("ticket_form_id").getAsLong());
        assertEquals("blue", stored.getAsJsonArray("custom_fields").get(0).getAsJsonObject().get("value").getAsString());
        // Creating a request also stores its id locally, as the only stored id.
        assertEquals(Collections.singletonList(id), ZendeskConfig.INSTANCE.storage().requestStorage().getStoredRequestIds());

        // The agent comment is added on the backend side, so the request already has an agent
        // reply before it is listed.
        sdk.backend().addAgentComment(id, "Which version?", null);
        TestSdk.Result<List<Request>> all = new TestSdk.Result<>();
        requests.getAllRequests(all);
        assertEquals("The app crashes", all.await().get(0).getDescription());
        TestSdk.Result<List<Request>> solved = new TestSdk.Result<>();
        // No request has status "solved", so this filter must return an empty list even though one
        // request exists.
        requests.getRequests("solved", solved);
        assertTrue(solved.await().isEmpty());

        TestSdk.Result<Comment> reply = new TestSdk.Result<>();
        EndUserComment comment = new EndUserComment();
        comment.setValue("Version 2");
        requests.addComment(id, comment, reply);
        assertEquals("Version 2", reply.await().getBody());

        TestSdk.Result<CommentsResponse> comments = new TestSdk.Result<>();
        requests.getComments(id, comments);
        // Three comments come back, with the agent's question at index 1. The user at index 1 of
        // the users list is marked as an agent.
        assertEquals("Which version?", comments.await().getComments().get(1).getBody());
        assertEquals(3, comments.result.getComments().size());
        assertTrue(comments.result.getUsers().get(1).isAgent());
    }

    @Test
    public void uploadsAreServedAndDeleted() throws Exception {
        UploadProvider uploads = ZendeskConfig.INSTANCE.provider().uploadProvider();
        // Four known bytes go into a temp file, so the download can be compared byte for byte.
        File file = File.createTempFile("screenshot", ".png");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(file.toPath(), bytes);

        TestSdk.Result<UploadResponse> uploaded = new TestSdk.Result<>();
        uploads.uploadAttachment("shot.png", file, "image/png", uploaded);
        UploadResponse response = uploaded.await();
        // The content url from the upload response is read with a plain URL stream outside the
        // SDK. It must give back exactly the bytes written.
        try (InputStream content = new URL(response.getAttachment().getContentUrl()).openStream()) {
            assertArrayEquals(bytes, content.readAllBytes());
        }

        TestSdk.Result<Void> deleted = new TestSdk.Result<>();
        // Deletion goes by the upload token, and afterwards the backend must no longer hold that
        // token.
        uploads.deleteAttachment(response.getToken(), deleted);
        deleted.await();
        assertFalse(sdk.backend().hasUpload(response.getToken()));
    }

    @Test
    public void theUserFieldsAndTagsAreReadAndChanged() {
        UserProvider users = ZendeskConfig.INSTANCE.provider().userProvider();
        TestSdk.Result<User> user = new TestSdk.Result<>();
        users.getUser(user);
        assertEquals("Anonymous user", user.await().getName());

        TestSdk.Result<List<UserField>> fields = new TestSdk.Result<>();
        users.getUserFields(fields);
        assertEquals(3, fields.await().size());
        Map<String, String> values = new HashMap<>();
        values.put("membership", "gold");
        TestSdk.Result<Map<String, String>> set = new TestSdk.Result<>();
        users.setUserFields(values, set);
        // The callback result is the map of fields that were set, here only the one that was
        // given.
        assertEquals(Collections.singletonMap("membership", "gold"), set.await());

        TestSdk.Result<List<String>> added = new TestSdk.Result<>();
        users.addTags(Arrays.asList("vip", "beta"), added);
        assertEquals(Arrays.asList("vip", "beta"), added.await());
        TestSdk.Result<List<String>> deleted = new TestSdk.Result<>();
        // Deleting "vip" and "petal" is expected to return only "vip", the tag added above.
        // "petal" was never added and does not appear in the result.
        users.deleteTags(Arrays.asList("vip", "petal"), deleted);
        assertEquals(Collections.singletonList("vip"), deleted.await());
    }

    @Test
    public void refusedTokensAndUnknownIdsReachOnErrorWithTheStatus() {
        TestSdk.Result<Article> article = new TestSdk.Result<>();
        // An article id the backend does not know reaches onError with status 404.
        ZendeskConfig.INSTANCE.provider().helpCenterProvider().getArticle(999L, article);
        assertEquals(404, article.awaitError().getStatus());

        // A token that this backend did not issue is refused.
        SupportBackend otherBackend = new SupportBackend().start();
        try {
            // Re-initialising points the SDK at the second backend. The test then expects both a
            // user read and an attachment delete to fail with 401.
            TestSdk.init(otherBackend.url());
            TestSdk.Result<User> user = new TestSdk.Result<>();
            ZendeskConfig.INSTANCE.provider().userProvider().getUser(user);
            assertEquals(401, user.awaitError().getStatus());
            TestSdk.Result<Void> upload = new TestSdk.Result<>();
            ZendeskConfig.INSTANCE.provider().uploadProvider().deleteAttachment("unknown", upload);
            assertEquals(401, upload.awaitError().getStatus());
        } finally {
            // The second backend is stopped even when an assertion fails, because the rule stops
            // only the backend it started.
            otherBackend.stop();
        }
    }
}
