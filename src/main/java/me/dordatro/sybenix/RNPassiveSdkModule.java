/*
 * Exposes a passive data-collection SDK to React Native JavaScript as a native module, forwarding
 * each bridge call to a static NTRPassive method. Setting changes return nothing to JavaScript.
 * Initialization, the version query and the permission queries report back through a Promise. Any
 * settings made here are held by the SDK, not by this module. Calls that need an Activity take
 * whichever one React currently reports.
 */
package me.dordatro.sybenix;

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
    super(reactContext);
    this.reactContext = reactContext;
  }

  /**
   * JavaScript receives true when the SDK reports success and false from its error callback; the
   * promise is rejected only when an exception escapes the setup code itself.
   */
  @ReactMethod
void initSDKWithCredentials(
        String appName,
        String userId,
        String userSecret,
        Boolean isTesting,
        final Promise promise) {
    try {
        Log.w("", "Starting the NTRPassiveSDK " +
               userId
        );
        Activity activity = this.getCurrentActivity();
        // Testing mode is only ever switched on here, so a later call with false leaves an earlier
        // true in effect.
        if (isTesting) {
            NTRPassive.setTesting(true);
        }
        NTRPassive.init(
            activity.getApplicationContext(),
            appName,
            userId,
            userSecret,
            new NTRPassive.OnInitCompleteListener() {

        @Override
        public void onSuccess(String sybenixId, String password) {
                // The id and password passed to this callback are dropped, and only the boolean
                // reaches JavaScript.
                promise.resolve(true);
                }

        @Override
        public void onError(NTRError initError) {
                promise.resolve(false);
        }
    });
   } catch (Exception e) {
       promise.reject("error", e);
    }
}


  @ReactMethod
  void setPassiveSleep(
          Boolean shouldEnableSleep
  ){
    NTRPassive.setPassiveSampleEnabled(shouldEnableSleep);
  }

  @ReactMethod
  void setPassiveImages(
          Boolean shouldEnablePhotos
  ){

    NTRPassive.setPassiveImageEnabled(shouldEnablePhotos);
  }

  @ReactMethod
  void uploadOnlyOnWifi(
          Boolean shouldUploadOnWifi
  ){

    NTRPassive.setUploadOnlyOnWifi(shouldUploadOnWifi);
  }

  /**
   * Unlike uploadOnlyOnWifi, this forwards to the image-specific upload setting.
   */
  @ReactMethod
  void uploadImagesOnlyOnWifi(
          Boolean shouldUploadOnWifi
  ){

    NTRPassive.setUploadImageOnlyOnWifi(shouldUploadOnWifi);
  }

  @ReactMethod
  void setPushNotifications(
          Boolean shouldEnableSilentPushes
  ){
    // No-op on Android.
  }

  @ReactMethod
  void requestPushPermissions(
  ){
    // No-op on Android.
  }

  @ReactMethod
  void syncNewData(
          Boolean toSync
  ){
    NTRPassive.syncNewData(toSync);
  }

  @ReactMethod
  void clearData(){

    // Clearing data is done through the SDK's reset call.
    NTRPassive.reset();
  }

  @ReactMethod
  void requestPassivePermissions(
    boolean requestLocation,
    boolean requestPhoto,
    boolean requestPush
  ){
    // The three flags choose which permission prompts the SDK raises on the current activity.
    NTRPassive.requestPermissions(this.getCurrentActivity(), requestLocation, requestPhoto, requestPush);

  }

  @ReactMethod
  void setPassiveLocation(
          Boolean shouldEnableLocation
  ){
    NTRPassive.setPassiveLocationEnabled(shouldEnableLocation);
  }

  @ReactMethod
  void getSdkVersion(
        final Promise promise
  ){
   promise.resolve(NTRPassive.getVersion());
  }

  @ReactMethod
  void getLocationPermission(
        final Promise promise
  ){
   // A status of AUTHORIZED gives isEnabled true and DONT_ASK_AGAIN gives dontAskAgain true. Any
   // other status yields both false, so the two flags are never true together.
   NTRPermissionStatus ntrPermissionsStatus = NTRPassive.getPermissionsStatusForLocation(this.getCurrentActivity());

   WritableMap response = Arguments.createMap();
   response.putBoolean("isEnabled", ntrPermissionsStatus == NTRPermissionStatus.AUTHORIZED);
   response.putBoolean("dontAskAgain", ntrPermissionsStatus == NTRPermissionStatus.DONT_ASK_AGAIN);
   promise.resolve(response);
  }

  @ReactMethod
  void getPhotoPermission(
        final Promise promise
  ){
   // Uses the same two-flag mapping as the location query.
   NTRPermissionStatus ntrPermissionsStatus = NTRPassive.getPermissionsStatusForPhoto(this.getCurrentActivity());
   WritableMap response = Arguments.createMap();
   response.putBoolean("isEnabled", ntrPermissionsStatus == NTRPermissionStatus.AUTHORIZED);
   response.putBoolean("dontAskAgain", ntrPermissionsStatus == NTRPermissionStatus.DONT_ASK_AGAIN);
   promise.resolve(response);
  }

  @Override
  public String getName() {
      // JavaScript reaches this module under this name rather than under the class name.
      return "PassiveSDKManager";
  }
}
