package com.zenmetor.passivesdk;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRPersistenceManager_Factory implements Factory<NTRPersistenceManager> {
  private final Provider<Context> contextProvider;

  public NTRPersistenceManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NTRPersistenceManager get() {
    return newInstance(contextProvider.get());
  }

  public static NTRPersistenceManager_Factory create(Provider<Context> contextProvider) {
    return new NTRPersistenceManager_Factory(contextProvider);
  }

  public static NTRPersistenceManager newInstance(Context context) {
    return new NTRPersistenceManager(context);
  }
}
