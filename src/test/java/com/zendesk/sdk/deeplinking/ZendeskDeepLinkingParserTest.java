/*
 * Checks how the parser turns links into intents. An article link on the host the SDK was
 * initialised with becomes an intent for the article screen that carries a SimpleArticle. Other
 * links come back as plain view intents holding the same link, and an empty link gives null.
 */
package com.zendesk.sdk.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.zendesk.sdk.model.helpcenter.SimpleArticle;
import com.zendesk.sdk.network.impl.TestSdk;
import com.zendesk.sdk.support.ViewArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZendeskDeepLinkingParserTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ZendeskDeepLinkingParser parser = new ZendeskDeepLinkingParser();

    @Test
    public void articleLinksOnTheHostOpenTheArticleAndOtherLinksGiveViewIntents() {
        // The host given here decides which article links count as the SDK's own. The example.org
        // link below has the same article path but a different host, so it must stay a plain view
        // intent.
        TestSdk.init("https://help.example.com");

        // The expected values take the digits before the first dash of the last path segment as
        // the id and the rest, dashes turned to spaces, as the title. The second link shows that a
        // locale segment such as "de" may sit between "hc" and "articles".
        assertArticle(parser.parse("https://help.example.com/hc/articles/123-reset-your-password", context),
                123L, "reset your password");
        assertArticle(parser.parse("https://help.example.com/hc/de/articles/456-anmelden", context),
                456L, "anmelden");

        for (String link : new String[] {"mailto:help@example.com", "https://example.org/hc/articles/123-other",
                "tel:5550100"}) {
            Intent intent = parser.parse(link, context);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
        // An empty link yields no intent at all, so callers of parse must handle null.
        assertNull(parser.parse("", context));
    }

    private static void assertArticle(Intent intent, long id, String title) {
        assertEquals(ViewArticleActivity.class.getName(), intent.getComponent().getClassName());
        // The article travels as a serializable extra under the key "article_simple".
        SimpleArticle article = (SimpleArticle) intent.getSerializableExtra("article_simple");
        assertEquals(id, (long) article.getId());
        assertEquals(title, article.getTitle());
    }
}
