package com.zenmetor.passivesdk;

import android.content.Context;

import com.zenmetor.passivesdk.dataManagers.NTRBluetoothManager;
import com.zenmetor.passivesdk.dataManagers.NTRImageManager;
import com.zenmetor.passivesdk.dataManagers.NTRLocationManager;
import com.zenmetor.passivesdk.dataManagers.NTRPumpManager;
import com.zenmetor.passivesdk.dataManagers.NTRTimezoneManager;
import com.zenmetor.passivesdk.dataManagers.NTRWifiManager;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NTRPassiveManager_Factory implements Factory<NTRPassiveManager> {
  private final Provider<Context> contextProvider;
  private final Provider<NTRNetworkManager> networkManagerProvider;
  private final Provider<NTRUploadManager> uploadManagerProvider;
  private final Provider<NTRPersistenceManager> persistenceManagerProvider;
  private final Provider<NTRImageManager> imageManagerProvider;
  private final Provider<NTRLocationManager> locationManagerProvider;
  private final Provider<NTRWifiManager> wifiManagerProvider;
  private final Provider<NTRPumpManager> pumpManagerProvider;
  private final Provider<NTRBluetoothManager> bluetoothManagerProvider;
  private final Provider<NTRTimezoneManager> timezoneManagerProvider;
  private final Provider<NTRConfig> configProvider;
  private final Provider<NTRLog> logProvider;
  private final Provider<NTRSystem> systemProvider;

  public NTRPassiveManager_Factory(Provider<Context> contextProvider,
      Provider<NTRNetworkManager> networkManagerProvider, Provider<NTRUploadManager> uploadManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider, Provider<NTRImageManager> imageManagerProvider,
      Provider<NTRLocationManager> locationManagerProvider, Provider<NTRWifiManager> wifiManagerProvider,
      Provider<NTRPumpManager> pumpManagerProvider, Provider<NTRBluetoothManager> bluetoothManagerProvider,
      Provider<NTRTimezoneManager> timezoneManagerProvider, Provider<NTRConfig> configProvider,
      Provider<NTRLog> logProvider, Provider<NTRSystem> systemProvider) {
    this.contextProvider = contextProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.uploadManagerProvider = uploadManagerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.imageManagerProvider = imageManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.pumpManagerProvider = pumpManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.timezoneManagerProvider = timezoneManagerProvider;
    this.configProvider = configProvider;
    this.logProvider = logProvider;
    this.systemProvider = systemProvider;
  }

  @Override
  public NTRPassiveManager get() {
    return newInstance(contextProvider.get(), networkManagerProvider.get(), uploadManagerProvider.get(),
        persistenceManagerProvider.get(), imageManagerProvider.get(), locationManagerProvider.get(),
        wifiManagerProvider.get(), pumpManagerProvider.get(), bluetoothManagerProvider.get(),
        timezoneManagerProvider.get(), configProvider.get(), logProvider.get(), systemProvider.get());
  }

  public static NTRPassiveManager_Factory create(Provider<Context> contextProvider,
      Provider<NTRNetworkManager> networkManagerProvider, Provider<NTRUploadManager> uploadManagerProvider,
      Provider<NTRPersistenceManager> persistenceManagerProvider, Provider<NTRImageManager> imageManagerProvider,
      Provider<NTRLocationManager> locationManagerProvider, Provider<NTRWifiManager> wifiManagerProvider,
      Provider<NTRPumpManager> pumpManagerProvider, Provider<NTRBluetoothManager> bluetoothManagerProvider,
      Provider<NTRTimezoneManager> timezoneManagerProvider, Provider<NTRConfig> configProvider,
      Provider<NTRLog> logProvider, Provider<NTRSystem> systemProvider) {
    return new NTRPassiveManager_Factory(contextProvider, networkManagerProvider, uploadManagerProvider,
        persistenceManagerProvider, imageManagerProvider, locationManagerProvider, wifiManagerProvider,
        pumpManagerProvider, bluetoothManagerProvider, timezoneManagerProvider, configProvider, logProvider,
        systemProvider);
  }

  public static NTRPassiveManager newInstance(Context context, NTRNetworkManager networkManager,
      NTRUploadManager uploadManager, NTRPersistenceManager persistenceManager, NTRImageManager imageManager,
      NTRLocationManager locationManager, NTRWifiManager wifiManager, NTRPumpManager pumpManager,
      NTRBluetoothManager bluetoothManager, NTRTimezoneManager timezoneManager, NTRConfig config, NTRLog log,
      NTRSystem system) {
    return new NTRPassiveManager(context, networkManager, uploadManager, persistenceManager, imageManager,
        locationManager, wifiManager, pumpManager, bluetoothManager, timezoneManager, config, log, system);
  }
}
