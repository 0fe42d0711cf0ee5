package com.zenmetor.passivesdk.dataManagers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.enums.NTRPermissionStatus;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records location fixes newer than the last stored one (locationLastGPSTime) as samples.
 */
@Singleton
public class NTRLocationManager implements LocationListener {
    private static final long MIN_UPDATE_MS = 5 * 60 * 1000;
    private static final float MIN_DISTANCE_M = 100;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final NTRUploadManager mUploadManager;
    private final NTRPersistenceManager mPersistenceManager;
    private final NTRNetworkManager mNetworkManager;
    private final NTRLog mLog;
    private final NTRSystem mSystem;
    private boolean mStarted = false;

    @Inject
    public NTRLocationManager(Context context, NTRUploadManager uploadManager, NTRPersistenceManager persistenceManager,
                              NTRNetworkManager networkManager, NTRLog log, NTRSystem system) {
        mContext = context;
        mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        mUploadManager = uploadManager;
        mPersistenceManager = persistenceManager;
        mNetworkManager = networkManager;
        mLog = log;
        mSystem = system;
    }

    public void start() {
        if (mStarted || !mSystem.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) return;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, MIN_UPDATE_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            }
        }
        mStarted = true;
    }

    public void stop() {
        if (!mStarted) return;
        ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        mStarted = false;
    }

    /**
     * Stores the last known fix when it is newer than the last stored one.
     */
    public void sync() {
        if (!mSystem.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) return;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (latest == null || location.getTime() > latest.getTime())) latest = location;
        }
        if (latest != null) onLocationChanged(latest);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location.getTime() <= NTRConfig.getLocationLastGPSTime(mPrefs)) return;
        NTRConfig.setLocationLastGPSTime(mPrefs, location.getTime());

        JSONObject sample = new JSONObject();
        try {
            sample.put("latitude", location.getLatitude())
                    .put("longitude", location.getLongitude())
                    .put("accuracy", location.getAccuracy())
                    .put("altitude", location.getAltitude())
                    .put("speed", location.getSpeed());
        } catch (JSONException e) {
            mLog.e("failed to build location sample", e);
        }
        String sybenixId = NTRConfig.getSybenixId(mPrefs);
        mLog.i("Location data collected");
        mNetworkManager.sendMonitoringEvent(mContext, sybenixId, NTRDataType.LOCATION_SAMPLE, "8aad5b4e", location.getTime());
        mPersistenceManager.addSampleRecord(mPersistenceManager.getWritableDatabase(), sybenixId, location.getTime() / 1000,
                NTRDataType.LOCATION_SAMPLE, sample, true);
        mUploadManager.uploadPersistedData(false);
    }

    public NTRPermissionStatus getPermissionStatus(Activity activity) {
        return permissionStatus(mContext, mPrefs, mSystem, activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A permission the user was asked for, is not granted and gets no rationale any more was
     * refused with "don't ask again".
     */
    static NTRPermissionStatus permissionStatus(Context context, SharedPreferences prefs, NTRSystem system,
                                                Activity activity, String permission) {
        if (system.hasPermission(context, permission)) return NTRPermissionStatus.AUTHORIZED;
        if (activity != null && NTRConfig.getUserRequestedPermissions(prefs).contains(permission)
                && !activity.shouldShowRequestPermissionRationale(permission)) {
            return NTRPermissionStatus.DONT_ASK_AGAIN;
        }
        return NTRPermissionStatus.DENIED;
    }
}
