/*
 * Stands in for the Help Center provider before the SDK is initialised. Every method only logs a
 * warning under the class's tag and never calls its callback, so a caller waiting for a result
 * gets no reply, neither success nor error. ProviderModule places it in the stub provider store.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/*package*/ class StubHelpCenterProvider implements HelpCenterProvider {

    /**
     * The tag under which each warning from this class is logged.
     */
    private static final String LOG_TAG = "StubHelpCenterProvider";

    @Override
    public void getCategories(ZendeskCallback<List<Category>> callback) {
        // The callback is neither called nor kept, so screens waiting on it must not depend on an
        // answer.
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void getSections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void listArticles(ListArticleQuery query, ZendeskCallback<List<SearchArticle>> callback) {
        // No request is built, so the query is never read.
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void searchArticles(HelpCenterSearch search, ZendeskCallback<List<SearchArticle>> callback) {
        // No search runs, so the session cache keeps whatever it held before.
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void getArticle(Long articleId, ZendeskCallback<Article> callback) {
        Logger.w(LOG_TAG, "SDK not initialised");
    }

    @Override
    public void getArticle(Long articleId, String locale, ZendeskCallback<Article> callback) {
        // Like the one-argument form, this only logs, whatever locale is given.
        Logger.w(LOG_TAG, "SDK not initialised");
    }
}
