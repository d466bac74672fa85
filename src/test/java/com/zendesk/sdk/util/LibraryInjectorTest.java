package com.zendesk.sdk.util;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zendesk.sdk.network.Constants;
import com.zendesk.sdk.network.impl.ApplicationScope;
import com.zendesk.sdk.network.impl.TestSdk;
import com.zendesk.sdk.storage.StorageInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class LibraryInjectorTest {

    @Test
    public void theClientSendsTheSdkHeaders() throws IOException {
        final AtomicReference<Headers> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.set(exchange.getRequestHeaders());
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            }
        });
        server.start();
        ApplicationScope scope;
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            scope = TestSdk.scope(RuntimeEnvironment.getApplication(), url, TestSdk.CLEARTEXT_OPTIONS);

            LibraryInjector.injectOkHttpClient(scope).newCall(new Request.Builder().url(url).build()).execute().close();
        } finally {
            server.stop(0);
        }

        Headers headers = received.get();
        assertEquals("application/json", headers.getFirst("Accept"));
        assertEquals(String.format(Locale.US, Constants.ZENDESK_SDK_FOR_ANDROID, "1.0.0", Build.VERSION.SDK_INT,
                scope.isDevelopmentMode() ? Constants.ENVIRONMENT_DEBUG : Constants.ENVIRONMENT_PRODUCTION) + " Host/2.0",
                headers.getFirst("User-Agent"));
        assertEquals("client-id", headers.getFirst("Client-Identifier"));
        assertEquals(StorageInjector.injectCachedIdentityStorage(scope).getUUID(), headers.getFirst("Mobile-Sdk-Identity"));
    }
}
