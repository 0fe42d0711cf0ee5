package com.sybenix.aim;

import android.app.Activity;
import android.content.Context;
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
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "PassiveSDKManager";
    }

    @ReactMethod
    void initSDKWithCredentials(String token, String userId, String password, final Boolean testing, final Promise promise) {
        try {
            Log.w("", "Starting the NTRPassiveSDK " + userId);
            Activity activity = getCurrentActivity();
            // Unboxing a null testing flag throws here, and the catch below turns that into a
            // rejected promise.
            if(testing){
                NTRPassive.setTesting(true);
            }
            // Throws when no activity is attached, which also reaches the catch and rejects the
            // promise.
            Context context = activity.getApplicationContext();
            // An init failure resolves false and does not reject, so JS sees init errors as a
            // boolean; only synchronous exceptions reject.
            NTRPassive.init(context, token, userId, password,
                    new NTRPassive.OnInitCompleteListener() {
                        @Override
                        public void onSuccess(String sybenixId, String password) {
                            promise.resolve(true);
                        }
                        @Override
                        public void onError(NTRError error) {
                            promise.resolve(false);
                        }
                    });
        }catch (Exception e){
            promise.reject("error", e);
        }
    }

    @ReactMethod
    void setPassiveSleep(final Boolean enabled){
        NTRPassive.setPassiveSampleEnabled(enabled);
    }

    @ReactMethod
    void setPassiveLocation(final Boolean enabled){
        NTRPassive.setPassiveLocationEnabled(enabled);
    }

    @ReactMethod
    void setPassiveImages(final Boolean enabled){
        NTRPassive.setPassiveImageEnabled(enabled);
    }


    /**
     * Does nothing and resolves nothing, so JS callers get no result back.
     */
    @ReactMethod
    void requestPushPermissions(){
        return;
    }

    /**
     * Ignores its argument and has no effect.
     */
    @ReactMethod
    void setPushNotifications(final Boolean enabled){
        return;
    }

    @ReactMethod
    void uploadOnlyOnWifi(final Boolean enabled){
        NTRPassive.setUploadOnlyOnWifi(enabled);
    }

    @ReactMethod
    void syncNewData(final Boolean enabled){
        NTRPassive.syncNewData(enabled);
    }

    @ReactMethod
    void clearData(){
        NTRPassive.reset();
    }


    @ReactMethod
    void requestPassivePermissions(boolean permLocation,boolean permActivity, boolean permPhysiology){
        // The activity may be null when called while the app is in the background.
        Activity activity = getCurrentActivity();
        NTRPassive.requestPermissions(activity, permLocation, permActivity, permPhysiology);
    }

    @ReactMethod
    void getLocationPermission(final Promise promise) {
        Activity activity = getCurrentActivity();
        // Any status other than AUTHORIZED and DONT_ASK_AGAIN gives false for both flags.
        NTRPermissionStatus status = NTRPassive.getPermissionsStatusForLocation(activity);
        WritableMap statusMap = Arguments.createMap();
        statusMap.putBoolean("isEnabled", status == NTRPermissionStatus.AUTHORIZED);
        statusMap.putBoolean("dontAskAgain", status == NTRPermissionStatus.DONT_ASK_AGAIN );
        promise.resolve(statusMap);
    }



}
