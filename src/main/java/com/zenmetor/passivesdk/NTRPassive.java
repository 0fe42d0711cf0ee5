package com.zenmetor.passivesdk;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pririrex.minimed.sdk.pclinterface.BleSdkInterface;
import com.zenmetor.passivesdk.enums.NTRError;
import com.zenmetor.passivesdk.enums.NTRImageSize;
import com.zenmetor.passivesdk.enums.NTRPermissionStatus;
import com.zenmetor.passivesdk.utils.NTRLog;

/**
 * Static public entry point of the SDK. Every call except init and the testing flag delegates to
 * the passive manager and is ignored, with a warning, before init.
 */
public class NTRPassive {
    public static final String ACTION_PASSIVE_FILE_UPLOADED = "com.zenmetor.passivesdk.PASSIVE_FILE_UPLOADED";

    /**
     * Null until init and set back to null by reset. All delegating methods check it first.
     */
    private static NTRPassiveManager mPassiveManager;
    /**
     * Created with a null context because no context is available during static initialization.
     */
    private static NTRLog mLog = NTRLog.getInstance(null);
    private static boolean mIsTesting = false;

    /**
     * callback for init process result
     */
    public interface OnInitCompleteListener {
        /**
         * callback for successful init process,
         * contains the user's Sybenix ID and Password
         */
        void onSuccess(String sybenixId, String password);

        /**
         * callback for failed init process
         */
        void onError(NTRError error);
    }

    /**
     * callback for upload process result
     */
    public interface OnUploadCompleteListener {
        /**
         * callback for successful file upload
         */
        void onSuccess();

        /**
         * callback for failed file upload
         */
        void onError(NTRError error);
    }

    /**
     * you must call this function from onCreate or onStartCommand of your
     * ForegroundService to start listening to passive data
     */
    public static void init(Context context) {
        // All overloads pass the application context, so the SDK never keeps a reference to the
        // caller's Activity or Service.
        init(context.getApplicationContext(), null, null, null, null);
    }

    /**
     * you must call this function from onCreate or onStartCommand of your
     * ForegroundService to start listening to passive data
     */
    public static void init(Context context, OnInitCompleteListener listener) {
        init(context.getApplicationContext(), null,null, null, listener);
    }

    public static void init(Context context, String sybenixId) {
        init(context.getApplicationContext(), sybenixId, null, null, null);
    }

    public static void init(Context context, String sybenixId, OnInitCompleteListener listener) {
        init(context.getApplicationContext(), sybenixId, null, null, listener);
    }

    /**
     * The testing flag is read here, so setTesting must be called before init to take effect.
     * Calling init again re-runs init on the same manager instance.
     */
    public static void init(Context context, String sybenixId, String password, String apiKey,
                            OnInitCompleteListener listener) {
        mPassiveManager = NTRPassiveManager.getInstance(context.getApplicationContext());
        // Null sybenixId, password and apiKey are passed through for the manager to handle.
        mPassiveManager.init(mIsTesting, sybenixId, password, apiKey, listener);
    }

    /**
     * you must call this function from onStartCommand of your ForegroundService or
     * from onCreate of an Activity with the appropriate object from the callback that
     * triggered the creation of the service/activity
     */
    public static void collectPumpEvents(BleSdkInterface bsi) {
        // Both the init check and the null check just log and return, so the caller gets no error
        // signal.
        if (mPassiveManager == null) {
            mLog.w("collectPumpEvents was called before SDK initialization");
            return;
        }

        if (bsi == null) {
            mLog.w("collectPumpEvents was called with null bleObject");
            return;
        }

        mPassiveManager.collectPumpEvents(bsi);
    }

    /**
     * clears the user information. call this function only if you wish to
     * disable the sdk functionality or if there was a change in the user's
     * identity (for example: in an app shared between multiple users
     * who can login/logout)
     */
    public static void reset() {
        // After reset every call is ignored until init is called again.
        if (mPassiveManager == null) {
            mLog.w("reset was called before SDK initialization");
            return;
        }

        mPassiveManager.reset();
        // Dropping the reference is what makes later calls see the SDK as not initialized.
        mPassiveManager = null;
    }

    /**
     * @param immediate: determine whether to upload files over connectivity or to wait for new files before uploading
     */
    public static void syncNewData(boolean immediate) {
        if (mPassiveManager == null) {
            mLog.w("syncNewData was called before SDK initialization");
            return;
        }

        mPassiveManager.syncNewData(immediate, null);
    }

