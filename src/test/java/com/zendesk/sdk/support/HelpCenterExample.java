package com.zendesk.sdk.support;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.zendesk.sdk.R;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.network.impl.TestSdk;
import com.zendesk.sdk.network.impl.ZendeskConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SupportBackend;

/**
 * The README's example: a host app opens the Help Center against the backend stand-in, goes down
 * to the first article and prints what the screens show. The normal test run leaves it out; run it
 * with {@code mvn -B -q test -Dtest=HelpCenterExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterExample {

    @Test
    public void run() {
        SupportBackend backend = new SupportBackend().start();
        // The example uses the public init rather than TestSdk.init, as a host app would.
        ZendeskConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), backend.url(), "app-id", "client-id");
        // Options and identity are set before any screen starts, so every request uses them.
        ZendeskConfig.INSTANCE.setSdkOptions(TestSdk.CLEARTEXT_OPTIONS);
        ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder().build());

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // With no previous list, any list with rows is accepted.
        ListView categories = awaitNewList(support, null);
        System.out.println("Categories: " + SupportActivityTest.rowTexts(categories));
        SupportActivityTest.tap(categories, 0);
        // Each tap shows a new list view; passing the old one keeps the wait from returning it
        // again.
        ListView sections = awaitNewList(support, categories);
        SupportActivityTest.tap(sections, 0);
        SupportActivityTest.tap(awaitNewList(support, sections), 0);

        // Built from the intent started by the last tap, which opens the first article.
        ViewArticleActivity article = Robolectric.buildActivity(ViewArticleActivity.class,
                shadowOf(support).getNextStartedActivity()).setup().get();
        System.out.println("Article: "
                + ((TextView) article.findViewById(R.id.view_article_title)).getText());
        backend.stop();
    }

    /**
     * Waits until the screen shows a list with rows other than the previous one, and returns it.
     */
    private static ListView awaitNewList(final SupportActivity activity, final ListView previous) {
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                ListView list = (ListView) activity.findViewById(android.R.id.list);
                // Compared by instance, so a list recreated by the next screen counts as new even
                // if its rows match.
                return list != previous && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return (ListView) activity.findViewById(android.R.id.list);
    }
}
