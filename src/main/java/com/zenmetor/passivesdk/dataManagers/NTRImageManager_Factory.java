/*
 * Creates NTRImageManager from six providers: context, network, upload, persistence, system and
 * log. get resolves each provider once per call and forwards the values to newInstance in that
 * order. Unlike the bluetooth factory, the network provider comes before the upload one here. That
 * order must match the image manager's constructor, not other factories.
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

public final class NTRImageManager_Factory implements Factory<NTRImageManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NTRNetworkManager> networkManagerProvider;

  private final Provider<NTRUploadManager> uploaderManagerProvider;

  private final Provider<NTRPersistenceManager> persistenceManagerProvider;

  private final Provider<NTRSystem> systemProvider;

  private final Provider<NTRLog> logProvider;

  public NTRImageManager_Factory(
      Provider<Context> contextProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRSystem> systemProvider,
      Provider<NTRLog> logProvider) {
    this.contextProvider = contextProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.uploaderManagerProvider = uploaderManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.systemProvider = systemProvider;
    this.logProvider = logProvider;
  }

  /**
   * Each call yields a fresh manager. In the graph this get is reached only through DoubleCheck,
   * so it runs once per graph.
   */
  @Override
  public NTRImageManager get() {
    return newInstance(
        contextProvider.get(),
        networkManagerProvider.get(),
        uploaderManagerProvider.get(),
        persistenceManagerProvider.get(),
        systemProvider.get(),
        logProvider.get());
  }

  /**
   * The arguments are stored, not resolved, so creating the factory does not build any dependency
   * yet.
   */
  public static NTRImageManager_Factory create(
      Provider<Context> contextProvider,
      Provider<NTRNetworkManager> networkManagerProvider,
      Provider<NTRUploadManager> uploaderManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRSystem> systemProvider,
      Provider<NTRLog> logProvider) {
    return new NTRImageManager_Factory(
        contextProvider,
        networkManagerProvider,
        uploaderManagerProvider,
        persistenceManagerProvider,
        systemProvider,
        logProvider);
  }

  /**
   * A direct construction path used by get. Because all six parameter types differ, the compiler
   * rejects reordered arguments.
   */
  public static NTRImageManager newInstance(
      Context context,
      NTRNetworkManager networkManager,
      NTRUploadManager uploaderManager,
      NTRPersistenceManager persistenceManager,
      NTRSystem system,
      NTRLog log) {
    return new NTRImageManager(context, networkManager, uploaderManager, persistenceManager, system, log);
  }
}
