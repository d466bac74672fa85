/*
 * Declares the Retrofit endpoints that read Help Center content. Retrofit builds the
 * implementation from these annotations, and each method returns a Call that sends nothing until
 * it is executed or enqueued. Every path starts with a locale segment filled from the locale
 * argument. Every call passes the authorization header exactly as given, so the caller must supply
 * the full value, scheme included.
 */
package com.zendesk.sdk.network;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Help Center's categories, sections and articles in a locale.
 */
public interface HelpCenterService {

    /**
     * Lists the categories for the locale; the providers pass the configuration's bearer header
     * here.
     */
    @GET("/api/v2/help_center/{locale}/categories.json")
    Call<List<Category>> getCategories(@Header("Authorization") String authorization,
                                       @Path("locale") String locale);

    /**
     * The category id fills the id segment of the path.
     */
    @GET("/api/v2/help_center/{locale}/categories/{id}/sections.json")
    Call<List<Section>> getSections(@Header("Authorization") String authorization,
                                    @Path("locale") String locale,
                                    @Path("id") Long categoryId);

    /**
     * The section id fills the id segment of the path.
     */
    @GET("/api/v2/help_center/{locale}/sections/{id}/articles.json")
    Call<List<Article>> getArticles(@Header("Authorization") String authorization,
                                    @Path("locale") String locale,
                                    @Path("id") Long sectionId);

    /**
     * The article id fills the id segment of the path.
     */
    @GET("/api/v2/help_center/{locale}/articles/{id}.json")
    Call<Article> getArticle(@Header("Authorization") String authorization,
                             @Path("locale") String locale,
                             @Path("id") Long articleId);

    /**
     * The search text is sent as the query parameter named query and is URL-encoded by Retrofit.
     */
    @GET("/api/v2/help_center/{locale}/articles/search.json")
    Call<List<SearchArticle>> searchArticles(@Header("Authorization") String authorization,
                                             @Path("locale") String locale,
                                             @Query("query") String query);

    /**
     * Label names go out as one label_names parameter, so any joining of several labels happens
     * before this call.
     */
    @GET("/api/v2/help_center/{locale}/articles.json")
    Call<List<SearchArticle>> listArticles(@Header("Authorization") String authorization,
                                           @Path("locale") String locale,
                                           @Query("label_names") String labelNames);
}
