package com.zenmetor.passivesdk.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRSystem_Factory implements Factory<NTRSystem> {
  private final Provider<NTRLog> logProvider;

  public NTRSystem_Factory(Provider<NTRLog> logProvider) {
    this.logProvider = logProvider;
  }

  @Override
  public NTRSystem get() {
    return newInstance(logProvider.get());
  }

  public static NTRSystem_Factory create(Provider<NTRLog> logProvider) {
    return new NTRSystem_Factory(logProvider);
  }

  public static NTRSystem newInstance(NTRLog log) {
    return new NTRSystem(log);
  }
}
