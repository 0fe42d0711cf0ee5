/*
 * Exposes NTRPassive to JavaScript as the native module "PassiveSDKManager". Most methods forward
 * one flag straight to a static NTRPassive setter. initSDKWithCredentials turns the asynchronous
 * init callback into a promise. getLocationPermission reduces the location permission status to
 * two booleans. Initialization uses the current activity's application context, and the permission
 * calls pass the current activity itself.
 */
package com.sybenix.pcl;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.zenmetor.passivesdk.NTRPassive;
import com.zenmetor.passivesdk.enums.NTRError;
import com.zenmetor.passivesdk.enums.NTRPermissionStatus;

public class RNPassiveSdkModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public RNPassiveSdkModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "PassiveSDKManager";
    }

    @ReactMethod
    void initSDKWithCredentials(String appId, String secretKey, String silentPushProjectKey, Boolean testing, final Promise promise) {
        try {
            Log.w("","Starting the NTRPassiveSDK");
            // If no activity is attached, activity is null and the init call below throws, which
            // the catch turns into a rejection.
            Activity activity = getCurrentActivity();

            // testing is a boxed Boolean, so a null value throws on unboxing and also ends in the
            // rejection below.
            if(testing) {
                NTRPassive.setTesting(true);

            }
            // The promise settles from the listener: true on success and false on an init error.
            // An SDK error therefore resolves rather than rejects; only exceptions thrown
            // synchronously reach the catch.
            NTRPassive.init(activity.getApplicationContext(), appId, secretKey, silentPushProjectKey, new NTRPassive.OnInitCompleteListener() {
                @Override
                public void onSuccess(String sybenixId, String password) {
                    promise.resolve(true);
                }

                @Override
                public void onError(NTRError errorCode) {
                    promise.resolve(false);

                }
            });
        } catch (Exception error) {
            promise.reject("error", error);
        }
    }

    @ReactMethod
    void setPassiveSleep(Boolean isEnabled) {
        // Despite the method name, this toggles NTRPassive's passive sample collection.
        NTRPassive.setPassiveSampleEnabled(isEnabled);
    }

    @ReactMethod
    void setPassiveImages(Boolean isEnabled) {
        NTRPassive.setPassiveImageEnabled(isEnabled);
    }

    @ReactMethod
    void setPushNotifications(Boolean isEnabled) {
    }

    @ReactMethod
    void uploadOnlyOnWifi(Boolean isEnabled) {
        NTRPassive.setUploadOnlyOnWifi(isEnabled);
    }

    @ReactMethod
    void syncNewData(Boolean isEnabled) {
        NTRPassive.syncNewData(isEnabled);
    }

    @ReactMethod
    void clearData() {
        NTRPassive.reset();
    }


    @ReactMethod
    void  requestPassivePermissions(boolean isPassiveGPSEnabled, boolean isPassiveBluetoothEnabled, boolean isPassiveMotionEnabled) {
        // Permission requests need the current activity; the three flags are passed through
        // unchanged.
        NTRPassive.requestPermissions(getCurrentActivity(), isPassiveGPSEnabled, isPassiveBluetoothEnabled, isPassiveMotionEnabled);
    }

    @ReactMethod
    void requestPushPermissions() {
    }

    @ReactMethod
    void setPassiveLocation(Boolean isEnabled) {
        NTRPassive.setPassiveLocationEnabled(isEnabled);
    }

    @ReactMethod
    void getSdkVersion(Promise promise) {
        promise.resolve(NTRPassive.getVersion());
    }

    @ReactMethod
    void getLocationPermission(Promise promise) {
        NTRPermissionStatus status = NTRPassive.getPermissionsStatusForLocation(getCurrentActivity());


        WritableMap data = Arguments.createMap();
        // The two checks are independent: any status other than AUTHORIZED or DONT_ASK_AGAIN
        // yields {isEnabled: false, dontAskAgain: false}.
        data.putBoolean("isEnabled", status == NTRPermissionStatus.AUTHORIZED);
        data.putBoolean("dontAskAgain", status == NTRPermissionStatus.DONT_ASK_AGAIN);
        promise.resolve(data);

    }

}
