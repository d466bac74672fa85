package com.zendesk.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.network.impl.BackendRule;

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
