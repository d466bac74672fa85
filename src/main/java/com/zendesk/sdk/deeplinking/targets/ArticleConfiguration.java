/*
 * Holds an article destination: either a full Article or a SimpleArticle, plus a locale, with
 * back-stack and fallback intents kept in the base class. Each constructor sets one of the two
 * article fields and leaves the other null. Readers check the full Article first, then the
 * SimpleArticle.
 */
package com.zendesk.sdk.deeplinking.targets;

import android.content.Intent;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.SimpleArticle;

import java.util.ArrayList;

public class ArticleConfiguration extends DeepLinkConfiguration {

    private final String mLocale;

    private Article mArticle;
    private SimpleArticle mSimpleArticle;

    /**
     * Sets only the full Article; getSimpleArticle returns null for instances built this way.
     */
    public ArticleConfiguration(Article article,
                                String locale,
                                ArrayList<Intent> backStackActivities,
                                Intent mFallbackActivity) {
        super(DeepLinkType.Article, backStackActivities, mFallbackActivity);
        mArticle = article;
        mLocale = locale;
    }

    /**
     * Sets only the SimpleArticle; getArticle returns null for instances built this way.
     */
    public ArticleConfiguration(SimpleArticle simpleArticle,
                                String locale,
                                ArrayList<Intent> backStackActivities,
                                Intent mFallbackActivity) {
        super(DeepLinkType.Article, backStackActivities, mFallbackActivity);
        mSimpleArticle = simpleArticle;
        mLocale = locale;
    }

    public Article getArticle() {
        return mArticle;
    }

    public String getLocale() {
        return mLocale;
    }

    public SimpleArticle getSimpleArticle() {
        return mSimpleArticle;
    }
}
