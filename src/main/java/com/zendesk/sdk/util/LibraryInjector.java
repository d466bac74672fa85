/*
 * Builds the Gson and OkHttpClient a scope uses and caches them as one LibraryModule in the
 * scope's library module cache. The first call to injectCachedGson or injectOkHttpClient creates
 * both together, and later calls return the same pair. injectGson itself is uncached and makes a
 * new instance on every call. The client's user agent is fixed when it is built, while its
 * interceptor reads the token and identity UUID again on each request.
 */
package com.zendesk.sdk.util;

import android.os.Build;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendesk.sdk.network.Constants;
import com.zendesk.sdk.network.impl.ApplicationScope;
import com.zendesk.sdk.storage.StorageInjector;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Builds the libraries of a scope: Gson, and the OkHttpClient that sends the SDK's headers on
 * every call.
 */
public class LibraryInjector {

    /**
     * Goes into the user agent string.
     */
    private static final String SDK_VERSION = "1.0.0";

    /**
     * In Gson's SimpleDateFormat pattern, X parses and writes an ISO 8601 zone such as Z or +01.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX";

    /**
     * ScopeCache runs the provider only while it is empty, so the Gson and the client are created
     * once, together, per scope.
     */
    private static LibraryModule injectCachedLibraryModule(final ApplicationScope scope) {
        return scope.getLibraryModuleCache().get(new DependencyProvider<LibraryModule>() {
            @Override
            public LibraryModule provideDependency() {
                return new LibraryModule(injectGson(scope), createOkHttpClient(scope));
            }
        });
    }

    /**
     * Field names map to lower case with underscores, so a field createdAt is read and written as
     * created_at.
     */
    public static Gson injectGson(ApplicationScope scope) {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat(DATE_FORMAT)
                .create();
    }

    public static Gson injectCachedGson(ApplicationScope scope) {
        return injectCachedLibraryModule(scope).getGson();
    }

    public static OkHttpClient injectOkHttpClient(ApplicationScope scope) {
        return injectCachedLibraryModule(scope).getOkHttpClient();
    }

    /**
     * The client takes the connection specs of the scope's options, and adds the headers of
     * {@link Constants} to every call; the identity header is read at the time of the call.
     */
    private static OkHttpClient createOkHttpClient(final ApplicationScope scope) {
        // Built once when the client is created, so later changes to development mode or the
        // scope's user agent header don't reach it.
        final String userAgent = String.format(Locale.US, Constants.ZENDESK_SDK_FOR_ANDROID,
                SDK_VERSION,
                Build.VERSION.SDK_INT,
                scope.isDevelopmentMode() ? Constants.ENVIRONMENT_DEBUG : Constants.ENVIRONMENT_PRODUCTION)
                + scope.getUserAgentHeader();

        // header() replaces any header of the same name already on the request instead of adding a
        // second one.
        return new OkHttpClient.Builder()
                .connectionSpecs(scope.getSdkOptions().getServiceOptions().getConnectionSpecs())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Reading the token and UUID inside intercept means each call sends their
                        // values at that moment.
                        return chain.proceed(chain.request().newBuilder()
                                .header(Constants.ACCEPT_HEADER, Constants.APPLICATION_JSON)
                                .header(Constants.USER_AGENT_HEADER, userAgent)
                                .header(Constants.CLIENT_IDENTIFIER_HEADER, scope.getOAuthToken())
                                .header(Constants.SDK_GUID_HEADER,
                                        StorageInjector.injectCachedIdentityStorage(scope).getUUID())
                                .build());
                    }
                })
                .build();
    }
}
