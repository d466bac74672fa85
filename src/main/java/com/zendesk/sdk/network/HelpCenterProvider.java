package com.zendesk.sdk.network;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/**
 * Reads the Help Center in the locale of the SDK's configuration.
 */
public interface HelpCenterProvider {

    /**
     * Categories come back in the locale of the configuration, as do the sections and articles
     * below.
     */
    void getCategories(ZendeskCallback<List<Category>> callback);

    /**
     * Lists the sections of one category.
     */
    void getSections(Long categoryId, ZendeskCallback<List<Section>> callback);

    /**
     * Lists the articles of one section.
     */
    void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback);

    /**
     * Lists the articles that carry the labels of the query.
     */
    void listArticles(ListArticleQuery query, ZendeskCallback<List<SearchArticle>> callback);

    /**
     * Searches the articles; the query and its result count become the session's last search.
     */
    void searchArticles(HelpCenterSearch search, ZendeskCallback<List<SearchArticle>> callback);

    /**
     * Uses the configured locale. The overload below picks another locale for this one article.
     */
    void getArticle(Long articleId, ZendeskCallback<Article> callback);

    /**
     * Fetches the article in the given locale (a tag such as "de" or "en-us").
     */
    void getArticle(Long articleId, String locale, ZendeskCallback<Article> callback);
}
