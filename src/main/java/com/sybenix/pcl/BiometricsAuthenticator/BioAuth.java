package com.sybenix.pcl.BiometricsAuthenticator;

import android.os.Handler;
import android.os.Looper;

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
    void authenticate(final String title, final String cancelText, final Promise promise) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FingerprintAuthenticator.authenticate(title, cancelText, new FingerprintAuthenticator.Listener() {
                    @Override
                    public void onResult(boolean authenticated) {
                        promise.resolve(authenticated);
                    }
                });
            }
        });
    }
}
