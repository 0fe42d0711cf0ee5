/*
 * Native utilities for React Native under the name NativeUtils: a constant holding a random key
 * made once per install, and a method that returns the device's local date and time as a string.
 */
package com.sybenix.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.Base64;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RNUtilsModule extends ReactContextBaseJavaModule {

    public RNUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Constant exposed to JS as PERSIST_SECRET_KEY: a random key made once per install and
        // kept in the app's private preferences.
        constants.put("PERSIST_SECRET_KEY", getPersistSecretKey());
        return constants;
    }

    /**
     * Reads the key from the private "NativeUtils" preferences. On first use it makes 32 bytes
     * with SecureRandom, Base64-encodes them without line breaks (44 characters) and stores them.
     * apply() writes to disk in the background, but later reads in the same process see the value
     * at once.
     */
    private String getPersistSecretKey() {
        SharedPreferences prefs = getReactApplicationContext().getSharedPreferences("NativeUtils", Context.MODE_PRIVATE);
        String key = prefs.getString("persistSecretKey", null);
        if (key == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("persistSecretKey", key).apply();
        }
        return key;
    }

    @ReactMethod
    void getDeviceDateTime(final Promise promise) {
        // Formats the current local time with Android's DateFormat. This method has no reject
        // path; the promise resolves with the formatted string.
        CharSequence datetime = DateFormat.format(
                "yyyy-MM-ddTHH:mm",
            Calendar.getInstance().getTime());
        promise.resolve(datetime.toString());
    }

    @Override
    public String getName() {
        return "NativeUtils";
    }
}
