package com.zenmetor.passivesdk.dataManagers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRLog;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the phone's bonded Bluetooth devices as a sample and queues it for upload.
 */
@Singleton
public class NTRBluetoothManager {

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final NTRPersistenceManager mPersistenceManager;
    private final NTRUploadManager mUploadManager;
    private final NTRNetworkManager mNetworkManager;
    private final NTRLog mLog;

    @Inject
    public NTRBluetoothManager(Context context, NTRPersistenceManager persistenceManager, NTRUploadManager uploadManager,
                               NTRNetworkManager networkManager, NTRLog log) {
        mContext = context;
        mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        mPersistenceManager = persistenceManager;
        mUploadManager = uploadManager;
        mNetworkManager = networkManager;
        mLog = log;
    }

    /**
     * Nothing is stored when Bluetooth is off, missing or not permitted.
     */
    public void sync() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        Set<BluetoothDevice> bonded;
        try {
            bonded = adapter.getBondedDevices();
        } catch (SecurityException e) {
            mLog.w("no permission to read bonded Bluetooth devices");
            return;
        }
        if (bonded == null || bonded.isEmpty()) return;

        JSONObject sample = new JSONObject();
        try {
            JSONArray devices = new JSONArray();
            for (BluetoothDevice device : bonded) {
                devices.put(new JSONObject().put("name", device.getName()).put("address", device.getAddress()));
            }
            sample.put("devices", devices);
        } catch (JSONException | SecurityException e) {
            mLog.e("failed to read bonded Bluetooth devices", e);
            return;
        }

        long timestamp = System.currentTimeMillis();
        String sybenixId = NTRConfig.getSybenixId(mPrefs);
        mLog.i("Bluetooth data collected");
        mNetworkManager.sendMonitoringEvent(mContext, sybenixId, NTRDataType.BLUETOOTH_SAMPLE, "8aad5b4e", timestamp);
        mPersistenceManager.addSampleRecord(mPersistenceManager.getWritableDatabase(), sybenixId, timestamp / 1000,
                NTRDataType.BLUETOOTH_SAMPLE, sample, true);
        mUploadManager.uploadPersistedData(false);
    }
}
