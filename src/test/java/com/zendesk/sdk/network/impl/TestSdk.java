package com.zendesk.sdk.network.impl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zendesk.sdk.network.SdkOptions;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import okhttp3.ConnectionSpec;

/**
 * Configures the SDK for tests as a host app would, against a local server over plain http.
 */
public class TestSdk {

    /**
     * Options that allow plain http beside modern TLS.
     */
    public static final SdkOptions CLEARTEXT_OPTIONS = new SdkOptions() {
        @Override
        public ServiceOptions getServiceOptions() {
            return new ServiceOptions() {
                @Override
                public boolean isConfigurationServiceEnabled() {
                    return false;
                }

                @Override
                public List<ConnectionSpec> getConnectionSpecs() {
                    // CLEARTEXT lets the SDK reach the local server over http; MODERN_TLS keeps
                    // https links working.
                    return Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT);
                }
            };
        }

        @Override
        public boolean overrideResourceLoadingInWebview() {
            return false;
        }
    };

    /**
     * A scope built as ZendeskConfig builds one, with a user agent suffix " Host/2.0".
     */
    public static ApplicationScope scope(Context context, String url, SdkOptions sdkOptions) {
        // The same ids as init, so a scope built here matches the configured SDK.
        return new ApplicationScope.ApplicationScopeBuilder(context, url, "app-id", "client-id")
                .setSdkOptions(sdkOptions)
                .setUserAgentHeader(" Host/2.0")
                .build();
    }

    /**
     * Initialises the SDK with the url, application id "app-id" and client id "client-id", and
     * passes the cleartext options through ZendeskConfig.
     */
    public static void init(String url) {
        ZendeskConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), url, "app-id", "client-id");
        ZendeskConfig.INSTANCE.setSdkOptions(CLEARTEXT_OPTIONS);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(Condition condition) {
        // Wall-clock deadline of 10000 ms, because callbacks may wait on network threads the
        // looper does not control.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not met in time");
            }
            // Idling runs callbacks posted to the main thread; the sleep gives background threads
            // time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * What a test waits for.
     */
    public interface Condition {
        boolean holds();
    }

    /**
     * Keeps what reached a callback.
     */
    public static class Result<T> extends ZendeskCallback<T> {
        public T result;
        public ErrorResponse error;
        /**
         * Kept apart from result because a success may carry null, as a Result<Void> does.
         */
        public boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(ErrorResponse error) {
            this.error = error;
            done = true;
        }

        /**
         * Waits for the callback and gives its result; fails on an error.
         */
        public T await() {
            TestSdk.await(new Condition() {
                @Override
                public boolean holds() {
                    return done;
                }
            });
            // A finished call with an error fails the test here, so callers never see a null
            // result from a failure.
            if (error != null) {
                throw new AssertionError("Error " + error.getStatus() + ": " + error.getReason());
            }
            return result;
        }

        /**
         * Waits for the callback and gives its error; fails on a success.
         */
        public ErrorResponse awaitError() {
            TestSdk.await(new Condition() {
                @Override
                public boolean holds() {
                    return done;
                }
            });
            if (error == null) {
                throw new AssertionError("No error");
            }
            return error;
        }
    }
}
