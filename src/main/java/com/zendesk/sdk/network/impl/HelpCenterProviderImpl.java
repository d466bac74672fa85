/*
 * Serves Help Center reads in two asynchronous steps. First it asks the base provider to configure
 * the SDK; only when that succeeds does it send the matching HelpCenterService call with the
 * configuration's bearer header and the stored locale tag. The Retrofit result is adapted back to
 * the caller's ZendeskCallback. A configuration failure reaches the caller through
 * ForwardingCallback, and the HTTP call is then never made. A search also records its query and
 * result count in the session cache.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.SdkConfiguration;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.ListArticleQuery;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.BaseProvider;
import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.sdk.network.HelpCenterService;
import com.zendesk.sdk.storage.HelpCenterSessionCache;
import com.zendesk.service.RetrofitZendeskCallbackAdapter;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.LocaleUtil;

import java.util.List;
import java.util.Locale;

/**
 * Reads the Help Center in the locale of the configuration, once the SDK is configured.
 */
class HelpCenterProviderImpl implements HelpCenterProvider {

    /**
     * Shared with the other providers that ProviderModule builds, so each call here runs the same
     * configuration step.
     */
    private final BaseProvider baseProvider;
    private final HelpCenterService helpCenterService;
    /**
     * Written only by searchArticles, after a successful response.
     */
    private final HelpCenterSessionCache helpCenterSessionCache;
    /**
     * The language tag computed once in the constructor. It fills the locale path segment of every
     * request unless the three-argument getArticle is given another tag.
     */
    private final String locale;

    HelpCenterProviderImpl(BaseProvider baseProvider, HelpCenterService helpCenterService,
                           HelpCenterSessionCache helpCenterSessionCache, Locale locale) {
        this.baseProvider = baseProvider;
        this.helpCenterService = helpCenterService;
        this.helpCenterSessionCache = helpCenterSessionCache;
        // The conversion happens once here, so a later change to the Locale object's source does
        // not reach this provider.
        this.locale = LocaleUtil.toLanguageTag(locale);
    }

    @Override
    public void getCategories(final ZendeskCallback<List<Category>> callback) {
        // Configuration is requested again on every call. The callback may be null, in which case
        // the ForwardingCallback drops any configuration error.
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The header is taken from the configuration just delivered, not from a field, so
                // each request carries the token that configuration holds at that moment.
                helpCenterService.getCategories(configuration.getBearerAuthorizationHeader(), locale)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void getSections(final Long categoryId, final ZendeskCallback<List<Section>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The category id is captured from the outer call and used only once configuration
                // succeeds.
                helpCenterService.getSections(configuration.getBearerAuthorizationHeader(), locale, categoryId)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void getArticles(final Long sectionId, final ZendeskCallback<List<Article>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                helpCenterService.getArticles(configuration.getBearerAuthorizationHeader(), locale, sectionId)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void listArticles(final ListArticleQuery query, final ZendeskCallback<List<SearchArticle>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The labels are sent exactly as the query object renders them. A null query fails
                // here, inside the configuration callback, not when listArticles is called.
                helpCenterService.listArticles(configuration.getBearerAuthorizationHeader(), locale,
                        query.getLabelNames()).enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }

    @Override
    public void searchArticles(final HelpCenterSearch search, final ZendeskCallback<List<SearchArticle>> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                // The response goes through a second ForwardingCallback so the session cache is
                // updated before the caller hears of success. An error skips the cache and goes
                // straight to the caller.
                helpCenterService.searchArticles(configuration.getBearerAuthorizationHeader(), locale,
                        search.getQuery()).enqueue(new RetrofitZendeskCallbackAdapter<>(
                        new ForwardingCallback<List<SearchArticle>>(callback) {
                            @Override
                            public void onSuccess(List<SearchArticle> articles) {
                                // A null list counts as zero results. For example, a search for
                                // "printer" that returns 3 articles stores "printer" with 3, while
                                // a null body stores it with 0.
                                helpCenterSessionCache.setLastSearch(search.getQuery(),
                                        articles == null ? 0 : articles.size());
                                if (callback != null) {
                                    callback.onSuccess(articles);
                                }
                            }
                        }));
            }
        });
    }

    /**
     * The one-argument form fills in the provider's own locale tag.
     */
    @Override
    public void getArticle(final Long articleId, final ZendeskCallback<Article> callback) {
        getArticle(articleId, locale, callback);
    }

    @Override
    public void getArticle(final Long articleId, final String locale, final ZendeskCallback<Article> callback) {
        baseProvider.configureSdk(new ForwardingCallback<SdkConfiguration>(callback) {
            @Override
            public void onSuccess(SdkConfiguration configuration) {
                helpCenterService.getArticle(configuration.getBearerAuthorizationHeader(), locale, articleId)
                        .enqueue(new RetrofitZendeskCallbackAdapter<>(callback));
            }
        });
    }
}
