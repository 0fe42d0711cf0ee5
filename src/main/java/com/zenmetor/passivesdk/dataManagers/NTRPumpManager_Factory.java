/*
 * Dagger factory that builds NTRPumpManager from six providers, one per constructor argument.
 * get() asks every provider for a value at call time and passes them, in constructor order, to
 * newInstance, which calls the constructor directly. create only wraps the providers, and nothing
 * is resolved until get() runs. Nothing here caches the result, so each get() call on the factory
 * itself yields a new NTRPumpManager.
 */
package com.zenmetor.passivesdk.dataManagers;

import android.content.Context;

import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRPumpManager_Factory implements Factory<NTRPumpManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NTRNetworkManager> networkManagerProvider;

  private final Provider<NTRUploadManager> uploaderManagerProvider;

  private final Provider<NTRPersistenceManager> persistenceManagerProvider;

  private final Provider<NTRLog> logProvider;

  private final Provider<NTRSystem> systemProvider;

  public NTRPumpManager_Factory(
      Provider<Context> contextProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRLog> logProvider,
      Provider<NTRSystem> systemProvider) {
    this.contextProvider = contextProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.uploaderManagerProvider = uploaderManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.logProvider = logProvider;
    this.systemProvider = systemProvider;
  }

  @Override
  public NTRPumpManager get() {
    return newInstance(
        contextProvider.get(),
        networkManagerProvider.get(),
        uploaderManagerProvider.get(),
        persistenceManagerProvider.get(),
        logProvider.get(),
        systemProvider.get());
  }

  public static NTRPumpManager_Factory create(
      Provider<Context> contextProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRLog> logProvider,
      Provider<NTRSystem> systemProvider) {
    return new NTRPumpManager_Factory(
        contextProvider,
        networkManagerProvider,
        uploaderManagerProvider,
        persistenceManagerProvider,
        logProvider,
        systemProvider);
  }

  /**
   * The argument order must match NTRPumpManager's constructor exactly, since the values are
   * passed straight through.
   */
  public static NTRPumpManager newInstance(
      Context context,
      NTRNetworkManager networkManager,
      NTRUploadManager uploaderManager,
      NTRPersistenceManager persistenceManager,
      NTRLog log,
      NTRSystem system) {
    return new NTRPumpManager(
        context, networkManager, uploaderManager, persistenceManager, log, system);
  }
}
