/*
 * Bridges a BleSdk pump connection to JavaScript as the native module "PumpSDKManager". Connection
 * changes travel as "newConnectionState" device events carrying a PumpStatus string. They are sent
 * either by the observer that initObservers registers or by the pairing listener. startAdvertising
 * does one of three things: fakes a connected simulator event, asks the user to turn Bluetooth on
 * and resumes pairing from the activity result, or pairs at once. A successful pairing also hands
 * the SDK to NTRPassive. readSgValues queries SG_MEASUREMENT history and flattens it into an array
 * of value maps.
 */
package com.sybenix.pcl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pririrex.minimed.sdk.BleSdk;
import com.pririrex.minimed.sdk.pclinterface.BleSdkInterface;
import com.pririrex.minimed.sdk.pclinterface.listener.PumpPairingListener;
import com.pririrex.minimed.sdk.pclinterface.listener.QueryResultListener;
import com.pririrex.minimed.sdk.pclinterface.model.PairedPumpInfo;
import com.pririrex.minimed.sdk.pclinterface.model.QueryRequest;
import com.pririrex.minimed.sdk.pclinterface.model.TherapyEventType;
import com.pririrex.minimed.sdk.pclinterface.observer.PumpConnectionObserver;
import com.zenmetor.passivesdk.NTRPassive;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNPumpSdkModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    /**
     * Obtained once in the constructor; every pump call, observer and query goes through it.
     */
    private final BleSdkInterface mBleSdk;
    /**
     * Request code that ties the Bluetooth-enable result in onActivityResult back to
     * startAdvertising.
     */
    private final int REQUEST_ENABLE_BT = 5;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
    
        @Override
        public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent intent) {
            // The listener sees the app's activity results, filtered by this request code. Any
            // other outcome, such as the user declining, starts no pairing and sends no event.
            if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK){
                startPairing();
            } 
        }
    };

    public RNPumpSdkModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        this.reactContext = reactContext;
        this.mBleSdk = BleSdk.getInstance(reactContext);
        // Registered for the module's lifetime so the result of the Bluetooth-enable request
        // reaches mActivityEventListener.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Values are the enum strings, for example STATUS_PAIRING is "pairing", so JavaScript can
        // compare event states against them.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("STATUS_CONNECTED", PumpStatus.connected.getValue());
        constants.put("STATUS_DISCONNECTED", PumpStatus.disconnected.getValue());
        constants.put("STATUS_PAIRING", PumpStatus.pairing.getValue());
        constants.put("STATUS_UNKNOWN", PumpStatus.unknown.getValue());
        constants.put("ERROR_BLUTETOOTH_OFF", PumpError.bluetoothOff.getValue());
        return constants;
    }

    @Override
    public String getName() {
        return "PumpSDKManager";
    }

    @ReactMethod void initObservers() {
        // Only connected and disconnected states come from here; observer errors and stop
        // notifications are ignored.
        mBleSdk.observePumpConnection(new PumpConnectionObserver() {
            @Override public void onConnectionStateChanged(boolean connected) {
                // The value is null, so the "error" key is never added and the event carries only
                // state.
                emitConnectionState(connected ? PumpStatus.connected : PumpStatus.disconnected, "error", null);
            }
            @Override public void onError(Throwable ex) { }
            @Override public void onStop() { }
        });
    }

    /**
     * Adds key=value only when value is non-null. For example, (connected, "pumpIdentifier", "X1")
     * emits {state: "connected", pumpIdentifier: "X1"}.
     */
    private void emitConnectionState(PumpStatus state, String key, String value) {
        WritableMap params = Arguments.createMap();
        params.putString("state", state.getValue());
        if (value != null) params.putString(key, value);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("newConnectionState", params);
    }

    @ReactMethod void startAdvertising(Boolean isSimulation, Promise promise) {
        // Simulation skips Bluetooth entirely and emits the same shape a real pairing success
        // would, with the identifier set to "SIMULATOR".
        if(isSimulation) {
            WritableMap params = Arguments.createMap();
            params.putString("state", PumpStatus.connected.getValue());
            params.putString("pumpIdentifier", "SIMULATOR");
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("newConnectionState", params);
        } else {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A device with no adapter (null) falls to the else branch and tries pairing directly.
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                // Without an activity there is no one to ask, so the call fails as Bluetooth off.
                if (getCurrentActivity() == null) {
                    promise.reject(PumpError.bluetoothOff.getValue(), "No activity to ask to turn Bluetooth on");
                    return;
                }
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Pairing resumes later in onActivityResult, and only if the user accepts.
                getCurrentActivity().startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                startPairing();
            }
        }
        // Every path that is not rejected resolves here at once. The promise only reports that the
        // request was started; outcomes arrive as events.
        promise.resolve(null);
    }

    /**
     * Not exposed to JavaScript; reached from startAdvertising and from the Bluetooth-enable
     * activity result.
     */
    void startPairing() {
        mBleSdk.startPairing(new PumpPairingListener() {
            @Override public void onPairingStarted() { emitConnectionState(PumpStatus.pairing, "error", null); }
            // A pairing failure is reported as disconnected, with the SDK's message under "error".
            @Override public void onError(String errorMessage) { emitConnectionState(PumpStatus.disconnected, "error", errorMessage); }
            @Override public void onSuccess(PairedPumpInfo pumpInfo) {
                emitConnectionState(PumpStatus.connected, "pumpIdentifier", pumpInfo.getSerialNumber());
                // Only after a successful pairing does NTRPassive receive the SDK for pump event
                // collection.
                NTRPassive.collectPumpEvents(mBleSdk);
            }
        });
    }
    
    @ReactMethod void stopAdvertising() {
        mBleSdk.stopPairing();
    }

    @ReactMethod void readSgValues(Promise promise) {
        queryByType(TherapyEventType.SG_MEASUREMENT, new QueryResultListener() {
            @Override
            public void onResult(JSONObject data) {
                // Malformed result data resolves an empty array rather than rejecting; only a
                // query error rejects.
                promise.resolve(getSgMeasurementsNativeArray(data));
            }

            @Override
            public void onError(Throwable throwable) {
                promise.reject("error", throwable);
            }
        });
    }

    private void queryByType(TherapyEventType therapyEventType, QueryResultListener queryResultListener) {
        QueryRequest queryRequest = new QueryRequest();
        queryRequest.setTherapyEventType(therapyEventType);
        // Only the event type is set on the request; other QueryRequest fields keep their
        // defaults.
        mBleSdk.queryHistoryEvents(queryRequest, queryResultListener);
    }

    /**
     * Expects {sgEvents: {sgMeasurementObjects: [{sgValue: ...}, ...]}}; each entry becomes
     * {value: sgValue as a string}.
     */
    private WritableNativeArray getSgMeasurementsNativeArray(JSONObject sgMeasurement) {
        WritableNativeArray data = new WritableNativeArray();
        try {
            JSONObject sgEvents = sgMeasurement.getJSONObject("sgEvents");
            JSONArray sgMeasurementObjects = sgEvents.getJSONArray("sgMeasurementObjects");

            for(int i = 0; i < sgMeasurementObjects.length(); i++) {
                JSONObject sgObject = sgMeasurementObjects.getJSONObject(i);

                WritableMap map = Arguments.createMap();
                // getString converts a numeric sgValue to text, so 120 is sent as "120".
                map.putString("value", sgObject.getString("sgValue"));
                data.pushMap(map);
            }
        } catch (JSONException error) {
            // Any missing key or wrong type discards entries already pushed and returns an empty
            // array, so the result is all or nothing.
            data = new WritableNativeArray();
        }
        return data;
    }

    @ReactMethod void getDeviceName(Promise promise) {
        PairedPumpInfo pumpInfo = mBleSdk.getPairedPumpInfo();
        // Resolves null when no pump is paired; otherwise resolves the model number.
        promise.resolve(pumpInfo != null ? pumpInfo.getModelNumber() : null);
    }
}
