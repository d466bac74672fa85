/*
 * Turns a link string into an Intent by offering it to parser modules in a fixed order and keeping
 * the first non-null result. Links to an article on the configured Zendesk host become an in-app
 * article screen. Mailto links and http or https URLs become ACTION_VIEW intents, and any other
 * non-empty string is handed to a generic ACTION_VIEW. The last module accepts every non-empty
 * string, so parse returns null only for an empty link or a null context.
 */
package com.zendesk.sdk.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.helpcenter.SimpleArticle;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.ViewArticleActivity;
import com.zendesk.util.CollectionUtils;
import com.zendesk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class ZendeskDeepLinkingParser {

    private static final String LOG_TAG = "ZendeskDeepLinkingParser";
    /**
     * Order matters because the first non-null result wins: article links are also valid http
     * URLs, so ArticleLinkParser must come before WebLinkParser, and UriLinkParser must stay last
     * as the catch-all.
     */
    private final List<ParserModule> mParserModuleList = new ArrayList<>();
    public ZendeskDeepLinkingParser() {
        mParserModuleList.add(new ArticleLinkParser());
        mParserModuleList.add(new MailtoLinkParser());
        mParserModuleList.add(new WebLinkParser());
        mParserModuleList.add(new UriLinkParser());
    }

    /**
     * The loop stops at the first module that returns an intent; an empty link or null context
     * skips every module and yields null.
     */
    public Intent parse(String link, Context context) {
        Intent intent = null;

        if (StringUtils.hasLength(link) && context != null) {
            for (ParserModule parserModule : mParserModuleList) {
                intent = parserModule.parse(link, context);

                if(intent != null) {
                    break;
                }
            }
        }

        return intent;
    }

    static class ArticleLinkParser implements ParserModule {


        /**
         * Splits the last path segment on hyphens into a numeric id and a title; for example
         * "123-reset-password" gives id 123 and title "reset password", and "123" alone gives an
         * empty title. A non-numeric first piece returns null.
         */
        private SimpleArticle parseSimpleArticle(String path) {
            SimpleArticle simpleArticle = null;
            String[] pathArray = path.split("-");

            if(CollectionUtils.isNotEmpty(pathArray)) {
                Long articleId = null;

                try {
                    articleId = Long.parseLong(pathArray[0]);
                } catch (NumberFormatException e) {
                    return simpleArticle;
                }

                String articleTitle = "";
                int length = path.length();
                StringBuilder stringBuilder = new StringBuilder(length);

                if (pathArray.length > 1) {
                    for (int i = 1, pathArrayLength = pathArray.length; i < pathArrayLength; i++) {
                        stringBuilder.append(pathArray[i]).append(' ');
                    }

                    articleTitle = stringBuilder.toString().trim();
                }

                simpleArticle = new SimpleArticle(articleId, articleTitle);
            }

            return simpleArticle;
        }

        /**
         * Needs a configured Zendesk URL and logs a warning with a null result otherwise. Only the
         * hosts are compared, so scheme and port do not affect the match.
         */
        @Override
        public Intent parse(String link, Context context) {
            String zendeskUrl = ZendeskConfig.INSTANCE.getZendeskUrl();
            Intent intent = null;

            if (!StringUtils.hasLength(zendeskUrl)) {
                Logger.w(LOG_TAG, "Zendesk not initialised.");
            } else {
                HttpUrl zendeskUri = HttpUrl.parse(zendeskUrl);
                HttpUrl uri = HttpUrl.parse(link);

                if (uri != null && zendeskUri != null && zendeskUri.host().equals(uri.host())) {
                    // Matches /hc/articles/:id-title and /hc/:locale/articles/:id-title
                    List<String> sectionPaths = uri.pathSegments();

                    if(sectionPaths.size() < 4 && sectionPaths.size() > 5) {
                        return intent;
                    }

                    // indexOf gives -1 when there is no "articles" segment, which fails the check
                    // below.
                    int articleIndex = sectionPaths.indexOf("articles");

                    // For /hc/en-us/articles/123-title the segments are [hc, en-us, articles,
                    // 123-title], so articleIndex is 2 and the size 4 equals 2 + 2. For
                    // /hc/articles/123-title the index is 1 and the size is 3. The id segment must
                    // be the last one.
                    if("hc".equals(sectionPaths.get(0)) && (articleIndex == 1 || articleIndex == 2)) {
                        if(articleIndex + 2 == sectionPaths.size()) {
                            SimpleArticle simpleArticle = parseSimpleArticle(sectionPaths.get(articleIndex + 1));

                            if(simpleArticle != null) {
                                // "article_simple" is the same extra key DeepLinkingTargetArticle
                                // uses when it opens ViewArticleActivity.
                                intent = new Intent(context, ViewArticleActivity.class);
                                intent.putExtra("article_simple", simpleArticle);
                            }
                        }
                    }
                }
            }

            return intent;
        }
    }

    static class WebLinkParser implements ParserModule {

        @Override
        public Intent parse(String fullPath, Context context) {
            Intent intent = null;

            // HttpUrl.parse returns null for anything but http and https URLs, so other schemes go
            // on to the later modules.
            if(StringUtils.hasLength(fullPath) && HttpUrl.parse(fullPath) != null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fullPath));
            }

            return intent;
        }
    }

    static class MailtoLinkParser implements ParserModule {

        @Override
        public Intent parse(String fullPath, Context context) {
            Intent intent = null;

            // The prefix check is case-sensitive, so "MAILTO:" falls through to UriLinkParser.
            if(StringUtils.hasLength(fullPath) && fullPath.startsWith("mailto:")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fullPath));
            }

            return intent;
        }
    }

    static class UriLinkParser implements ParserModule {

        @Override
        public Intent parse(String fullPath, Context context) {
            Intent intent = null;

            // Accepts any non-empty string and leaves resolution to whatever activity handles the
            // ACTION_VIEW data.
            if(StringUtils.hasLength(fullPath)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fullPath));
            }

            return intent;
        }
    }

    /**
     * A module returns null to pass the link on to the next module.
     */
    interface ParserModule {
        Intent parse(String link, Context context);
    }
}
