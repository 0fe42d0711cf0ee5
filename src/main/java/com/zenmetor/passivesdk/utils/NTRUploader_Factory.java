/*
 * Dagger factory that supplies NTRUploader instances by pulling a Context and an NTRLog from their
 * providers and passing them to the public constructor.
 */
package com.zenmetor.passivesdk.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRUploader_Factory implements Factory<NTRUploader> {
  private final Provider<Context> contextProvider;

  private final Provider<NTRLog> logProvider;

  public NTRUploader_Factory(Provider<Context> contextProvider, Provider<NTRLog> logProvider) {
    this.contextProvider = contextProvider;
    this.logProvider = logProvider;
  }

  @Override
  public NTRUploader get() {
    // Both providers are resolved on every call, so each call builds a new uploader, and its
    // constructor makes it the instance that getInstance returns.
    return newInstance(contextProvider.get(), logProvider.get());
  }

  public static NTRUploader_Factory create(Provider<Context> contextProvider, Provider<NTRLog> logProvider) {
    return new NTRUploader_Factory(contextProvider, logProvider);
  }

  public static NTRUploader newInstance(Context context, NTRLog log) {
    return new NTRUploader(context, log);
  }
}
