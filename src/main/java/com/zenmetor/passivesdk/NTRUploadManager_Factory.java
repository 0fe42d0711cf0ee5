package com.zenmetor.passivesdk;

import android.content.Context;

import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;
import com.zenmetor.passivesdk.utils.NTRUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRUploadManager_Factory implements Factory<NTRUploadManager> {
  private final Provider<Context> contextProvider;
  private final Provider<NTRUploader> uploaderProvider;
  private final Provider<NTRNetworkManager> networkManagerProvider;
  private final Provider<NTRPersistenceManager> persistenceManagerProvider;
  private final Provider<NTRSystem> systemProvider;
  private final Provider<NTRLog> logProvider;

  public NTRUploadManager_Factory(Provider<Context> contextProvider, Provider<NTRUploader> uploaderProvider,
      Provider<NTRNetworkManager> networkManagerProvider, Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRSystem> systemProvider, Provider<NTRLog> logProvider) {
    this.contextProvider = contextProvider;
    this.uploaderProvider = uploaderProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.systemProvider = systemProvider;
    this.logProvider = logProvider;
  }

  @Override
  public NTRUploadManager get() {
    return newInstance(contextProvider.get(), uploaderProvider.get(), networkManagerProvider.get(),
        persistenceManagerProvider.get(), systemProvider.get(), logProvider.get());
  }

  public static NTRUploadManager_Factory create(Provider<Context> contextProvider, Provider<NTRUploader> uploaderProvider,
      Provider<NTRNetworkManager> networkManagerProvider, Provider<NTRPersistenceManager> persistenceManagerProvider,
      Provider<NTRSystem> systemProvider, Provider<NTRLog> logProvider) {
    return new NTRUploadManager_Factory(contextProvider, uploaderProvider, networkManagerProvider,
        persistenceManagerProvider, systemProvider, logProvider);
  }

  public static NTRUploadManager newInstance(Context context, NTRUploader uploader, NTRNetworkManager networkManager,
      NTRPersistenceManager persistenceManager, NTRSystem system, NTRLog log) {
    return new NTRUploadManager(context, uploader, networkManager, persistenceManager, system, log);
  }
}
