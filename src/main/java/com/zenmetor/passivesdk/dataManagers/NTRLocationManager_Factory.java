/*
 * Creates NTRLocationManager from six providers: context, upload, persistence, network, log and
 * system. get resolves each once per call and passes them to newInstance, which invokes the
 * constructor with the same ordering. Here the log precedes the system helper, the reverse of the
 * image factory. Any change to the location manager's constructor must be mirrored in the fields,
 * both parameter lists and get.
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

public final class NTRLocationManager_Factory implements Factory<NTRLocationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NTRUploadManager> uploaderManagerProvider;

  private final Provider<NTRPersistenceManager> persistenceManagerProvider;

  private final Provider<NTRNetworkManager> networkManagerProvider;

  private final Provider<NTRLog> logProvider;

  private final Provider<NTRSystem> systemProvider;

  public NTRLocationManager_Factory(
      Provider<Context> contextProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRLog> logProvider,
      Provider<NTRSystem> systemProvider) {
    this.contextProvider = contextProvider;
    this.uploaderManagerProvider = uploaderManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.logProvider = logProvider;
    this.systemProvider = systemProvider;
  }

  /**
   * Nothing is cached here. Repeated calls build new managers, though the graph's DoubleCheck
   * wrapper means it sees only one.
   */
  @Override
  public NTRLocationManager get() {
    return newInstance(
        contextProvider.get(),
        uploaderManagerProvider.get(),
        persistenceManagerProvider.get(),
        networkManagerProvider.get(),
        logProvider.get(),
        systemProvider.get());
  }

  /**
   * The graph passes its upload, persistence and network providers, which must be assigned before
   * this runs, as initialize does.
   */
  public static NTRLocationManager_Factory create(
      Provider<Context> contextProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRLog> logProvider,
      Provider<NTRSystem> systemProvider) {
    return new NTRLocationManager_Factory(
        contextProvider,
        uploaderManagerProvider,
        persistenceManagerProvider,
        networkManagerProvider,
        logProvider,
        systemProvider);
  }

  /**
   * Builds the manager from already resolved objects. The parameter types are all distinct, so a
   * swapped argument is a compile error, not a silent miswire.
   */
  public static NTRLocationManager newInstance(
      Context context,
      NTRUploadManager uploaderManager,
      NTRPersistenceManager persistenceManager,
      NTRNetworkManager networkManager,
      NTRLog log,
      NTRSystem system) {
    return new NTRLocationManager(
        context, uploaderManager, persistenceManager, networkManager, log, system);
  }
}
