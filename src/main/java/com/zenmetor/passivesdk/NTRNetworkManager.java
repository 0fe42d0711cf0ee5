/*
 * Gives the SDK its network access: Volley JSON requests to the SDK's HTTP API and Amazon SNS push
 * registration. Settings such as the API key, base URL, ARNs, region and session IDs come through
 * NTRConfig from the "NTRPassiveSDK" shared preferences. The stored SNS ARNs and push token are
 * read and written back there as well. The Volley queue and the SNS client are each built lazily
 * on first use and then reused. The constructor stores itself as the static instance, so an
 * injected object and getInstance end up sharing one manager.
 */
package com.zenmetor.passivesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.DeleteEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRNetworkCompletionAction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class NTRNetworkManager {
    /**
     * Set by every constructor call, not only by getInstance, so the most recently built manager
     * is the one getInstance hands out.
     */
    private static NTRNetworkManager mInstance;
    private final Context mContext;
    private final NTRLog mLog;
    /**
     * Null until the first request; only getRequestQueue assigns it.
     */
    private RequestQueue mRequestQueue;
    /**
     * Null until the first SNS call; only getSNSClient assigns it.
     */
    private AmazonSNSClient mSNSClient;
    private SharedPreferences mPrefs;

    public static synchronized NTRNetworkManager getInstance(Context context) {
        // Builds a new manager only when none exists or the cached one has no context. Otherwise
        // the context argument is ignored.
        if (mInstance == null || mInstance.mContext == null) mInstance = new NTRNetworkManager(context, NTRLog.getInstance(context));
        return mInstance;
    }

    @Inject
    public NTRNetworkManager(Context context, NTRLog log) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        mLog = log;
        mInstance = this;
    }

    /**
     * Sends a JSON request with no body and a single x-api-key header. The completion action
     * receives either the parsed JSON response or a status code and message, never both.
     */
    public void addToRequestQueue(int method, String url, final String ntrApiKey, final NTRNetworkCompletionAction completionAction) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                completionAction.success(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode;

                // negative codes mark client-side failures: -104 no connection, -103 auth failure, -102 unknown
                if (error instanceof NoConnectionError) {
                    statusCode = -104;
                } else if (error instanceof AuthFailureError) {
                    statusCode = -103;
                } else {
                    // When the server did answer, its real HTTP status is passed on (a 404 arrives
                    // as 404). Other failures with no response, such as a timeout, fall back to
                    // -102.
                    statusCode = error.networkResponse != null ?
                            error.networkResponse.statusCode : -102;
                }

                completionAction.failure(statusCode, error.getMessage());
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, null, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("x-api-key", ntrApiKey);
                return params;
            }
        };

        addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Every request from this class goes through here, so each one shares the single lazily
     * created queue.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Makes SNS match the given token. A token equal to the stored one is a no-op. Otherwise any
     * old subscription and endpoint are removed first, then a new endpoint and topic subscription
     * are made for a non-null token. A null token only unregisters. The method is synchronized, so
     * two token updates cannot interleave their delete and create steps.
     */
    public synchronized void registerDevicePushNotifications(String pushToken) {
        if (pushToken != null && pushToken.equals(NTRConfig.getDevicePushToken(mPrefs))) return;

        String existingEndpointArn = NTRConfig.getSNSEndpointArn(mPrefs);
        // The old subscription must be removed before its endpoint is deleted. Each stored ARN is
        // cleared right after its SNS call succeeds, so a later failure does not leave stale ARNs
        // behind.
        if (existingEndpointArn != null) {
            String subscriptionArn = NTRConfig.getSNSSubscriptionArn(mPrefs);
            if (subscriptionArn != null) {
                getSNSClient().unsubscribe(subscriptionArn);
                NTRConfig.setSNSSubscriptionArn(mPrefs, null);
            }

            DeleteEndpointRequest deleteEndpointRequest = new DeleteEndpointRequest().withEndpointArn(existingEndpointArn);
            getSNSClient().deleteEndpoint(deleteEndpointRequest);
            NTRConfig.setSNSEndpointArn(mPrefs, null);
        }

        // The Sybenix ID is attached both as a "UserId" attribute and as custom user data on the
        // endpoint.
        if (pushToken != null) {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("UserId", NTRConfig.getSybenixId(mPrefs));

            CreatePlatformEndpointRequest createPlatformEndpointRequest = new CreatePlatformEndpointRequest()
                    .withPlatformApplicationArn(NTRConfig.getSNSApplicationArn(mPrefs))
                    .withToken(pushToken)
                    .withAttributes(attributes)
                    .withCustomUserData(NTRConfig.getSybenixId(mPrefs));
            CreatePlatformEndpointResult endpoint = getSNSClient().createPlatformEndpoint(createPlatformEndpointRequest);
            String endpointArn = endpoint.getEndpointArn();

            NTRConfig.setSNSEndpointArn(mPrefs, endpointArn);
            mLog.i(String.format("Platform Endpoint Arn: %s", endpointArn));

            // Subscribes the new endpoint to the configured topic using the "application"
            // protocol. The subscription ARN is kept so the next token change can unsubscribe it.
            SubscribeResult subscribeResult = getSNSClient().subscribe(new SubscribeRequest(
                    NTRConfig.getSNSTopicArn(mPrefs), "application", endpointArn));
            String subscriptionArn = subscribeResult.getSubscriptionArn();
            NTRConfig.setSNSSubscriptionArn(mPrefs, subscriptionArn);
            mLog.i(String.format("Topic Subscription Arn: %s", subscriptionArn));
        }

        // Reached only if no SNS call above threw. If one did throw, the old token stays stored,
        // so calling again with the same new token retries the whole sequence instead of returning
        // early.
        NTRConfig.setDevicePushToken(mPrefs, pushToken);
    }

    /**
     * Counts as registered only when both the endpoint ARN and the subscription ARN are stored.
     */
    public boolean isDevicePushNotificationsRegistered() {
        return NTRConfig.getSNSEndpointArn(mPrefs) != null && NTRConfig.getSNSSubscriptionArn(mPrefs) != null;
    }

    public void sendMonitoringEvent(final Context context, String sybenixId, NTRDataType dataType,
                                    final String sdkCodeRef, long timestamp) {
        // Same as the six-argument overload, with an empty string as the extra data.
        sendMonitoringEvent(context, sybenixId, dataType, sdkCodeRef, timestamp, "");
    }

    public void sendMonitoringEvent(final Context context, String sybenixId, NTRDataType dataType,
                                    final String sdkCodeRef, long timestamp, String extraData) {
        // Formats the epoch-millisecond timestamp in the device's default time zone with a zone
        // offset appended. For example, 0 in a UTC zone begins "1970-01-01T00:00:00.000". A null
        // data type is sent as an empty string.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getDefault());
        String timestampString = df.format(new Date(timestamp));
        sendMonitoringEvent(context, sybenixId, dataType != null ? dataType.getValue() : "", sdkCodeRef, timestampString,
                extraData);
    }

    /**
     * Gets both values from the server, or null for both when the request fails or the response
     * lacks either field.
     */
    protected interface OnUserRegisterCompleteListener {
        void onRegisterComplete(String sybenixId, String password);
    }

    /**
     * Asks the server to create a user. The POST has no body, only headers. The listener is always
     * called exactly once, with real values or with (null, null).
     */
    protected void registerUser(final OnUserRegisterCompleteListener completeListener) {
        final SharedPreferences prefs = mContext.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        final String ntrApiKey = NTRConfig.getApiKey(prefs);
        String url = NTRConfig.getSybenixApiBaseUrl(prefs) + "/v3/app/register?";

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String sybenixId = null;
                String password = null;
                try {
                    sybenixId = (String) response.get("sybenixId");
                    password = (String) response.get("password");
                } catch (JSONException e) {
                    completeListener.onRegisterComplete(null, null);
                    return;
                }

                completeListener.onRegisterComplete(sybenixId, password);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                completeListener.onRegisterComplete(null, null);
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("content-type", "application/json");
                params.put("x-api-key", ntrApiKey);
                return params;
            }
        };

        // Volley's policy here starts with a 2500 ms timeout and allows 5 retries. The multiplier
        // of 1.0 doubles the timeout on each retry (2500, 5000, 10000 ms and so on), giving up to
        // six attempts.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 5, 1.0f));

        addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts one data-collection monitoring event and returns at once. The outcome only reaches the
     * log. Nothing is sent while the stored monitoring flag is off.
     */
    private void sendMonitoringEvent(final Context context, String sybenixId, String dataType,
                                     final String sdkCodeRef, String timestamp, String extraData) {
        final SharedPreferences prefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);

        if (!NTRConfig.getShouldFireMonitoring(prefs)) return;

        String url = NTRConfig.getSybenixApiBaseUrl(prefs);
        final String ntrApiKey = NTRConfig.getApiKey(prefs);
        String endpoint = String.format("%1$s/monitoring/events/data_collection", url);
        // The session ID is looked up per data type and sent as item_id.
        String sessionId = NTRConfig.getSessionId(prefs, dataType);

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("sybenix_id", sybenixId);
            jsonRequest.put("timestamp", timestamp);
            // The same formatted time fills both timestamp and start_date_time.
            jsonRequest.put("start_date_time", timestamp);
            jsonRequest.put("item_id", sessionId);
            jsonRequest.put("version", NTRPassive.getVersion());
            jsonRequest.put("os", "android");
            jsonRequest.put("app_provider", NTRConfig.getAppProvider(prefs));
            jsonRequest.put("informer", "DC-SDK");
            jsonRequest.put("source", "samples");
            jsonRequest.put("data_type", dataType);
            jsonRequest.put("step_id", sdkCodeRef);
            jsonRequest.put("extra_data", extraData);
        } catch (JSONException e) {
            mLog.e("error building monitoring event request", e);
        }

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // NOP
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the server returned a response, its HTTP status is included in the log
                // line.
                if (error.networkResponse != null) {
                    mLog.e("failed to send monitoring event (" + error.networkResponse.statusCode + "): " + error.getMessage());
                } else {
                    mLog.e("failed to send monitoring event: " + error.getMessage());
                }
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, endpoint, jsonRequest, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("content-type", "application/json");
                params.put("x-api-key", ntrApiKey);
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 5, 1.0f));

        addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Built from the application context, so the queue does not keep a reference to any Activity.
     * Synchronized so concurrent first calls create only one queue.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Created once, with Cognito credentials from NTRAWSCredentialsProvider. This manager is
     * passed to that provider along with the context, log and preferences. The region name is read
     * from preferences only at creation, so later changes to it are not picked up.
     */
    private synchronized AmazonSNSClient getSNSClient() {
        if (mSNSClient == null) {
            AWSCredentialsProvider credentialsProvider = NTRAWSCredentialsProvider.getCognitoCredentialsProvider(
                    mContext,
                    mLog,
                    this,
                    mPrefs);

            mSNSClient = new AmazonSNSClient(credentialsProvider);
            Region region = Region.getRegion(Regions.fromName(NTRConfig.getAwsRegionType(mPrefs)));
            mSNSClient.setRegion(region);
        }
        return mSNSClient;
    }

}
