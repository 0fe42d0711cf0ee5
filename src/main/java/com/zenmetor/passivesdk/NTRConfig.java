/*
 * Stores the SDK's settings in SharedPreferences that each caller passes in, as static getter and
 * setter pairs over fixed keys. Every setter writes through apply, and every getter supplies a
 * default (null, empty, a number or the current time) when its key is missing. Credentials,
 * session ids, feature flags, sync anchors and upload limits live here, and only the password is
 * encrypted on write and decrypted on read. A second group of keys is filled only by
 * refreshAppConfig. It fetches the remote config through the injected network manager with the
 * stored API key, then writes all fields in one batch before signalling completion.
 */
package com.zenmetor.passivesdk;

import android.content.SharedPreferences;

import com.android.volley.Request;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.enums.NTRImageSize;
import com.zenmetor.passivesdk.utils.NTRCompletionAction;
import com.zenmetor.passivesdk.utils.NTRConsts;
import com.zenmetor.passivesdk.utils.NTRCrypt;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRNetworkCompletionAction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class NTRConfig {

    /**
     * Used only by refreshAppConfig to queue the config request; the static accessors need no
     * instance.
     */
    private final NTRNetworkManager mNetworkManager;

    /**
     * Receives the parse and fetch errors reported from the refreshAppConfig callbacks.
     */
    private final NTRLog mLog;

    @Inject
    public NTRConfig(NTRNetworkManager networkManager, NTRLog log) {
        mNetworkManager = networkManager;
        mLog = log;
    }

    /**
     * Null until setApiKey has run. NTREventReceiver treats null here as the SDK not being
     * initialized, and refreshAppConfig sends this value with its request.
     */
    public static String getApiKey(SharedPreferences prefs) {
        return prefs.getString("configSybenixApiKey", null);
    }

    static void setApiKey(SharedPreferences prefs, String apiKey) {
        prefs.edit().putString("configSybenixApiKey", apiKey).apply();
    }

    public static String getSybenixId(SharedPreferences prefs) {
        return prefs.getString("configSybenixId", null);
    }

    static void setSybenixId(SharedPreferences prefs, String sybenixId) {
        prefs.edit().putString("configSybenixId", sybenixId).apply();
    }

    /**
     * One of the three values NTREventReceiver checks before it restarts the samples service.
     */
    static String getSybenixPass(SharedPreferences prefs) {
        String encryptedPass = prefs.getString("configSybenixPass", null);
        // A missing value stays null and skips decryption; only stored values pass through
        // NTRCrypt with the same helper key used by setSybenixPass.
        return encryptedPass != null ? NTRCrypt.decrypt(encryptedPass, NTRConsts.NTR_STORAGE_HELPER) : null;
    }

    static void setSybenixPass(SharedPreferences prefs, String sybenixPass) {
        // Stored encrypted; reads must go through getSybenixPass so the value is decrypted with
        // the same helper key.
        prefs.edit().putString("configSybenixPass", NTRCrypt.encrypt(sybenixPass, NTRConsts.NTR_STORAGE_HELPER)).apply();
    }

    public static void setSessionId(SharedPreferences prefs, String sessionId) {
        prefs.edit().putString("configSessionId", sessionId).apply();
    }

    /**
     * Always reads the general id first, defaulting to an empty string, then replaces it when the
     * type is a samples service type. For such a type the general value is ignored even if set,
     * and either path gives an empty string rather than null when unset.
     */
    public static String getSessionId(SharedPreferences prefs, String type) {
        String sessionId = prefs.getString("configSessionId", "");
        if (NTRDataType.isSamplesServiceType(type)) sessionId = getSampleServiceSessionId(prefs);
        return sessionId;
    }

    static void setSampleServiceSessionId(SharedPreferences prefs, String sessionId) {
        prefs.edit().putString("configSampleServiceSessionId", sessionId).apply();
    }

    public static String getSampleServiceSessionId(SharedPreferences prefs) {
        return prefs.getString("configSampleServiceSessionId", "");
    }

    public static void addUserRequestedPermissions(SharedPreferences prefs, String permission) {
        // copy, since the set returned by SharedPreferences must not be modified
        Set<String> perms = new HashSet<String>(getUserRequestedPermissions(prefs));
        // Adding a permission that is already present leaves the set unchanged, so repeated calls
        // store no duplicates.
        perms.add(permission);
        prefs.edit().putStringSet("configUserRequestedPermissions", perms).apply();
    }

    public static String getAppProvider(SharedPreferences prefs) {
        return prefs.getString("appProvider", "unknown");
    }

    public static Set<String> getUserRequestedPermissions(SharedPreferences prefs) {
        // Falls back to a fresh empty set when nothing was stored, so callers get an empty set
        // rather than null.
        return prefs.getStringSet("configUserRequestedPermissions", new HashSet<String>());
    }

    static boolean getIsTesting(SharedPreferences prefs) {
        return prefs.getBoolean("configIsTesting", false);
    }

    static void setIsTesting(SharedPreferences prefs, boolean isTesting) {
        prefs.edit().putBoolean("configIsTesting", isTesting).apply();
    }

    static String getDevicePushToken(SharedPreferences prefs) {
        return prefs.getString("configDevicePushToken", null);
    }

    static void setDevicePushToken(SharedPreferences prefs, String pushToken) {
        prefs.edit().putString("configDevicePushToken", pushToken).apply();
    }

    static String getSNSEndpointArn(SharedPreferences prefs) {
        return prefs.getString("configSnsEndpointArn", null);
    }

    static void setSNSEndpointArn(SharedPreferences prefs, String snsEndpointArn) {
        prefs.edit().putString("configSnsEndpointArn", snsEndpointArn).apply();
    }

    static String getSNSSubscriptionArn(SharedPreferences prefs) {
        return prefs.getString("configSnsSubscriptionArn", null);
    }

    static void setSNSSubscriptionArn(SharedPreferences prefs, String snsSubscriptionArn) {
        prefs.edit().putString("configSnsSubscriptionArn", snsSubscriptionArn).apply();
    }

    static boolean getUploadOnlyOnWifi(SharedPreferences prefs) {
        return prefs.getBoolean("configUploadOnlyOnWifi", false);
    }

    /**
     * Defaults to true, the opposite default from getUploadOnlyOnWifi.
     */
    static boolean getUploadImageOnlyOnWifi(SharedPreferences prefs) {
        return prefs.getBoolean("configUploadImageOnlyOnWifi", true);
    }

    static void setUploadOnlyOnWifi(SharedPreferences prefs, boolean uploadOnlyOnWifi) {
        prefs.edit().putBoolean("configUploadOnlyOnWifi", uploadOnlyOnWifi).apply();
    }

    static void setUploadImageOnlyOnWifi(SharedPreferences prefs, boolean uploadImageOnlyOnWifi) {
        prefs.edit().putBoolean("configUploadImageOnlyOnWifi", uploadImageOnlyOnWifi).apply();
    }

    public static boolean getPassiveImageEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("configPassiveImageEnabled", false);
    }

    public static void setPassiveImageEnabled(SharedPreferences prefs, boolean passiveImageEnabled) {
        prefs.edit().putBoolean("configPassiveImageEnabled", passiveImageEnabled).apply();
    }

    public static void setRealtimeImagesLastSyncedTaken(SharedPreferences prefs, long lastSynced) {
        prefs.edit().putLong("realTimeImagesLastSyncedTaken", lastSynced).apply();
    }

    /**
     * When nothing is stored, this returns the current time on each call, so an unsynced state
     * reads as synced just now rather than as zero; removeRealtimeImagesLastSyncedTaken restores
     * that state.
     */
    public static long getRealtimeImagesLastSyncedTaken(SharedPreferences prefs) {
        return prefs.getLong("realTimeImagesLastSyncedTaken", System.currentTimeMillis());
    }

    /**
     * The key joins a fixed prefix and the type's value, so a type whose value is foo is stored
     * under pumpAnchor_foo and each type keeps its own anchor.
     */
    public static void setPumpAnchor(SharedPreferences prefs, NTRDataType type, long lastSynced) {
        prefs.edit().putLong(String.format("%s_%s", "pumpAnchor", type.getValue()), lastSynced).apply();
    }

    /**
     * Zero when no anchor has been stored for this type.
     */
    public static long getPumpAnchor(SharedPreferences prefs, NTRDataType type) {
        return prefs.getLong(String.format("%s_%s", "pumpAnchor", type.getValue()), 0);
    }

    public static void setPumpEventsStartTime(SharedPreferences prefs, long timestamp) {
        prefs.edit().putLong("pumpEventsStartTime", timestamp).apply();
    }

    /**
     * Like the realtime image timestamp, an unset start time reads as the current time.
     */
    public static long getPumpEventsStartTime(SharedPreferences prefs) {
        return prefs.getLong("pumpEventsStartTime", System.currentTimeMillis());
    }

    public static void setPumpEventsLatestFetch(SharedPreferences prefs, long timestamp) {
        prefs.edit().putLong("pumpEventsLatestFetch", timestamp).apply();
    }

    public static long getPumpEventsLatestFetch(SharedPreferences prefs) {
        // -1 marks that no fetch has been recorded yet; getLocationLastGPSTime uses the same
        // marker.
        return prefs.getLong("pumpEventsLatestFetch", -1);
    }

    public static void removeRealtimeImagesLastSyncedTaken(SharedPreferences prefs) {
        prefs.edit().remove("realTimeImagesLastSyncedTaken").apply();
    }

    static boolean getPassiveSampleEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("configPassiveSampleEnabled", false);
    }

    static void setPassiveSampleEnabled(SharedPreferences prefs, boolean passiveSampleEnabled) {
        prefs.edit().putBoolean("configPassiveSampleEnabled", passiveSampleEnabled).apply();
    }

    public static boolean getPassiveLocationEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("configPassiveLocationEnabled", false);
    }

    public static void setPassiveLocationEnabled(SharedPreferences prefs, boolean passiveLocationEnabled) {
        prefs.edit().putBoolean("configPassiveLocationEnabled", passiveLocationEnabled).apply();
    }

    public static long getLocationLastGPSTime(SharedPreferences prefs) {
        return prefs.getLong("locationLastGPSTime", -1);
    }

    public static void setLocationLastGPSTime(SharedPreferences prefs, long timestamp) {
        prefs.edit().putLong("locationLastGPSTime", timestamp).apply();
    }

    public static NTRImageSize getUploadImageSize(SharedPreferences prefs) {
        // Stored as the enum's int value; when unset, 2 is passed to findByValue and its result is
        // returned.
        return NTRImageSize.findByValue(prefs.getInt("configUploadImageSize", 2));
    }

    static void setUploadImageSize(SharedPreferences prefs, NTRImageSize imageSize) {
        prefs.edit().putInt("configUploadImageSize", imageSize.getValue()).apply();
    }

    public static float getUploadImageQuality(SharedPreferences prefs) {
        // Defaults to 0.7 when no quality has been stored.
        return prefs.getFloat("configUploadImageQuality", 0.7f);
    }

    static void setUploadImageQuality(SharedPreferences prefs, float imageQuality) {
        prefs.edit().putFloat("configUploadImageQuality", imageQuality).apply();
    }

    static String getSybenixApiBaseUrl(SharedPreferences prefs) {
        // Read only; the key is written solely in refreshAppConfig, so this stays null until a
        // refresh succeeds.
        return prefs.getString("appConfigApiBaseUrl", null);
    }

    static String getAwsAuthIdentityPoolId(SharedPreferences prefs) {
        return prefs.getString("appConfigAwsAuthIdentityPoolId", null);
    }

    static String getAwsRegionType(SharedPreferences prefs) {
        return prefs.getString("appConfigAwsRegion", null);
    }

    public static String getAwsBucket(SharedPreferences prefs) {
        return prefs.getString("appConfigAwsBucketName", null);
    }

    static String getSNSApplicationArn(SharedPreferences prefs) {
        return prefs.getString("appConfigAwsSnsApplicationArn", null);
    }

    /**
     * The key begins with a capital A, unlike the other appConfig keys, and must match the key
     * written in refreshAppConfig exactly.
     */
    @SuppressWarnings("WeakerAccess")
    static String getSNSTopicArn(SharedPreferences prefs) {
        return prefs.getString("AppConfigAwsSnsTopicArn", null);
    }

    public static int getSampleServiceRateSeconds(SharedPreferences prefs) {
        // Defaults used until a refresh stores server values: 180 seconds here, and minimums of 1
        // file, 1 location sample and 20 samples below.
        return prefs.getInt("sampleServiceRateSeconds", 180);
    }

    public static int getUploaderMinFilesToUploads(SharedPreferences prefs) {
        return prefs.getInt("uploaderMinFilesToUpload", 1);
    }

    public static int getUploaderMinLocationSamplesToUploads(SharedPreferences prefs) {
        return prefs.getInt("uploaderMinLocationSamplesToUpload", 1);
    }

    public static int getUploaderMinSamplesToUploads(SharedPreferences prefs) {
        return prefs.getInt("uploaderMinSamplesToUpload", 20);
    }

    public static String getSampleUploadingPriorities(SharedPreferences prefs) {
        // Null until a refresh succeeds; after that it holds either the server's string or the
        // default list built in refreshAppConfig.
        return prefs.getString("samplesUploadingPriorities", null);
    }

    public static Boolean getShouldFireMonitoring(SharedPreferences prefs) {
        // Returns a boxed Boolean that defaults to true.
        return prefs.getBoolean("fireMonitorEvents", true);
    }

    public static String getShouldWriteLogs(SharedPreferences prefs) {
        // Kept as text rather than a boolean, because refreshAppConfig stores the server's
        // writeLogs field with getString; the default is the text false.
        return prefs.getString("writeLogs", "false");
    }

    /**
     * Fetches the remote config and, on success, writes every server field in one batch before
     * calling completionAction.success. Parse errors report -101, and network failures pass their
     * status code through.
     */
    void refreshAppConfig(final SharedPreferences prefs, final NTRCompletionAction completionAction) {

        // Load time in seconds, taken before the request is queued, so appConfigLastLoad records
        // when the fetch started, not when the response arrived.
        final long timestamp = System.currentTimeMillis() / 1000;

        // Testing mode picks the testing host; both branches end with the same fixed version
        // segment.
        String url = getIsTesting(prefs)
                ? String.format("https://config-testing.example/passiveconfig/android/%1$s",
                "0.14.46")
                : String.format("https://config.example/passiveconfig/android/%1$s",
                "0.14.46");
        // The system property ntr.configBaseUrl, when set, points the fetch at another config server.
        String configBaseUrl = System.getProperty("ntr.configBaseUrl");
        // The pattern replaces only the scheme and host, so the override keeps the
        // /passiveconfig/android/... path.
        if (configBaseUrl != null) url = url.replaceFirst("^https://[^/]+", configBaseUrl);

        // These callbacks run when the network manager delivers a result; prefs and
        // completionAction are captured from the enclosing call.
        NTRNetworkCompletionAction networkCompletionAction = new NTRNetworkCompletionAction() {
            @Override
            public void success(JSONObject response) {
                // Arrays.toString renders the default list as [a, b, c], and stripping the
                // brackets leaves a, b, c. The fallback entries are therefore separated by a comma
                // and a space, while a server value is stored as sent.
                try {
                    // default priority order, stored as a comma separated list
                    String priorities = response.optString("samplesUploadingPriorities",
                            Arrays.toString(new String[]{
                                    NTRDataType.LOCATION_SAMPLE.getValue(),
                                    NTRDataType.LOCATION_SSID_SAMPLE.getValue(),
                                    NTRDataType.PUMP_SG_MEASUREMENT.getValue(),
                                    NTRDataType.FLAG_POWER_CONNECTED_SAMPLE.getValue(),
                                    NTRDataType.FLAG_SCREEN_ON_SAMPLE.getValue(),
                                    NTRDataType.FLAG_WIFI_CONNECTED_SAMPLE.getValue(),
                                    NTRDataType.SENSOR_PROXIMITY_SAMPLE.getValue(),
                                    NTRDataType.SENSOR_ACCELEROMETER_SAMPLE.getValue(),
                                    NTRDataType.SENSOR_GYROSCOPE_SAMPLE.getValue(),
                                    NTRDataType.SENSOR_LIGHT_SAMPLE.getValue(),
                                    NTRDataType.IMAGE_SAMPLE.getValue()
                            }).replace("[", "").replace("]", ""));

                    // getString and getInt throw JSONException when a field is absent or has the
                    // wrong type. That happens while the edit chain is still being built, so apply
                    // is never reached, nothing is stored and the previous config stays intact.
                    // Only the priorities and fireMonitorEvents are optional.
                    prefs.edit()
                            .putString("appConfigApiBaseUrl", response.getString("sybenixApiBaseUrl"))
                            .putString("appConfigAwsAuthIdentityPoolId", response.getString("awsAuthIdentityPoolId"))
                            .putString("appConfigAwsRegion", response.getString("awsRegionType"))
                            .putString("appConfigAwsBucketName", response.getString("awsBucket"))
                            .putString("appConfigAwsSnsApplicationArn", response.getString("awsSNSPlatformApplicationArn"))
                            .putString("AppConfigAwsSnsTopicArn", response.getString("awsSNSSilentPushTopicArn"))
                            .putInt("sampleServiceRateSeconds", response.getInt("sampleServiceRateSeconds"))
                            .putInt("uploaderMinFilesToUpload", response.getInt("uploaderMinFilesToUpload"))
                            .putInt("uploaderMinSamplesToUpload", response.getInt("uploaderMinSamplesToUpload"))
                            .putInt("uploaderMinLocationSamplesToUpload", response.getInt("uploaderMinLocationSamplesToUpload"))
                            .putString("samplesUploadingPriorities", priorities)
                            .putString("appProvider", response.getString("appName"))
                            .putBoolean("fireMonitorEvents", response.optBoolean("fireMonitorEvents", true))
                            .putLong("appConfigLastLoad", timestamp)
                            .putString("writeLogs", response.getString("writeLogs"))
                            .apply();

                    // Runs after apply, which updates the in-memory preferences at once, so code
                    // run from the completion already sees the new values.
                    completionAction.success();
                } catch (JSONException e) {
                    mLog.e("failed to parse app config", e);
                    // -101 is the code this callback uses for a response that arrived but could
                    // not be parsed.
                    completionAction.failure(-101);
                }
            }

            @Override
            public void failure(int statusCode, String message) {
                // These branches only choose the log message; every code, including -104, -103 and
                // -102, is forwarded unchanged below.
                if (statusCode == -104) {
                    mLog.e("failed to fetch app config: no internet connection");
                } else if (statusCode == -103) {
                    mLog.e("failed to fetch app config: authorization failed");
                } else if (statusCode == -102) {
                    mLog.e("failed to fetch app config: " + message);
                } else {
                    mLog.e("failed to fetch app config (" + statusCode + "): " + message);
                }

                completionAction.failure(statusCode);
            }
        };

        // Sends the stored API key with the GET; if setApiKey has not run, null is passed.
        mNetworkManager.addToRequestQueue(Request.Method.GET, url, getApiKey(prefs), networkCompletionAction);
    }

}
