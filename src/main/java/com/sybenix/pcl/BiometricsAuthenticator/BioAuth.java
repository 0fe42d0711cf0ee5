package com.sybenix.pcl.BiometricsAuthenticator;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Asks the user for biometric authentication; the promise resolves whether it succeeded.
 */
public class BioAuth extends ReactContextBaseJavaModule {

    public BioAuth(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BioAuth";
    }

    @ReactMethod
    void authenticate(String title, String cancelText, final Promise promise) {
        getReactApplicationContext().getMainExecutor().execute(() ->
                FingerprintAuthenticator.authenticate(title, cancelText, promise::resolve));
    }
}
