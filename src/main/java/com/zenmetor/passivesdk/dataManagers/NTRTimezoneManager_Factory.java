/*
 * Supplies NTRTimezoneManager objects to Dagger. The constructor stores one Provider per
 * dependency. Each get() pulls a value from every provider and passes them to newInstance, which
 * calls the NTRTimezoneManager constructor. create() is a static shortcut for the constructor. The
 * providers must be passed in the same order as the manager's constructor parameters: context,
 * upload manager, persistence manager, network manager, log.
 */
package com.zenmetor.passivesdk.dataManagers;

import android.content.Context;

import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.utils.NTRLog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRTimezoneManager_Factory implements Factory<NTRTimezoneManager> {
  /**
   * The factory keeps Providers rather than resolved values, so dependencies are looked up at each
   * get() call. Whether the same object comes back each time depends on how each Provider is
   * scoped.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NTRUploadManager> uploaderManagerProvider;

  private final Provider<NTRPersistenceManager> persistenceManagerProvider;

  private final Provider<NTRNetworkManager> networkManagerProvider;

  private final Provider<NTRLog> ntrLogProvider;

  public NTRTimezoneManager_Factory(
      Provider<Context> contextProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRLog> ntrLogProvider) {
    this.contextProvider = contextProvider;
    this.uploaderManagerProvider = uploaderManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.ntrLogProvider = ntrLogProvider;
  }

  @Override
  public NTRTimezoneManager get() {
    // Each call builds a new NTRTimezoneManager, and this factory caches none of them. Any reuse
    // has to come from scoping outside this class.
    return newInstance(
        contextProvider.get(),
        uploaderManagerProvider.get(),
        persistenceManagerProvider.get(),
        networkManagerProvider.get(),
        ntrLogProvider.get());
  }

  public static NTRTimezoneManager_Factory create(
      Provider<Context> contextProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRLog> ntrLogProvider) {
    return new NTRTimezoneManager_Factory(
        contextProvider,
        uploaderManagerProvider,
        persistenceManagerProvider,
        networkManagerProvider,
        ntrLogProvider);
  }

  /**
   * Lets code that already holds the dependencies build the manager directly, without going
   * through Providers.
   */
  public static NTRTimezoneManager newInstance(
      Context context,
      NTRUploadManager uploaderManager,
      NTRPersistenceManager persistenceManager,
      NTRNetworkManager networkManager,
      NTRLog ntrLog) {
    return new NTRTimezoneManager(
        context, uploaderManager, persistenceManager, networkManager, ntrLog);
  }
}
