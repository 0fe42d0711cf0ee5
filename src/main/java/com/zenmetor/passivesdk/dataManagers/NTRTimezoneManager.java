/*
 * Records the device's current default time zone ID as a timezone sample. sync reads the ID and
 * the current time, and persist reports a monitoring event, stores the record and requests an
 * upload. The record gets the timestamp in seconds while the monitoring event gets it in
 * milliseconds.
 */
package com.zenmetor.passivesdk.dataManagers;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRLog;

import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NTRTimezoneManager {

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final NTRUploadManager mUploaderManager;
    private final NTRPersistenceManager mPersistenceManager;
    private final NTRNetworkManager mNetworkManager;
    private final NTRLog mLog;

    @Inject
    public NTRTimezoneManager(Context context, NTRUploadManager uploaderManager, NTRPersistenceManager persistenceManager, NTRNetworkManager networkManager, NTRLog log) {
        this.mContext = context;
        this.mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        this.mUploaderManager = uploaderManager;
        this.mPersistenceManager = persistenceManager;
        this.mNetworkManager = networkManager;
        this.mLog = log;
    }

    /**
     * Each call stores a new sample even if the zone has not changed since the last one.
     */
    public void sync() {
        persist(TimeZone.getDefault().getID(), System.currentTimeMillis());
    }

    public void persist(Object sampleData, long timestamp) {
        String sybenixId = NTRConfig.getSybenixId(mPrefs);
        mLog.i("Timezone data collected");
        mNetworkManager.sendMonitoringEvent(mContext, sybenixId, NTRDataType.TIMEZONE_SAMPLE, "8aad5b4e", timestamp);
        // Dividing by 1000 turns the millisecond timestamp into seconds; 1700000000999 becomes
        // 1700000000.
        mPersistenceManager.addSampleRecord(mPersistenceManager.getWritableDatabase(), sybenixId, timestamp / 1000, NTRDataType.TIMEZONE_SAMPLE, sampleData);
        mUploaderManager.uploadPersistedData(false);
    }

    public String dataPermissionStatus() {
        return "authorized";
    }
}
