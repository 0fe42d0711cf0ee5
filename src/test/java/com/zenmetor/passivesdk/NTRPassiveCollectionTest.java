package com.zenmetor.passivesdk;

import static com.zenmetor.passivesdk.TestSupport.API_KEY;
import static com.zenmetor.passivesdk.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Bundle;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.zenmetor.passivesdk.dataManagers.NTRActivityRecognition;
import com.zenmetor.passivesdk.dataManagers.NTRSensorsManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.enums.NTRError;
import com.zenmetor.passivesdk.enums.NTRPermissionStatus;

import backend.BackendServer;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class NTRPassiveCollectionTest {
    private BackendServer backend;
    private Application context;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        context = RuntimeEnvironment.getApplication();
        final AtomicReference<String> result = new AtomicReference<>();
        NTRPassive.init(context, null, null, API_KEY, new NTRPassive.OnInitCompleteListener() {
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
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private NTRPersistenceManager persistence() {
        return NTRPersistenceManager.getInstance(context);
    }

    @Test
    public void bootRestartsTheSamplesServiceWhichRecordsFlagsAndSensors() {
        NTRPassive.sampleDataContinuously();
        shadowOf(context).clearStartedServices();
        new NTREventReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(NTRSamplesService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(NTRSamplesService.class, started).create().startCommand(0, 1);
        String sessionId = NTRConfig.getSampleServiceSessionId(context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE));
        for (NTRDataType flag : new NTRDataType[]{NTRDataType.FLAG_POWER_CONNECTED_SAMPLE, NTRDataType.FLAG_SCREEN_ON_SAMPLE,
                NTRDataType.FLAG_WIFI_CONNECTED_SAMPLE}) {
            await(flag.getValue(), () -> TestSupport.uploadedFiles("samples").stream().anyMatch(f -> header(f).optString("dataType").equals(flag.getValue())));
        }
        assertTrue(sessionId.startsWith("SS-"));

        NTRSensorsManager sensors = NTRSensorsManager.getInstance(context);
        sensors.init();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{1f, 0f, 9.8f}).build());
        sensors.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{1.1f, 0f, 9.8f}).build());
        sensors.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{1.3f, 0f, 9.8f}).build());
        await("accelerometer", () -> TestSupport.uploadedFiles("samples").stream()
                .filter(f -> header(f).optString("dataType").equals("accelerometerSensorValue"))
                .mapToInt(f -> header(f).optJSONArray("samples").length()).sum() == 2);
    }

    private static JSONObject header(java.io.File file) {
        try {
            return TestSupport.decryptUpload(file);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Test
    public void anActivityRecognitionBroadcastBecomesAnUploadedSample() {
        NTRPassive.sampleDataContinuously();
        ActivityRecognitionResult result = new ActivityRecognitionResult(Arrays.asList(
                new DetectedActivity(DetectedActivity.WALKING, 80), new DetectedActivity(DetectedActivity.STILL, 20)),
                123456789L, 0L);
        Intent intent = new Intent("PASSIVE_SDK_TRANSITIONS_RECEIVER_ACTION")
                .putExtra(ActivityRecognitionResult.EXTRA_ACTIVITY_RESULT, result);
        new NTRActivityRecognition.TransitionsReceiver().onReceive(context, intent);

        await("activity upload", () -> TestSupport.uploadedFiles("samples").stream()
                .anyMatch(f -> header(f).optString("dataType").equals("activityRecognition")));
        JSONObject sample = TestSupport.uploadedFiles("samples").stream().map(NTRPassiveCollectionTest::header)
                .filter(h -> h.optString("dataType").equals("activityRecognition")).findFirst().get()
                .optJSONArray("samples").optJSONObject(0);
        assertEquals(123456L, sample.optLong("timestamp"));
        assertEquals(80, sample.optJSONObject("value").optJSONObject("motionTypes").optInt("walking"));
        assertEquals(20, sample.optJSONObject("value").optJSONObject("motionTypes").optInt("stationary"));

        NTRPassive.setPassiveSampleEnabled(false);
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(com.google.android.gms.location.ActivityRecognitionClient.SUBSCRIPTIONS.isEmpty());
    }

    @Test
    public void permissionsAreRequestedAndReportedAsDontAskAgainAfterARefusal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(NTRPermissionStatus.DENIED, NTRPassive.getPermissionsStatusForLocation(activity));

        NTRPassive.requestPermissions(activity, true, false, false);
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(NTRPermissionStatus.DONT_ASK_AGAIN, NTRPassive.getPermissionsStatusForLocation(activity));
        assertEquals(NTRPermissionStatus.DENIED, NTRPassive.getPermissionsStatusForPhoto(activity));

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(NTRPermissionStatus.AUTHORIZED, NTRPassive.getPermissionsStatusForLocation(activity));
    }

    @Test
    public void firebaseTokensRegisterWithSnsAndAPushSyncsData() {
        NTRFirebaseMessagingService service = Robolectric.buildService(NTRFirebaseMessagingService.class).create().get();
        service.onNewToken("device-token-1");
        SharedPreferences prefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        await("endpoint", () -> NTRConfig.getSNSSubscriptionArn(prefs) != null);
        assertEquals("device-token-1", AmazonSNSClient.ENDPOINTS.get(NTRConfig.getSNSEndpointArn(prefs)));
        assertArrayEquals(new String[]{"arn:aws:sns:us-east-1:000000000000:silent-push", NTRConfig.getSNSEndpointArn(prefs)},
                AmazonSNSClient.SUBSCRIPTIONS.get(NTRConfig.getSNSSubscriptionArn(prefs)));

        int before = TestSupport.uploadedFiles("samples").size();
        Bundle push = new Bundle();
        push.putString("from", "silent");
        service.onMessageReceived(new RemoteMessage(push));
        assertTrue(NTRConfig.getSessionId(prefs, "timezone").startsWith("PUSH-"));
        await("push sync", () -> TestSupport.uploadedFiles("samples").size() > before);

        service.onNewToken(null);
        await("endpoint removed", () -> !NTRNetworkManager.getInstance(context).isDevicePushNotificationsRegistered());
    }

    /**
     * The phone's media store, holding one image.
     */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        static java.io.File photo;
        static long taken;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, taken});
            return cursor;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(photo, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(android.net.Uri uri) { return "image/png"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void newImagesAreResizedAndUploadedWithTheirTime() throws Exception {
        MediaStoreProvider.photo = new java.io.File(context.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(MediaStoreProvider.photo)) {
            android.graphics.Bitmap.createBitmap(3000, 2000, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.taken = System.currentTimeMillis() + 60000;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(context).grantPermissions(com.zenmetor.passivesdk.dataManagers.NTRImageManager.photoPermission());
        NTRPassive.setUploadImageOnlyOnWifi(false);
        NTRPassive.setUploadImageSize(com.zenmetor.passivesdk.enums.NTRImageSize.MEDIUM);
        NTRPassive.setPassiveImageEnabled(true);
        NTRPassive.syncNewData(true);

        await("image upload", () -> !TestSupport.uploadedFiles("images").isEmpty());
        JSONObject header = header(TestSupport.uploadedFiles("images").get(0));
        assertEquals(MediaStoreProvider.taken, header.getLong("takenAt"));
        assertEquals(1024, Math.max(header.getInt("width"), header.getInt("height")));
    }
}
