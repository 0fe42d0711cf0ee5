package com.zenmetor.passivesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.pririrex.minimed.sdk.pclinterface.BleSdkInterface;
import com.zenmetor.passivesdk.daggerSetup.DaggerNTRPassiveGraph;
import com.zenmetor.passivesdk.daggerSetup.NTRContextModule;
import com.zenmetor.passivesdk.dataManagers.NTRActivityRecognition;
import com.zenmetor.passivesdk.dataManagers.NTRBluetoothManager;
import com.zenmetor.passivesdk.dataManagers.NTRImageManager;
import com.zenmetor.passivesdk.dataManagers.NTRLocationManager;
import com.zenmetor.passivesdk.dataManagers.NTRPumpManager;
import com.zenmetor.passivesdk.dataManagers.NTRTimezoneManager;
import com.zenmetor.passivesdk.dataManagers.NTRWifiManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.enums.NTRError;
import com.zenmetor.passivesdk.enums.NTRImageSize;
import com.zenmetor.passivesdk.enums.NTRPermissionStatus;
import com.zenmetor.passivesdk.utils.NTRCompletionAction;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;
import com.zenmetor.passivesdk.utils.NTRUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does the work behind NTRPassive: init, settings, syncing and uploads, and starting the data
 * managers that the settings enable.
 */
@Singleton
public class NTRPassiveManager {
    private static final int PERMISSIONS_REQUEST_CODE = 7301;
    private static final long FILE_UPLOAD_TIMEOUT_MS = 60000;
    private static NTRPassiveManager mInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final NTRNetworkManager mNetworkManager;
    private final NTRUploadManager mUploadManager;
    private final NTRPersistenceManager mPersistenceManager;
    private final NTRImageManager mImageManager;
    private final NTRLocationManager mLocationManager;
    private final NTRWifiManager mWifiManager;
    private final NTRPumpManager mPumpManager;
    private final NTRBluetoothManager mBluetoothManager;
    private final NTRTimezoneManager mTimezoneManager;
    private final NTRConfig mConfig;
    private final NTRLog mLog;
    private final NTRSystem mSystem;
    private boolean mSampling = false;