    /**
     * @param filePath: the relative path of the file in the app's cache.
     * this file must not be in use!
     * @param sdkCodeRef: a code representing the program step or event
     * that created the item
     * @param listener: listener for event's success or failure
     */
    public static void uploadFile(String filePath, String sdkCodeRef, OnUploadCompleteListener listener) {
        // -1 is passed as the timestamp when the caller gives none.
        uploadFile(filePath, sdkCodeRef, -1, listener);
    }

    public static void uploadFile(String filePath, String sdkCodeRef, long timestamp, OnUploadCompleteListener listener) {
        if (mPassiveManager == null) {
            mLog.w("uploadFile was called before SDK initialization");

            // This is the only call that reports the uninitialized state to a listener. The other
            // calls only log.
            if (listener != null)
                listener.onError(NTRError.UPLOAD_ERROR_SDK_NOT_INITIALIZED);

            return;
        }

        mPassiveManager.uploadSpecificFile(filePath, sdkCodeRef, timestamp, listener);
    }

    /**
     * this api will track heart rate and gyro data
     */
    public static void sampleDataContinuously() {
        // Uses an if/else instead of an early return but behaves the same as the other guards.
        if (mPassiveManager == null) {
            mLog.w("sampleDataContinuously was called before SDK initialization");
        } else {
            mPassiveManager.sampleDataContinuously();
        }
    }

    /**
     * This method will request permission depending on the current status.
     * The request of the permission should be called from an activity
     * so the flow will be more friendly for the user.
     */
    public static void requestAllPermissions(Activity activity) {
        if (mPassiveManager == null) {
            mLog.w("requestAllPermissions was called before SDK initialization");
            return;
        }

        mPassiveManager.requestAllPermissions(activity);
    }

    public static void requestPermissions(Activity activity, boolean requestLocationPermission,
                                          boolean requestPhotoPermission,
                                          boolean goToSettings) {
        if (mPassiveManager == null) {
            mLog.w("requestPermissions was called before SDK initialization");
            return;
        }

        mPassiveManager.requestPermissions(activity, requestLocationPermission, requestPhotoPermission, goToSettings);
    }

    /**
     * Can be read and changed without init, unlike the other settings.
     */
    public static boolean getTesting() {
        return mIsTesting;
    }

    public static void setTesting(boolean isTesting) {
        mIsTesting = isTesting;
    }

    /**
     * @return whether SDK is set to sync only after connectivity is available
     */
    public static boolean getUploadOnlyOnWifi() {
        // Before init this returns false, which the caller cannot tell apart from a stored false.
        if (mPassiveManager == null) {
            mLog.w("getUploadOnlyOnWifi was called before SDK initialization");
            return false;
        }
        return mPassiveManager.getUploadOnlyOnWifi();
    }

    /**
     * @param value: set whether to sync only after connectivity is available
     */
    public static void setUploadOnlyOnWifi(boolean value) {
        if (mPassiveManager == null) {
            mLog.w("setUploadOnlyOnWifi was called before SDK initialization");
            return;
        }
        mPassiveManager.setUploadOnlyOnWifi(value);
    }

    /**
     * @return whether SDK is set to sync images only after connectivity is available
     */
    public static boolean getUploadImageOnlyOnWifi() {
        if (mPassiveManager == null) {
            mLog.w("getUploadOnlyOnWifi was called before SDK initialization");
            return false;
        }
        return mPassiveManager.getUploadImageOnlyOnWifi();
    }

    /**
     * @param value: set whether to sync images only after connectivity is available
     */
    public static void setUploadImageOnlyOnWifi(boolean value) {
        if (mPassiveManager == null) {
            mLog.w("setUploadImageOnlyOnWifi was called before SDK initialization");
            return;
        }
        mPassiveManager.setUploadImageOnlyOnWifi(value);
    }

    /**
     * @return desirable uploaded image size
     */
    public static NTRImageSize getUploadImageSize() {
        // Returns null before init, so callers must handle null.
        if (mPassiveManager == null) {
            mLog.w("getUploadImageSize was called before SDK initialization");
            return null;
        }
        return mPassiveManager.getUploadImageSize();
    }

    /**
     * @param value: set desirable uploaded image size
     */
    public static void setUploadImageSize(NTRImageSize value) {
        if (mPassiveManager == null) {
            mLog.w("setUploadImageSize was called before SDK initialization");
            return;
        }
        mPassiveManager.setUploadImageSize(value);
    }

