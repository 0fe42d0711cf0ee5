package com.zenmetor.passivesdk.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRLog_Factory implements Factory<NTRLog> {
  private final Provider<Context> contextProvider;

  public NTRLog_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NTRLog get() {
    return newInstance(contextProvider.get());
  }

  public static NTRLog_Factory create(Provider<Context> contextProvider) {
    return new NTRLog_Factory(contextProvider);
  }

  public static NTRLog newInstance(Context context) {
    return new NTRLog(context);
  }
}
