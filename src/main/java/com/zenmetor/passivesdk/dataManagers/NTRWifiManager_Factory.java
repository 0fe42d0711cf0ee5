/*
 * Supplies NTRWifiManager objects to Dagger. The constructor stores one Provider for each of the
 * six dependencies. Each get() resolves all of them and hands them to newInstance, which calls the
 * NTRWifiManager constructor. create() is a static shortcut for the constructor. The providers
 * must line up with the manager's constructor parameters: context, upload manager, persistence
 * manager, network manager, system helper, log.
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

public final class NTRWifiManager_Factory implements Factory<NTRWifiManager> {
  /**
   * The factory holds Providers, not values, so each get() asks every Provider again. Whether that
   * yields shared objects depends on each Provider's scope.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NTRUploadManager> uploaderManagerProvider;

  private final Provider<NTRPersistenceManager> persistenceManagerProvider;

  private final Provider<NTRNetworkManager> networkManagerProvider;

  private final Provider<NTRSystem> systemProvider;

  private final Provider<NTRLog> ntrLogProvider;

  public NTRWifiManager_Factory(
      Provider<Context> contextProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRSystem> systemProvider,
      Provider<NTRLog> ntrLogProvider) {
    this.contextProvider = contextProvider;
    this.uploaderManagerProvider = uploaderManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.systemProvider = systemProvider;
    this.ntrLogProvider = ntrLogProvider;
  }

  @Override
  public NTRWifiManager get() {
    // Builds a new NTRWifiManager on every call, because nothing is cached here. The @Singleton on
    // NTRWifiManager only yields one instance if the component wraps this factory in a scoped
    // provider.
    return newInstance(
        contextProvider.get(),
        uploaderManagerProvider.get(),
        persistenceManagerProvider.get(),
        networkManagerProvider.get(),
        systemProvider.get(),
        ntrLogProvider.get());
  }

  /**
   * Same result as calling the constructor, with the arguments in the same order.
   */
  public static NTRWifiManager_Factory create(
      Provider<Context> contextProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRSystem> systemProvider,
      Provider<NTRLog> ntrLogProvider) {
    return new NTRWifiManager_Factory(
        contextProvider,
        uploaderManagerProvider,
        persistenceManagerProvider,
        networkManagerProvider,
        systemProvider,
        ntrLogProvider);
  }

  /**
   * Lets callers that already hold the six dependencies build the manager directly, bypassing
   * Providers.
   */
  public static NTRWifiManager newInstance(
      Context context,
      NTRUploadManager uploaderManager,
      NTRPersistenceManager persistenceManager,
      NTRNetworkManager networkManager,
      NTRSystem system,
      NTRLog ntrLog) {
    return new NTRWifiManager(
        context, uploaderManager, persistenceManager, networkManager, system, ntrLog);
  }
}
