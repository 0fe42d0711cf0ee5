/*
 * Builds NTRConfig instances for dependency injection. The factory keeps providers for the network
 * manager and the log, and each get call asks both providers for a value and hands them to
 * newInstance, which calls the constructor. create builds a factory directly.
 */
package com.zenmetor.passivesdk;

import com.zenmetor.passivesdk.utils.NTRLog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRConfig_Factory implements Factory<NTRConfig> {
  private final Provider<NTRNetworkManager> networkManagerProvider;

  private final Provider<NTRLog> logProvider;

  public NTRConfig_Factory(
      Provider<NTRNetworkManager> networkManagerProvider, Provider<NTRLog> logProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.logProvider = logProvider;
  }

  @Override
  public NTRConfig get() {
    return newInstance(networkManagerProvider.get(), logProvider.get());
  }

  public static NTRConfig_Factory create(
      Provider<NTRNetworkManager> networkManagerProvider, Provider<NTRLog> logProvider) {
    return new NTRConfig_Factory(networkManagerProvider, logProvider);
  }

  public static NTRConfig newInstance(NTRNetworkManager networkManager, NTRLog log) {
    return new NTRConfig(networkManager, log);
  }
}