    /**
     * @return image quality for upload (value between 0 to 1)
     */
    public static float getUploadImageQuality() {
        // Returns 0.0 before init. That value is the low end of the valid 0 to 1 range, not an
        // error marker.
        if (mPassiveManager == null) {
            mLog.w("getUploadImageQuality was called before SDK initialization");
            return 0.0f;
        }
        return mPassiveManager.getUploadImageQuality();
    }

    /**
     * @param value: set the desired image quality for upload (value between 0 to 1)
     */
    public static void setUploadImageQuality(float value) {
        if (mPassiveManager == null) {
            mLog.w("setUploadImageQuality was called before SDK initialization");
            return;
        }
        mPassiveManager.setUploadImageQuality(value);
    }

    /**
     * @return whether SDK will take a photo once the phone is unlocked
     */
    public static boolean getPassiveImageEnabled() {
        if (mPassiveManager == null) {
            mLog.w("getPassiveImageEnabled was called before SDK initialization");
            return false;
        }
        return mPassiveManager.getPassiveImageEnabled();
    }

    /**
     * @param value: set whether SDK will take a photo once the phone is unlocked
     */
    public static void setPassiveImageEnabled(boolean value) {
        if (mPassiveManager == null) {
            mLog.w("setPassiveImageEnabled was called before SDK initialization");
            return;
        }
        mPassiveManager.setPassiveImageEnabled(value);
    }

    /**
     * @return whether SDK will track heart rate and gyro data
     */
    public static boolean getPassiveSampleEnabled() {
        if (mPassiveManager == null) {
            mLog.w("getPassiveSampleEnabled was called before SDK initialization");
            return false;
        }
        return mPassiveManager.getPassiveSampleEnabled();
    }

    public static boolean getPassiveLocationEnabled() {
        if (mPassiveManager == null) {
            mLog.w("getPassiveLocationEnabled was called before SDK initialization");
            return false;
        }
        return mPassiveManager.getPassiveLocationEnabled();
    }

    /**
     * @param value: set whether SDK will track heart rate and gyro data
     */
    public static void setPassiveSampleEnabled(boolean value) {
        if (mPassiveManager == null) {
            mLog.w("setPassiveSampleEnabled was called before SDK initialization");
            return;
        }
        mPassiveManager.setPassiveSampleEnabled(value);
    }

    /**
     * @param value: set whether SDK will track location data once the phone is unlocked
     */
    public static void setPassiveLocationEnabled(boolean value) {
        if (mPassiveManager == null) {
            mLog.w("setPassiveLocationEnabled was called before SDK initialization");
            return;
        }
        mPassiveManager.setPassiveLocationEnabled(value);
    }

    /**
     * this api will return the current status for the permissions requested in the Location Permissions Activity
     */
    public static NTRPermissionStatus getPermissionsStatusForLocation(Activity activity) {
        // Reports DENIED before init, even if the permission is actually granted.
        if (mPassiveManager == null) {
            mLog.w("getPermissionsStatusForLocation was called before SDK initialization");
            return NTRPermissionStatus.DENIED;
        }

        return mPassiveManager.getPermissionsStatusForLocation(activity);
    }

    /**
     * this api will return the current status for the permissions requested in the Photo Permissions Activity
     */
    public static NTRPermissionStatus getPermissionsStatusForPhoto(Activity activity) {
        if (mPassiveManager == null) {
            mLog.w("getPermissionsStatusForPhoto was called before SDK initialization");
            return NTRPermissionStatus.DENIED;
        }

        return mPassiveManager.getPermissionsStatusForPhoto(activity);
    }

    /**
     * you can call this function from onNewToken of your
     * FirebaseMessagingService to start using push notifications
     * if called before init, it will be ignored
     */
    public static void handleFirebaseNewToken(String deviceToken) {
        // Tokens that arrive before init are dropped. They are not queued, so the app must pass
        // the current token again after init.
        if (mPassiveManager == null) {
            mLog.w("handleFirebaseNewToken was called before SDK initialization");
            return;
        }

        mPassiveManager.handleFirebaseNewToken(deviceToken);
    }

    /**
     * you can call this function from onMessageReceived of your
     * FirebaseMessagingService to handle the received push notification
     * if called before init, it will be ignored
     */
    public static void handleFirebaseMessageReceived(RemoteMessage remoteMessage) {
        if (mPassiveManager == null) {
            mLog.w("handleFirebaseMessageReceived was called before SDK initialization");
            return;
        }

        mPassiveManager.handleFirebaseMessageReceived(remoteMessage);
    }

    /**
     * This string is also sent as the version field of monitoring events.
     */
    public static String getVersion() {
        return "0.14.46";
    }
}
