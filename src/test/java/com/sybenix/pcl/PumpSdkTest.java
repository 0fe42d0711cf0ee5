package com.sybenix.pcl;

import static me.dordatro.sybenix.StartApp.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.pririrex.minimed.sdk.BleSdk;
import com.pririrex.minimed.sdk.pclinterface.model.TherapyEventType;
import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.TestSupport;
import com.zenmetor.passivesdk.enums.NTRDataType;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PumpSdkTest {
    private BackendServer backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ReactInstanceManager react;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        react = activity.getReactInstanceManager();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private List<String> connectionStates() {
        List<String> states = new ArrayList<>();
        for (ReactContext.Event event : react.getCurrentReactContext().getEmittedEvents()) {
            if (event.name.equals("newConnectionState")) states.add(event.data.toString());
        }
        return states;
    }

    private BleSdk pump() {
        return (BleSdk) BleSdk.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void simulationConnectsAtOnceWithItsConstants() {
        assertEquals("bluetoothOff", react.getConstants("PumpSDKManager").get("ERROR_BLUTETOOTH_OFF"));
        call(react, "PumpSDKManager.startAdvertising [true]");
        assertEquals("[{\"state\":\"connected\",\"pumpIdentifier\":\"SIMULATOR\"}]", connectionStates().toString());
    }

    @Test
    public void withBluetoothOnItPairsAndReadsTheSgValues() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        call(react, "PumpSDKManager.initObservers");
        call(react, "PumpSDKManager.startAdvertising [false]");
        assertEquals("[{\"state\":\"pairing\"}, {\"state\":\"connected\",\"pumpIdentifier\":\"SIM0001\"}, {\"state\":\"connected\"}]",
                connectionStates().toString());
        assertEquals("resolve SIM-780", call(react, "PumpSDKManager.getDeviceName"));

        pump().addHistoryEvent(TherapyEventType.SG_MEASUREMENT, 100, new JSONObject().put("sgValue", "123"));
        pump().addHistoryEvent(TherapyEventType.SG_MEASUREMENT, 200, new JSONObject().put("sgValue", "140"));
        assertEquals("resolve [{\"value\":\"123\"},{\"value\":\"140\"}]", call(react, "PumpSDKManager.readSgValues"));
    }

    @Test
    public void withBluetoothOffItAsksToEnableItAndPairsOnlyAfterConsent() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        call(react, "PumpSDKManager.startAdvertising [false]");
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());

        activity.onActivityResult(5, Activity.RESULT_CANCELED, null);
        assertTrue(connectionStates().isEmpty());
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        assertEquals("{\"state\":\"connected\",\"pumpIdentifier\":\"SIM0001\"}", connectionStates().get(1));

        controller.pause().stop().destroy();
        assertTrue(call(react, "PumpSDKManager.startAdvertising [false]").startsWith("reject bluetoothOff"));
    }

    @Test
    public void aHistoryEventMakesTheSdkStoreAndUploadTheNewEvents() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("resolve true", call(react, "PassiveSDKManager.initSDKWithCredentials [null, null, \"test-api-key\", false]"));
        long now = System.currentTimeMillis() / 1000;
        pump().addHistoryEvent(TherapyEventType.SG_MEASUREMENT, now - 3600, new JSONObject().put("sgValue", "99"));
        call(react, "PumpSDKManager.startAdvertising [false]");

        pump().addHistoryEvent(TherapyEventType.SG_MEASUREMENT, now + 1, new JSONObject().put("sgValue", "150"));
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        TestSupport.await("anchor", () -> NTRConfig.getPumpAnchor(prefs, NTRDataType.PUMP_SG_MEASUREMENT) == 2);
        TestSupport.await("pump upload", () -> !TestSupport.uploadedFiles("pump").isEmpty());
        JSONObject header = TestSupport.decryptUpload(TestSupport.uploadedFiles("pump").get(0));
        assertEquals("pumpSgMeasurement", header.getString("dataType"));
        assertEquals(1, header.getJSONArray("samples").length());
        assertEquals("150", header.getJSONArray("samples").getJSONObject(0).getJSONObject("value").getString("sgValue"));
    }
}