    public static synchronized NTRPassiveManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = DaggerNTRPassiveGraph.builder()
                    .nTRContextModule(new NTRContextModule(context.getApplicationContext()))
                    .build()
                    .passiveManager();
        }
        return mInstance;
    }

    @Inject
    public NTRPassiveManager(Context context, NTRNetworkManager networkManager, NTRUploadManager uploadManager,
                             NTRPersistenceManager persistenceManager, NTRImageManager imageManager,
                             NTRLocationManager locationManager, NTRWifiManager wifiManager, NTRPumpManager pumpManager,
                             NTRBluetoothManager bluetoothManager, NTRTimezoneManager timezoneManager, NTRConfig config,
                             NTRLog log, NTRSystem system) {
        mContext = context;
        mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        mNetworkManager = networkManager;
        mUploadManager = uploadManager;
        mPersistenceManager = persistenceManager;
        mImageManager = imageManager;
        mLocationManager = locationManager;
        mWifiManager = wifiManager;
        mPumpManager = pumpManager;
        mBluetoothManager = bluetoothManager;
        mTimezoneManager = timezoneManager;
        mConfig = config;
        mLog = log;
        mSystem = system;
        mInstance = this;
    }

    /**
     * Refreshes the app config, then keeps the given user (or the stored one) or registers a new
     * one, and starts collecting. A null apiKey keeps the stored key.
     */
    void init(boolean isTesting, final String sybenixId, final String password, String apiKey,
              final NTRPassive.OnInitCompleteListener listener) {
        NTRConfig.setIsTesting(mPrefs, isTesting);
        if (apiKey != null) NTRConfig.setApiKey(mPrefs, apiKey);

        mConfig.refreshAppConfig(mPrefs, new NTRCompletionAction() {
            @Override
            public void success() {
                String storedId = NTRConfig.getSybenixId(mPrefs);
                if (sybenixId == null && storedId == null) {
                    mNetworkManager.registerUser(new NTRNetworkManager.OnUserRegisterCompleteListener() {
                        @Override
                        public void onRegisterComplete(String newId, String newPassword) {
                            if (newId == null || newPassword == null) {
                                if (listener != null) listener.onError(NTRError.INIT_ERROR_USER_CREATION_FAILED);
                                return;
                            }
                            onUserReady(newId, newPassword, listener);
                        }
                    });
                } else {
                    String id = sybenixId != null ? sybenixId : storedId;
                    String pass = password != null || !id.equals(storedId) ? password : NTRConfig.getSybenixPass(mPrefs);
                    onUserReady(id, pass, listener);
                }
            }

            @Override
            public void failure(int statusCode) {
                if (listener != null) listener.onError(initError(statusCode));
            }
        });
    }

    private static NTRError initError(int statusCode) {
        if (statusCode == -104) return NTRError.INIT_ERROR_NO_CONNECTION;
        if (statusCode == -103 || statusCode == 401 || statusCode == 403) return NTRError.INIT_ERROR_BAD_API_KEY;
        return NTRError.INIT_ERROR_UNKNOWN;
    }

    private void onUserReady(String sybenixId, String password, NTRPassive.OnInitCompleteListener listener) {
        NTRConfig.setSybenixId(mPrefs, sybenixId);
        NTRConfig.setSybenixPass(mPrefs, password);
        mUploadManager.reset();
        mNetworkManager.sendMonitoringEvent(mContext, sybenixId, null, "init", System.currentTimeMillis());
        if (listener != null) listener.onSuccess(sybenixId, password);
        startDataManagers();
    }

    private void startDataManagers() {
        if (NTRConfig.getPassiveLocationEnabled(mPrefs)) mLocationManager.start();
        if (NTRConfig.getPassiveSampleEnabled(mPrefs)) startSampling();
        syncNewData(false, null);
    }

    void collectPumpEvents(BleSdkInterface bsi) {
        mPumpManager.init(bsi);
    }

    /**
     * Forgets the user and the settings, stops collecting and drops the stored samples.
     */
    void reset() {
        mPumpManager.reset();
        mLocationManager.stop();
        stopSampling();
        mPersistenceManager.deleteAllSampleRecords();
        mUploadManager.reset();
        mPrefs.edit().clear().apply();
    }

    /**
     * Collects the current samples and uploads what is stored.
     */
    public void syncNewData(boolean immediate, String sessionId) {
        if (sessionId != null) NTRConfig.setSessionId(mPrefs, sessionId);
        mTimezoneManager.sync();
        mWifiManager.sync();
        mBluetoothManager.sync();
        if (NTRConfig.getPassiveLocationEnabled(mPrefs)) mLocationManager.sync();
        if (NTRConfig.getPassiveImageEnabled(mPrefs)) mImageManager.sync();
        mUploadManager.uploadPersistedData(immediate);
    }

    /**
     * Uploads a file from the app's cache folder; the listener gets the NTRError of a failure.
     */
    void uploadSpecificFile(String filePath, final String sdkCodeRef, long timestamp,
                            final NTRPassive.OnUploadCompleteListener listener) {
        if (filePath == null || filePath.isEmpty()) {
            reportUpload(listener, NTRError.UPLOAD_ERROR_NO_FILE_PROVIDED);
            return;
        }
        File file = new File(mContext.getCacheDir(), filePath);
        if (!file.isFile()) {
            reportUpload(listener, NTRError.UPLOAD_ERROR_FILE_NOT_FOUND);
            return;
        }
        if (!mSystem.isConnected(mContext)) {
            reportUpload(listener, NTRError.UPLOAD_ERROR_NO_CONNECTION);
            return;
        }
        if (NTRConfig.getUploadOnlyOnWifi(mPrefs) && !mSystem.isWifiConnected(mContext)) {
            reportUpload(listener, NTRError.UPLOAD_ERROR_WIFI_REQUIRED_BUT_UNAVAILABLE);
            return;
        }
        final long time = timestamp >= 0 ? timestamp : System.currentTimeMillis();
        final String sybenixId = NTRConfig.getSybenixId(mPrefs);
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("sybenixId", sybenixId).put("sdkCodeRef", sdkCodeRef).put("timestamp", time)
                    .put("fileName", file.getName());
        } catch (JSONException e) {
            mLog.e("failed to build file metadata", e);
        }
        String prepared = NTRUploader.getInstance(mContext).prepareFileForUpload(file, metadata);
        if (prepared == null || prepared.isEmpty()) {
            reportUpload(listener, NTRError.UPLOAD_ERROR_UNKNOWN);
            return;
        }
        NTRUploader.getInstance(mContext).uploadFile(mUploadManager.getCredentialsProvider(), NTRDataType.IMAGE_SAMPLE,
                new File(prepared), FILE_UPLOAD_TIMEOUT_MS, new NTRCompletionAction() {
                    @Override
                    public void success() {
                        mNetworkManager.sendMonitoringEvent(mContext, sybenixId, NTRDataType.IMAGE_SAMPLE, sdkCodeRef, time);
                        mContext.sendBroadcast(new Intent(NTRPassive.ACTION_PASSIVE_FILE_UPLOADED).setPackage(mContext.getPackageName()));
                        if (listener != null) listener.onSuccess();
                    }

                    @Override
                    public void failure(int statusCode) {
                        NTRError error = statusCode == -105 ? NTRError.UPLOAD_ERROR_TIMEOUT : NTRError.findByValue(statusCode);
                        reportUpload(listener, error != null ? error : NTRError.UPLOAD_ERROR_UNKNOWN);
                    }
                });
    }

    private void reportUpload(NTRPassive.OnUploadCompleteListener listener, NTRError error) {
        mLog.w("file upload failed: " + error);
        if (listener != null) listener.onError(error);
    }

    void sampleDataContinuously() {
        setPassiveSampleEnabled(true);
    }

    private void startSampling() {
        if (mSampling) return;
        mSampling = true;
        NTRConfig.setSampleServiceSessionId(mPrefs, "SS-" + UUID.randomUUID().toString());
        Intent service = new Intent(mContext, NTRSamplesService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(service);
        } else {
            mContext.startService(service);
        }
        NTRActivityRecognition.getInstance(mContext).init();
    }

    private void stopSampling() {
        if (!mSampling) return;
        mSampling = false;
        mContext.stopService(new Intent(mContext, NTRSamplesService.class));
        NTRActivityRecognition.getInstance(mContext).destroy();
    }

    void requestAllPermissions(Activity activity) {
        requestPermissions(activity, true, true, false);
    }

    /**
     * Asks for the permissions not granted yet. With goToSettings, a permission refused with
     * "don't ask again" opens the app's settings page instead.
     */
    void requestPermissions(Activity activity, boolean requestLocationPermission, boolean requestPhotoPermission,
                            boolean goToSettings) {
        if (activity == null) {
            mLog.w("requestPermissions was called without an activity");
            return;
        }
        List<String> permissions = new ArrayList<>();
        boolean blocked = false;
        if (requestLocationPermission) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            blocked = getPermissionsStatusForLocation(activity) == NTRPermissionStatus.DONT_ASK_AGAIN;
        }
        if (requestPhotoPermission) {
            permissions.add(NTRImageManager.photoPermission());
            blocked |= getPermissionsStatusForPhoto(activity) == NTRPermissionStatus.DONT_ASK_AGAIN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) permissions.add(Manifest.permission.ACTIVITY_RECOGNITION);

        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!mSystem.hasPermission(mContext, permission)) missing.add(permission);
        }
        if (missing.isEmpty()) return;
        if (blocked && goToSettings) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mContext.getPackageName(), null)));
            return;
        }
        for (String permission : missing) NTRConfig.addUserRequestedPermissions(mPrefs, permission);
        activity.requestPermissions(missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
    }

    NTRPermissionStatus getPermissionsStatusForLocation(Activity activity) {
        return mLocationManager.getPermissionStatus(activity);
    }

    NTRPermissionStatus getPermissionsStatusForPhoto(Activity activity) {
        return mImageManager.getPermissionStatus(activity);
    }

    /**
     * Registers the token with SNS off the main thread, as the SNS calls block.
     */
    void handleFirebaseNewToken(final String deviceToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mNetworkManager.registerDevicePushNotifications(deviceToken);
                } catch (RuntimeException e) {
                    mLog.e("failed to register for push notifications", e);
                }
            }
        }).start();
    }

    /**
     * A silent push asks the SDK to collect and upload what it has.
     */
    void handleFirebaseMessageReceived(RemoteMessage remoteMessage) {
        mLog.i("push message received from " + remoteMessage.getFrom());
        syncNewData(true, "PUSH-" + UUID.randomUUID().toString());
    }

    boolean getUploadOnlyOnWifi() {
        return NTRConfig.getUploadOnlyOnWifi(mPrefs);
    }

    void setUploadOnlyOnWifi(boolean value) {
        NTRConfig.setUploadOnlyOnWifi(mPrefs, value);
    }

    boolean getUploadImageOnlyOnWifi() {
        return NTRConfig.getUploadImageOnlyOnWifi(mPrefs);
    }

    void setUploadImageOnlyOnWifi(boolean value) {
        NTRConfig.setUploadImageOnlyOnWifi(mPrefs, value);
    }

    NTRImageSize getUploadImageSize() {
        return NTRConfig.getUploadImageSize(mPrefs);
    }

    void setUploadImageSize(NTRImageSize value) {
        NTRConfig.setUploadImageSize(mPrefs, value);
    }

    float getUploadImageQuality() {
        return NTRConfig.getUploadImageQuality(mPrefs);
    }

    void setUploadImageQuality(float value) {
        NTRConfig.setUploadImageQuality(mPrefs, value);
    }

    boolean getPassiveImageEnabled() {
        return NTRConfig.getPassiveImageEnabled(mPrefs);
    }

    void setPassiveImageEnabled(boolean value) {
        NTRConfig.setPassiveImageEnabled(mPrefs, value);
    }

    boolean getPassiveSampleEnabled() {
        return NTRConfig.getPassiveSampleEnabled(mPrefs);
    }

    void setPassiveSampleEnabled(boolean value) {
        NTRConfig.setPassiveSampleEnabled(mPrefs, value);
        if (value) startSampling();
        else stopSampling();
    }

    boolean getPassiveLocationEnabled() {
        return NTRConfig.getPassiveLocationEnabled(mPrefs);
    }

    void setPassiveLocationEnabled(boolean value) {
        NTRConfig.setPassiveLocationEnabled(mPrefs, value);
        if (value) mLocationManager.start();
        else mLocationManager.stop();
    }
}
