/*
 * Dagger factory that builds EncryptionKeyService from providers of the network manager and
 * Context. get asks both providers and constructs a fresh service on every call; any scoping to a
 * single instance is left to the component that uses this factory.
 */
package com.zenmetor.passivesdk;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EncryptionKeyService_Factory implements Factory<EncryptionKeyService> {
    private final Provider<NTRNetworkManager> networkManagerProvider;

    private final Provider<Context> contextProvider;

    public EncryptionKeyService_Factory(
        Provider<NTRNetworkManager> networkManagerProvider,
        Provider<Context> contextProvider) {
        this.networkManagerProvider = networkManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public EncryptionKeyService get() {
        return newInstance(networkManagerProvider.get(), contextProvider.get());
    }

    public static EncryptionKeyService_Factory create(
        Provider<NTRNetworkManager> networkManagerProvider,
        Provider<Context> contextProvider) {
        return new EncryptionKeyService_Factory(networkManagerProvider, contextProvider);
    }

    public static EncryptionKeyService newInstance(NTRNetworkManager networkManager,
        Context context) {
        // Each construction also overwrites EncryptionKeyService's static instance.
        return new EncryptionKeyService(networkManager, context);
    }
}
