package com.zendesk.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SimpleArticle;
import com.zendesk.sdk.network.impl.BackendRule;
import com.zendesk.sdk.network.impl.TestSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewArticleActivityTest {

    @Rule
    public final BackendRule sdk = new BackendRule();

    @Test
    public void simpleArticleIsFetchedInItsLocaleAndShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewArticleActivity.class)
                .putExtra("article_simple", new SimpleArticle(312L, "Anfrage"))
                .putExtra("locale", "de");
        ViewArticleActivity activity = Robolectric.buildActivity(ViewArticleActivity.class, intent)
                .setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.view_article_title);

        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                return "Eine Supportanfrage erstellen".equals(title.getText().toString());
            }
        });
        assertEquals("<p>Tippen Sie auf <i>Kontakt</i>, beschreiben Sie Ihr Problem und senden Sie die Anfrage ab.</p>",
                body(activity).data);
    }

    @Test
    public void articleIsShownWithoutACall() {
        Article article = new Gson().fromJson("{\"id\": 9, \"name\": \"Given\", \"body\": \"<p>Given body</p>\"}",
                Article.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewArticleActivity.class)
                .putExtra("article", article);
        ViewArticleActivity activity = Robolectric.buildActivity(ViewArticleActivity.class, intent)
                .setup().get();

        assertEquals("Given", ((TextView) activity.findViewById(R.id.view_article_title)).getText().toString());
        assertEquals("<p>Given body</p>", body(activity).data);
    }

    private static ShadowWebView.LoadDataWithBaseURL body(ViewArticleActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.view_article_body)).getLastLoadDataWithBaseURL();
    }
}
