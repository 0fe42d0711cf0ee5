package com.sybenix.common;

import android.text.format.DateFormat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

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
        // Constant exposed to JS as PERSIST_SECRET_KEY.
        constants.put("PERSIST_SECRET_KEY", "YOUR_PERSIST_SECRET_KEY");
        return constants;
    }

    @ReactMethod
    void getDeviceDateTime(final Promise promise) {
        // In android.text.format.DateFormat, the unquoted "T" is not a format field and is kept as
        // it is, giving for example 2024-03-05T14:07 in the device's local time.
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
