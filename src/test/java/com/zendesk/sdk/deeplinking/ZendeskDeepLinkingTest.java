/*
 * Drives deep links end to end against the backend that BackendRule starts. Each link intent is
 * broadcast, the main looper is idled, and the activities the receiver started are read back from
 * the shadow application one at a time, top first. Article links must start the article screen
 * over the support screen over the given back stack. Request links start the request view over the
 * request list. The last test covers identity and fallbacks: a link is refused when it no longer
 * matches the stored identity, a fallback needs a component, and no link is built without an
 * identity.
 */
package com.zendesk.sdk.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendesk.sdk.R;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SimpleArticle;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.network.impl.BackendRule;
import com.zendesk.sdk.network.impl.TestSdk;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.requests.RequestActivity;
import com.zendesk.sdk.requests.ViewRequestActivity;
import com.zendesk.sdk.support.SupportActivity;
import com.zendesk.sdk.support.ViewArticleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZendeskDeepLinkingTest {

    @Rule
    public final BackendRule sdk = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ZendeskDeepLinking deepLinking = ZendeskDeepLinking.INSTANCE;

    @Test
    public void articleLinksOpenTheBackStackTheParentAndTheArticle() {
        // Gson sets only the id and name here. The check on id 9 after the link is followed shows
        // that the full Article object reaches the article screen.
        Article article = new Gson().fromJson("{\"id\": 9, \"name\": \"Given\"}", Article.class);
        SimpleArticle simpleArticle = new SimpleArticle(312L, "Anfrage");
        // This is the url the rule initialised the SDK with, so the overload that takes an
        // explicit url, application id and client id points at the same backend.
        String url = ZendeskConfig.INSTANCE.getZendeskUrl();

        // Three link forms are followed: a full Article, a SimpleArticle with locale "de", and the
        // same SimpleArticle with explicit configuration. Each must start the same three screens.
        Intent target = followArticleLink(deepLinking.getArticleIntent(app, article, null, backStack(), null));
        assertEquals(9L, (long) ((Article) target.getSerializableExtra("article")).getId());
        followArticleLink(deepLinking.getArticleIntent(app, simpleArticle, "de", backStack(), null));
        target = followArticleLink(deepLinking.getArticleIntent(app, simpleArticle, "de", backStack(), null,
                url, "app-id", "client-id"));

        // Only the last target is opened. Its title arrives asynchronously, so the wait runs the
        // main looper until the view shows the expected German title.
        ViewArticleActivity activity = Robolectric.buildActivity(ViewArticleActivity.class, target).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.view_article_title);
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return "Eine Supportanfrage erstellen".equals(title.getText().toString());
            }
        });
    }

    @Test
    public void requestLinkOpensTheRequestOverItsParent() {
        CreateRequest request = new CreateRequest();
        request.setDescription("The printer is jammed");
        TestSdk.Result<CreateRequest> created = new TestSdk.Result<>();
        ZendeskConfig.INSTANCE.provider().requestProvider().createRequest(request, created);
        // Creating the request first gives an id that exists on the backend. await fails the test
        // if creation reaches onError.
        String requestId = created.await().getId();

        // A request link starts two screens, read back top first: the request view, then the
        // request list beneath it.
        deliver(deepLinking.getRequestIntent(app, requestId, null, null, null));
        Intent target = assertStarted(ViewRequestActivity.class);
        assertStarted(RequestActivity.class);
        ViewRequestActivity activity = Robolectric.buildActivity(ViewRequestActivity.class, target).setup().get();
        final ListView comments = (ListView) activity.findViewById(R.id.view_request_comment_list);
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                // The comment list fills asynchronously, so its count is polled until it reaches
                // one.
                return comments.getCount() == 1;
            }
        });
    }

    @Test
    public void linksNeedTheIdentityTheyWereMadeForAndAnExplicitFallback() {
        Intent fallback = new Intent(app, SupportActivity.class);
        // The link is built while the rule's anonymous identity is stored. A fresh anonymous
        // identity is then stored before delivery, and the test expects only the fallback to
        // start.
        Intent link = deepLinking.getRequestIntent(app, "1", null, null, fallback);
        ZendeskConfig.INSTANCE.storage().identityStorage().storeIdentity(new AnonymousIdentity.Builder().build());
        deliver(link);
        assertStarted(SupportActivity.class);
        // Nothing else may have been started, so neither request screen opened.
        assertNull(shadowOf(app).getNextStartedActivity());

        try {
            // A fallback is checked when the link is built. An intent with an action but no
            // component is rejected with IllegalArgumentException.
            deepLinking.getRequestIntent(app, "1", null, null, new Intent(Intent.ACTION_VIEW));
            fail("A fallback without a component was taken");
        } catch (IllegalArgumentException expected) {
        }

        ZendeskConfig.INSTANCE.storage().identityStorage().clearUserData();
        // Once the user data is cleared there is no identity, and the builder returns null instead
        // of a link.
        assertNull(deepLinking.getRequestIntent(app, "1", null, null, fallback));
    }

    /**
     * Each call returns a new list holding one intent for the contact screen, so links never share
     * a back stack list.
     */
    private static ArrayList<Intent> backStack() {
        return new ArrayList<>(Arrays.asList(new Intent(RuntimeEnvironment.getApplication(), ContactZendeskActivity.class)));
    }

    /**
     * Delivers an article link and checks the started stack, top first; gives the article screen's
     * intent.
     */
    private Intent followArticleLink(Intent link) {
        deliver(link);
        Intent target = assertStarted(ViewArticleActivity.class);
        assertStarted(SupportActivity.class);
        assertStarted(ContactZendeskActivity.class);
        return target;
    }

    /**
     * Sends the link as a broadcast, as a notification's pending intent does, and lets it arrive.
     */
    private void deliver(Intent link) {
        // The receiver runs only when the main looper is idled. Without the idle call, no activity
        // would have started by the time the assertions read them.
        app.sendBroadcast(link);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the most recently started activity that is not yet checked.
     */
    private Intent assertStarted(Class<?> activity) {
        // getNextStartedActivity consumes the entry it returns. Successive calls therefore walk
        // the started activities in turn, and a null result means none remain.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), started.getComponent().getClassName());
        return started;
    }
}
