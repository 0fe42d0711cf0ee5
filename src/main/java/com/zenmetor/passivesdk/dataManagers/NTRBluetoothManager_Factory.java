/*
 * Creates NTRBluetoothManager from five providers. The constructor only stores them. get pulls one
 * value from each in constructor order and passes them to newInstance, which calls the manager's
 * constructor. The factory does no caching of its own; in the graph it is wrapped in DoubleCheck,
 * which is what keeps a single manager.
 */
package com.zenmetor.passivesdk.dataManagers;

import android.content.Context;

import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.utils.NTRLog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRBluetoothManager_Factory implements Factory<NTRBluetoothManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NTRPersistenceManager> persistenceManagerProvider;

  private final Provider<NTRUploadManager> uploadManagerProvider;

  private final Provider<NTRNetworkManager> networkManagerProvider;

  private final Provider<NTRLog> ntrLogProvider;

  public NTRBluetoothManager_Factory(
      Provider<Context> contextProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRUploadManager> uploadManagerProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRLog> ntrLogProvider) {
    this.contextProvider = contextProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.uploadManagerProvider = uploadManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.ntrLogProvider = ntrLogProvider;
  }

  /**
   * Each call resolves all five providers again. Under the graph's memoized providers the same
   * dependency objects come back, except the context, which is re-read from the module.
   */
  @Override
  public NTRBluetoothManager get() {
    return newInstance(
        contextProvider.get(),
        persistenceManagerProvider.get(),
        uploadManagerProvider.get(),
        networkManagerProvider.get(),
        ntrLogProvider.get());
  }

  /**
   * The graph calls this with its own provider fields, so those fields must already be assigned
   * when it runs.
   */
  public static NTRBluetoothManager_Factory create(
      Provider<Context> contextProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRUploadManager> uploadManagerProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRLog> ntrLogProvider) {
    return new NTRBluetoothManager_Factory(
        contextProvider,
        persistenceManagerProvider,
        uploadManagerProvider,
        networkManagerProvider,
        ntrLogProvider);
  }

  /**
   * Lets callers build the manager from ready objects without providers. The five parameter types
   * are distinct, so passing them out of order fails to compile rather than miswiring.
   */
  public static NTRBluetoothManager newInstance(
      Context context,
      NTRPersistenceManager persistenceManager,
      NTRUploadManager uploadManager,
      NTRNetworkManager networkManager,
      NTRLog ntrLog) {
    return new NTRBluetoothManager(context, persistenceManager, uploadManager, networkManager, ntrLog);
  }
}
