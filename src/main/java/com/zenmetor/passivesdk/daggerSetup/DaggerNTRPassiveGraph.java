/*
 * Builds the object graph that hands out the passive manager. The Builder takes the context
 * module, the private constructor wires one provider per type in initialize, and passiveManager
 * reads the last provider. Every provider except the context one is wrapped in DoubleCheck. So
 * within one graph instance each manager is built at most once, on its first get, and is then
 * reused. The memoizing lives in this instance's fields, so two separately built graphs produce
 * separate managers.
 */
package com.zenmetor.passivesdk.daggerSetup;

import android.content.Context;

import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRConfig_Factory;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRNetworkManager_Factory;
import com.zenmetor.passivesdk.NTRPassiveManager;
import com.zenmetor.passivesdk.NTRPassiveManager_Factory;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRPersistenceManager_Factory;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.NTRUploadManager_Factory;
import com.zenmetor.passivesdk.dataManagers.NTRBluetoothManager;
import com.zenmetor.passivesdk.dataManagers.NTRBluetoothManager_Factory;
import com.zenmetor.passivesdk.dataManagers.NTRImageManager;
import com.zenmetor.passivesdk.dataManagers.NTRImageManager_Factory;
import com.zenmetor.passivesdk.dataManagers.NTRLocationManager;
import com.zenmetor.passivesdk.dataManagers.NTRLocationManager_Factory;
import com.zenmetor.passivesdk.dataManagers.NTRPumpManager;
import com.zenmetor.passivesdk.dataManagers.NTRPumpManager_Factory;
import com.zenmetor.passivesdk.dataManagers.NTRTimezoneManager;
import com.zenmetor.passivesdk.dataManagers.NTRTimezoneManager_Factory;
import com.zenmetor.passivesdk.dataManagers.NTRWifiManager;
import com.zenmetor.passivesdk.dataManagers.NTRWifiManager_Factory;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRLog_Factory;
import com.zenmetor.passivesdk.utils.NTRSystem;
import com.zenmetor.passivesdk.utils.NTRSystem_Factory;
import com.zenmetor.passivesdk.utils.NTRUploader;
import com.zenmetor.passivesdk.utils.NTRUploader_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNTRPassiveGraph implements NTRPassiveGraph {
  /**
   * Not memoized: each get calls the module's getContext again. Every other factory in the graph
   * takes this provider.
   */
  private Provider<Context> getContextProvider;

  private Provider<NTRLog> nTRLogProvider;

  private Provider<NTRNetworkManager> nTRNetworkManagerProvider;

  private Provider<NTRUploader> nTRUploaderProvider;

  private Provider<NTRPersistenceManager> nTRPersistenceManagerProvider;

  private Provider<NTRSystem> nTRSystemProvider;

  private Provider<NTRUploadManager> nTRUploadManagerProvider;

  private Provider<NTRImageManager> nTRImageManagerProvider;

  private Provider<NTRLocationManager> nTRLocationManagerProvider;

  private Provider<NTRWifiManager> nTRWifiManagerProvider;

  private Provider<NTRPumpManager> nTRPumpManagerProvider;

  private Provider<NTRBluetoothManager> nTRBluetoothManagerProvider;

  private Provider<NTRTimezoneManager> nTRTimezoneManagerProvider;

  private Provider<NTRConfig> nTRConfigProvider;

  private Provider<NTRPassiveManager> nTRPassiveManagerProvider;

  /**
   * Private, so the only path in is Builder.build, which has already checked that the module is
   * set.
   */
  private DaggerNTRPassiveGraph(NTRContextModule nTRContextModuleParam) {
    initialize(nTRContextModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each factory captures the provider fields as they stand when
   * it is created. A field that is read before it is assigned would be captured as null and fail
   * on the first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final NTRContextModule nTRContextModuleParam) {
    this.getContextProvider = NTRContextModule_GetContextFactory.create(nTRContextModuleParam);
    // The log comes first because nearly every later factory depends on it.
    this.nTRLogProvider = DoubleCheck.provider(NTRLog_Factory.create(getContextProvider));
    this.nTRNetworkManagerProvider =
        DoubleCheck.provider(NTRNetworkManager_Factory.create(getContextProvider, nTRLogProvider));
    this.nTRUploaderProvider =
        DoubleCheck.provider(NTRUploader_Factory.create(getContextProvider, nTRLogProvider));
    // Persistence needs only the context, so it can be wired before anything that stores data.
    this.nTRPersistenceManagerProvider =
        DoubleCheck.provider(NTRPersistenceManager_Factory.create(getContextProvider));
    // The system helper depends only on the log.
    this.nTRSystemProvider = DoubleCheck.provider(NTRSystem_Factory.create(nTRLogProvider));
    // The upload manager must follow the uploader, network, persistence, system and log providers
    // it consumes. It is shared by the image, location, wifi, pump, bluetooth and timezone
    // managers below, so DoubleCheck gives them all one instance.
    this.nTRUploadManagerProvider =
        DoubleCheck.provider(
            NTRUploadManager_Factory.create(
                getContextProvider,
                nTRUploaderProvider,
                nTRNetworkManagerProvider,
                nTRPersistenceManagerProvider,
                nTRSystemProvider,
                nTRLogProvider));
    this.nTRImageManagerProvider =
        DoubleCheck.provider(
            NTRImageManager_Factory.create(
                getContextProvider,
                nTRNetworkManagerProvider,
                nTRUploadManagerProvider,
                nTRPersistenceManagerProvider,
                nTRSystemProvider,
                nTRLogProvider));
    this.nTRLocationManagerProvider =
        DoubleCheck.provider(
            NTRLocationManager_Factory.create(
                getContextProvider,
                nTRUploadManagerProvider,
                nTRPersistenceManagerProvider,
                nTRNetworkManagerProvider,
                nTRLogProvider,
                nTRSystemProvider));
    this.nTRWifiManagerProvider =
        DoubleCheck.provider(
            NTRWifiManager_Factory.create(
                getContextProvider,
                nTRUploadManagerProvider,
                nTRPersistenceManagerProvider,
                nTRNetworkManagerProvider,
                nTRSystemProvider,
                nTRLogProvider));
    this.nTRPumpManagerProvider =
        DoubleCheck.provider(
            NTRPumpManager_Factory.create(
                getContextProvider,
                nTRNetworkManagerProvider,
                nTRUploadManagerProvider,
                nTRPersistenceManagerProvider,
                nTRLogProvider,
                nTRSystemProvider));
    this.nTRBluetoothManagerProvider =
        DoubleCheck.provider(
            NTRBluetoothManager_Factory.create(
                getContextProvider,
                nTRPersistenceManagerProvider,
                nTRUploadManagerProvider,
                nTRNetworkManagerProvider,
                nTRLogProvider));
    this.nTRTimezoneManagerProvider =
        DoubleCheck.provider(
            NTRTimezoneManager_Factory.create(
                getContextProvider,
                nTRUploadManagerProvider,
                nTRPersistenceManagerProvider,
                nTRNetworkManagerProvider,
                nTRLogProvider));
    // The config needs only the network manager and the log.
    this.nTRConfigProvider =
        DoubleCheck.provider(
            NTRConfig_Factory.create(nTRNetworkManagerProvider, nTRLogProvider));
    // This is wired last because it takes thirteen providers, including every data manager and the
    // config above.
    this.nTRPassiveManagerProvider =
        DoubleCheck.provider(
            NTRPassiveManager_Factory.create(
                getContextProvider,
                nTRNetworkManagerProvider,
                nTRUploadManagerProvider,
                nTRPersistenceManagerProvider,
                nTRImageManagerProvider,
                nTRLocationManagerProvider,
                nTRWifiManagerProvider,
                nTRPumpManagerProvider,
                nTRBluetoothManagerProvider,
                nTRTimezoneManagerProvider,
                nTRConfigProvider,
                nTRLogProvider,
                nTRSystemProvider));
  }

  /**
   * The first call builds the passive manager and, through their memoized providers, every manager
   * it depends on. Later calls return that same instance.
   */
  @Override
  public NTRPassiveManager passiveManager() {
    return nTRPassiveManagerProvider.get();
  }

  /**
   * The context module is the only input, and build refuses to run without it.
   */
  public static final class Builder {
    private NTRContextModule nTRContextModule;

    private Builder() {
    }

    public Builder nTRContextModule(NTRContextModule nTRContextModule) {
      // A null module is rejected here with a NullPointerException, before any graph exists.
      this.nTRContextModule = Preconditions.checkNotNull(nTRContextModule);
      return this;
    }

    public NTRPassiveGraph build() {
      // If nTRContextModule was never called, this throws IllegalStateException naming the module
      // class.
      Preconditions.checkBuilderRequirement(nTRContextModule, NTRContextModule.class);
      return new DaggerNTRPassiveGraph(nTRContextModule);
    }
  }
}
