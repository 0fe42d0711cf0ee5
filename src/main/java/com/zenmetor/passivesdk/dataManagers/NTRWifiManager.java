/*
 * Collects the name of the current Wi-Fi network and stores it as a sample. sync() asks NTRSystem
 * for the SSID and passes a non-empty one to persist() with the current time. persist() sends a
 * monitoring event through the network manager and writes a sample row keyed by the Sybenix id
 * from preferences. It then logs and asks the upload manager to upload persisted data. The class
 * is marked @Singleton, so every injection point shares one instance and its collaborators.
 */
package com.zenmetor.passivesdk.dataManagers;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NTRWifiManager {

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final NTRUploadManager mUploaderManager;
    private final NTRPersistenceManager mPersistenceManager;
    private final NTRNetworkManager mNetworkManager;
    private final NTRSystem mSystem;
    private final NTRLog mLog;

    @Inject
    public NTRWifiManager(Context context, NTRUploadManager uploaderManager, NTRPersistenceManager persistenceManager,
                          NTRNetworkManager networkManager, NTRSystem system, NTRLog ntrLog) {
        mContext = context;
        // Reads the same "NTRPassiveSDK" private preferences file that NTRConfig uses to look up
        // the Sybenix id.
        mPrefs = mContext.getSharedPreferences("NTRPassiveSDK",
                Context.MODE_PRIVATE);

        mUploaderManager = uploaderManager;
        mPersistenceManager = persistenceManager;
        mNetworkManager = networkManager;
        mSystem = system;
        mLog = ntrLog;
    }

    /**
     * Returns only the strings "authorized" or "denied", based solely on ACCESS_WIFI_STATE.
     */
    public String dataPermissionStatus() {
        return mSystem.hasPermission(mContext, Manifest.permission.ACCESS_WIFI_STATE) ? "authorized" : "denied";
    }

    public void sync() {
        String ssid = mSystem.collectWifiSSID(mContext);
        // When the SSID is empty, nothing is sent, stored or uploaded. collectWifiSSID must not
        // return null, or this check throws a NullPointerException.
        if (!ssid.isEmpty()) {
            persist(NTRDataType.LOCATION_SSID_SAMPLE, ssid, System.currentTimeMillis());
        }
    }

    /**
     * ts is in milliseconds. The monitoring event gets it unchanged, while the sample row gets
     * whole seconds by integer division: 12345 ms is stored as 12. The id is read from preferences
     * for each of the two calls.
     */
    public void persist(final NTRDataType dataType, final Object value, long ts) {
        mNetworkManager.sendMonitoringEvent(mContext, NTRConfig.getSybenixId(mPrefs), dataType, "8aad5b4e", ts);

        mPersistenceManager.addSampleRecord(
                mPersistenceManager.getWritableDatabase(), NTRConfig.getSybenixId(mPrefs),
                ts / 1000, dataType, value);

        mLog.i("Wifi data collected");
        // Runs after the row is written, so each stored sample is followed by one upload request.
        mUploaderManager.uploadPersistedData(false);
    }
}
