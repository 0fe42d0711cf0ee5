/*
 * Dagger factory for NTRNetworkManager. Each get() builds a new manager from fresh context and log
 * providers. That manager also becomes the static instance returned by
 * NTRNetworkManager.getInstance.
 */
package com.zenmetor.passivesdk;

import android.content.Context;

import com.zenmetor.passivesdk.utils.NTRLog;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class NTRNetworkManager_Factory implements Factory<NTRNetworkManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NTRLog> logProvider;

  public NTRNetworkManager_Factory(Provider<Context> contextProvider,
      Provider<NTRLog> logProvider) {
    this.contextProvider = contextProvider;
    this.logProvider = logProvider;
  }

  // No caching happens here; each call constructs a new manager.
  @Override
  public NTRNetworkManager get() {
    return newInstance(contextProvider.get(), logProvider.get());
  }

  public static NTRNetworkManager_Factory create(Provider<Context> contextProvider,
      Provider<NTRLog> logProvider) {
    return new NTRNetworkManager_Factory(contextProvider, logProvider);
  }

  public static NTRNetworkManager newInstance(Context context, NTRLog log) {
    return new NTRNetworkManager(context, log);
  }
}
