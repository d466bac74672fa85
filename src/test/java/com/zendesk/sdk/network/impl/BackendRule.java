package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.access.AnonymousIdentity;

import org.junit.rules.ExternalResource;

import backend.SupportBackend;

/**
 * Starts the backend stand-in before each test and initialises the SDK against it with an
 * anonymous identity; stops the stand-in afterwards.
 */
public class BackendRule extends ExternalResource {

    private SupportBackend backend;

    @Override
    protected void before() {
        // Started first because init needs its url.
        backend = new SupportBackend().start();
        TestSdk.init(backend.url());
        // Each test starts with this anonymous identity; identity-bound links are made against it.
        ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder().build());
    }

    @Override
    protected void after() {
        backend.stop();
    }

    public SupportBackend backend() {
        return backend;
    }
}
