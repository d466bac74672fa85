/*
 * Shows one Help Center article, either from a full article passed in the intent or by fetching it
 * through the help center provider. onCreate inflates the views first, because showArticle and the
 * simple-article path both write into them. When the SDK options ask for it, onCreate also swaps
 * in a WebViewClient that loads http resources through the scope's shared OkHttpClient. The fetch
 * path keeps its callback in a field so that onDestroy can cancel it, and a response that arrives
 * late then never touches the views.
 */
package com.zendesk.sdk.support;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SimpleArticle;
import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.sdk.network.impl.ApplicationScope;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.util.LibraryInjector;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Shows a Help Center article: its title and its body in a WebView. It is started with an
 * {@link Article} in {@link #EXTRA_ARTICLE}, or with a {@link SimpleArticle} in
 * {@link #EXTRA_SIMPLE_ARTICLE} whose article is then fetched, in the locale of
 * {@link #EXTRA_LOCALE} when that is given.
 */
public class ViewArticleActivity extends Activity {

    /**
     * EXTRA_ARTICLE wins when both article extras are set, because onCreate checks it first;
     * EXTRA_LOCALE is read only on the fetch path.
     */
    public static final String EXTRA_ARTICLE = "article";
    public static final String EXTRA_SIMPLE_ARTICLE = "article_simple";
    public static final String EXTRA_LOCALE = "locale";

    private static final String LOG_TAG = ViewArticleActivity.class.getSimpleName();

    private TextView mTitleView;
    private WebView mWebView;
    /**
     * Stays null unless loadArticle ran, which is the only case in which onDestroy has something
     * to cancel.
     */
    private SafeZendeskCallback<Article> mArticleCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_article);

        mTitleView = (TextView) findViewById(R.id.view_article_title);
        mWebView = (WebView) findViewById(R.id.view_article_body);

        ApplicationScope scope = ZendeskConfig.INSTANCE.getApplicationScope();
        // A null scope, or options that don't ask for the override, leave the WebView's default
        // client in place.
        if (scope != null && scope.getSdkOptions().overrideResourceLoadingInWebview()) {
            mWebView.setWebViewClient(new SdkWebViewClient(LibraryInjector.injectOkHttpClient(scope)));
        }

        // instanceof is false for null, so a missing extra falls through to the next branch, and a
        // missing pair ends in the error log.
        Serializable article = getIntent().getSerializableExtra(EXTRA_ARTICLE);
        Serializable simpleArticle = getIntent().getSerializableExtra(EXTRA_SIMPLE_ARTICLE);
        if (article instanceof Article) {
            showArticle((Article) article);
        } else if (simpleArticle instanceof SimpleArticle) {
            // The simple article's title shows while the body loads; showArticle replaces it with
            // the fetched article's name.
            mTitleView.setText(((SimpleArticle) simpleArticle).getTitle());
            loadArticle(((SimpleArticle) simpleArticle).getId());
        } else {
            Logger.e(LOG_TAG, "Started without an article");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mArticleCallback != null) {
            mArticleCallback.cancel();
        }
    }

    private void loadArticle(Long articleId) {
        mArticleCallback = SafeZendeskCallback.from(new ZendeskCallback<Article>() {
            @Override
            public void onSuccess(Article article) {
                showArticle(article);
            }

            @Override
            public void onError(ErrorResponse error) {
                Logger.w(LOG_TAG, "Failed to fetch the article: " + error.getReason());
            }
        });

        HelpCenterProvider provider = ZendeskConfig.INSTANCE.provider().helpCenterProvider();
        // hasLength treats null and "" alike, so an empty locale extra uses the overload that
        // takes no locale.
        String locale = getIntent().getStringExtra(EXTRA_LOCALE);
        if (StringUtils.hasLength(locale)) {
            provider.getArticle(articleId, locale, mArticleCallback);
        } else {
            provider.getArticle(articleId, mArticleCallback);
        }
    }

    private void showArticle(Article article) {
        mTitleView.setText(article.getName());
        // With the Zendesk URL as base, relative links and image paths in the body resolve against
        // it.
        mWebView.loadDataWithBaseURL(ZendeskConfig.INSTANCE.getZendeskUrl(), article.getBody(),
                "text/html", "UTF-8", null);
    }

    /**
     * Loads the WebView's resources through the SDK's OkHttpClient.
     */
    private static class SdkWebViewClient extends WebViewClient {

        /**
         * Comes from LibraryInjector's cached client, so every resource request carries the SDK
         * headers added by its interceptor.
         */
        private final OkHttpClient mOkHttpClient;

        SdkWebViewClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Null hands the request back to the WebView. The prefix test also matches https,
            // while schemes such as data or file pass through.
            if (!url.startsWith("http")) {
                return null;
            }
            try {
                // execute blocks, which the WebView allows here because it calls
                // shouldInterceptRequest off the UI thread.
                ResponseBody body = mOkHttpClient.newCall(new Request.Builder().url(url).build())
                        .execute().body();
                MediaType type = body.contentType();
                // For "text/css; charset=utf-8" this gives mime "text/css" and encoding "UTF-8".
                // With no content type both are null, and the WebView reads the open body stream.
                return new WebResourceResponse(
                        type == null ? null : type.type() + "/" + type.subtype(),
                        type == null || type.charset() == null ? null : type.charset().name(),
                        body.byteStream());
            } catch (IOException e) {
                // After an IOException, null lets the WebView attempt the load itself.
                Logger.e(LOG_TAG, "Failed to load " + url, e);
                return null;
            }
        }
    }
}
