package com.zenmetor.passivesdk;

import static com.zenmetor.passivesdk.TestSupport.API_KEY;
import static com.zenmetor.passivesdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.enums.NTRError;
import com.zenmetor.passivesdk.enums.NTRImageSize;

import backend.BackendServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NTRPassiveTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Runs init and waits for its result: the user id on success, else the error's name.
     */
    private String init(String sybenixId, String password, String apiKey) {
        final AtomicReference<String> result = new AtomicReference<>();
        NTRPassive.init(context, sybenixId, password, apiKey, new NTRPassive.OnInitCompleteListener() {
            @Override
            public void onSuccess(String id, String pass) {
                result.set(id);
            }

            @Override
            public void onError(NTRError error) {
                result.set(error.name());
            }
        });
        await("init", () -> result.get() != null);
        return result.get();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
    }

    @Test
    public void initRegistersAUserAndAcceptsTheStoredCredentialsAgain() {
        String id = init(null, null, API_KEY);
        assertTrue(backend.users.containsKey(id));
        assertEquals(backend.users.get(id), NTRConfig.getSybenixPass(prefs()));

        assertEquals(id, init(id, backend.users.get(id), API_KEY));
        assertEquals(1, backend.users.size());
    }

    @Test
    public void initWithAKeyTheBackendRefusesReportsABadApiKey() {
        assertEquals(NTRError.INIT_ERROR_BAD_API_KEY.name(), init(null, null, "wrong-key"));
        assertTrue(backend.users.isEmpty());
    }

    @Test
    public void settingsRoundTripAndResetForgetsEverything() {
        init(null, null, API_KEY);
        NTRPassive.setUploadOnlyOnWifi(true);
        NTRPassive.setUploadImageSize(NTRImageSize.SMALL);
        NTRPassive.setUploadImageQuality(0.5f);
        NTRPassive.setPassiveImageEnabled(true);
        assertTrue(NTRPassive.getUploadOnlyOnWifi());
        assertEquals(NTRImageSize.SMALL, NTRPassive.getUploadImageSize());
        assertEquals(0.5f, NTRPassive.getUploadImageQuality(), 0);
        assertTrue(NTRPassive.getPassiveImageEnabled());

        NTRPassive.reset();
        assertNull(NTRConfig.getSybenixId(prefs()));
        assertFalse(NTRPassive.getUploadOnlyOnWifi());
        assertTrue(NTRPassiveManager.getInstance(context).getUploadImageOnlyOnWifi());
        assertTrue(NTRPersistenceManager.getInstance(context).getSampleRecords(NTRDataType.TIMEZONE_SAMPLE).isEmpty());
    }

    @Test
    public void syncStoresTimezoneAndWifiSamplesAndUploadsThemEncrypted() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setSSID("HomeNet");

        String id = init(null, null, API_KEY);
        await("uploads", () -> TestSupport.uploadedFiles("samples").size() >= 2);

        boolean timezone = false, ssid = false;
        for (File file : TestSupport.uploadedFiles("samples")) {
            JSONObject header = TestSupport.decryptUpload(file);
            assertEquals(id, header.getString("sybenixId"));
            JSONArray samples = header.getJSONArray("samples");
            Object value = samples.getJSONObject(0).get("value");
            timezone |= header.getString("dataType").equals("timezone") && value.equals(java.util.TimeZone.getDefault().getID());
            ssid |= header.getString("dataType").equals("locationSSID") && value.equals("HomeNet");
        }
        assertTrue(timezone && ssid);
        await("rows deleted", () -> NTRPersistenceManager.getInstance(context).getSampleRecords(NTRDataType.TIMEZONE_SAMPLE).isEmpty());
        assertFalse(backend.monitoringEvents.isEmpty());
    }

    @Test
    public void uploadFileReportsAMissingFileAndUploadsAnExistingOne() throws Exception {
        init(null, null, API_KEY);
        final AtomicReference<String> result = new AtomicReference<>();
        NTRPassive.OnUploadCompleteListener listener = new NTRPassive.OnUploadCompleteListener() {
            @Override
            public void onSuccess() {
                result.set("uploaded");
            }

            @Override
            public void onError(NTRError error) {
                result.set(error.name());
            }
        };
        NTRPassive.uploadFile("missing.jpg", "step1", listener);
        assertEquals(NTRError.UPLOAD_ERROR_FILE_NOT_FOUND.name(), result.get());

        result.set(null);
        java.nio.file.Files.write(new File(context.getCacheDir(), "meal.jpg").toPath(), new byte[]{1, 2, 3});
        NTRPassive.uploadFile("meal.jpg", "step2", listener);
        await("upload", () -> result.get() != null);
        assertEquals("uploaded", result.get());
        List<File> images = TestSupport.uploadedFiles("images");
        assertEquals(1, images.size());
        assertEquals("step2", TestSupport.decryptUpload(images.get(0)).getString("sdkCodeRef"));
    }

    @Test
    public void samplesWaitForWifiWhenUploadsAreWifiOnly() {
        init(null, null, API_KEY);
        await("first upload", () -> NTRPersistenceManager.getInstance(context).getSampleRecords(NTRDataType.TIMEZONE_SAMPLE).isEmpty());
        int uploaded = TestSupport.uploadedFiles("samples").size();
        NTRPassive.setUploadOnlyOnWifi(true);
        NTRPassive.syncNewData(true);
        assertEquals(1, NTRPersistenceManager.getInstance(context).getSampleRecords(NTRDataType.TIMEZONE_SAMPLE).size());

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        NTRPassive.syncNewData(true);
        await("wifi upload", () -> TestSupport.uploadedFiles("samples").size() > uploaded);
    }
}
