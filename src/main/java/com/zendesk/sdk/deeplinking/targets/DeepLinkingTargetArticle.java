/*
 * Article-specific hooks for deep linking. getExtra stores either the full Article or the
 * SimpleArticle, plus a non-empty locale, in a bundle. extractConfiguration rebuilds an
 * ArticleConfiguration from that bundle, preferring the full Article. openTargetActivity starts
 * ViewArticleActivity above the supplied back stack and the activity's declared parent stack.
 */
package com.zendesk.sdk.deeplinking.targets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SimpleArticle;
import com.zendesk.sdk.support.ViewArticleActivity;
import com.zendesk.util.StringUtils;

public class DeepLinkingTargetArticle extends DeepLinkingTarget<ArticleConfiguration> {

    /**
     * These keys are used only inside the extras bundle; ViewArticleActivity is given its own keys
     * "article", "article_simple" and "locale".
     */
    public static String EXTRA_ARTICLE = "extra_article";
    public static String EXTRA_ARTICLE_SIMPLE = "extra_article_simple";
    public static String EXTRA_ARTICLE_LOCALE = "extra_article_locale";

    @Override
    ArticleConfiguration extractConfiguration(Bundle extras, DeepLinkConfiguration deepLinkConfiguration) {

        // Null when getExtra skipped an empty locale.
        String locale = extras.getString(EXTRA_ARTICLE_LOCALE);
        ArticleConfiguration configuration;

        // The full Article wins if both are present; with neither, null is returned and execute
        // starts the fallback.
        if (extras.containsKey(EXTRA_ARTICLE) && extras.getSerializable(EXTRA_ARTICLE) instanceof Article) {
            Article article = (Article) extras.getSerializable(EXTRA_ARTICLE);
            configuration = new ArticleConfiguration(article,
                    locale,
                    deepLinkConfiguration.getBackStackActivities(),
                    deepLinkConfiguration.getFallbackActivity());
        } else if (extras.containsKey(EXTRA_ARTICLE_SIMPLE) && extras.getSerializable(EXTRA_ARTICLE_SIMPLE) instanceof  SimpleArticle){
            SimpleArticle simpleArticle = (SimpleArticle) extras.getSerializable(EXTRA_ARTICLE_SIMPLE);
            configuration = new ArticleConfiguration(simpleArticle,
                    locale,
                    deepLinkConfiguration.getBackStackActivities(),
                    deepLinkConfiguration.getFallbackActivity());
        } else {
            configuration = null;
        }

        return configuration;
    }

    @Override
    Bundle getExtra(ArticleConfiguration configuration) {

        Bundle articleBundle = new Bundle();

        // Only one of the two articles is stored, and the full Article takes precedence.
        if (configuration.getArticle() != null) {
            articleBundle.putSerializable(EXTRA_ARTICLE, configuration.getArticle());
        } else if (configuration.getSimpleArticle() != null){
            articleBundle.putSerializable(EXTRA_ARTICLE_SIMPLE, configuration.getSimpleArticle());
        }

        // A null or empty locale is not stored, so an empty locale comes back as null after the
        // round trip.
        if (StringUtils.hasLength(configuration.getLocale())) {
            articleBundle.putString(EXTRA_ARTICLE_LOCALE, configuration.getLocale());
        }

        return articleBundle;
    }

    @Override
    void openTargetActivity(Context context, ArticleConfiguration configuration) {

        Intent targetIntent = new Intent(context, ViewArticleActivity.class);

        if (StringUtils.hasLength(configuration.getLocale())) {
            targetIntent.putExtra("locale", configuration.getLocale());
        }

        if (configuration.getArticle() != null) {
            targetIntent.putExtra("article", configuration.getArticle());
        } else if (configuration.getSimpleArticle() != null){
            targetIntent.putExtra("article_simple", configuration.getSimpleArticle());
        } else {
            // With no article, nothing is started, yet execute still returns true.
            return;
        }

        // Resulting task order: the supplied back stack, then ViewArticleActivity's parents, then
        // the article screen on top. For example, a back stack of [MainActivity] gives
        // MainActivity, then any declared parents, then ViewArticleActivity.
        TaskStackBuilder stackBuilder = getTaskStackBuilder(context, configuration.getBackStackActivities());
        stackBuilder.addParentStack(ViewArticleActivity.class);
        stackBuilder.addNextIntent(targetIntent);
        stackBuilder.startActivities();
    }
}
