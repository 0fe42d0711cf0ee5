/*
 * Registers the device for push notifications in two places: an SNS platform endpoint subscribed
 * to a topic, and the app's own push service over HTTP. registerUser waits until AppData holds an
 * id and config, removes any earlier endpoint, creates and subscribes a new one with blocking SDK
 * calls, then posts the subscription ARN to /register. unregisterUser removes the endpoint and
 * posts to /unregister. The singleton keeps the current endpoint and subscription ARNs between
 * calls, which is how a later call knows what to delete. Promise outcomes come back through the
 * HTTP callbacks or through early rejections.
 */
package com.sybenix.common;

import android.content.Context;
import android.util.Log;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.DeleteEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.react.bridge.Promise;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationsHandler {
    /**
     * Replaced on every getInstance call; it is used when the SNS client is first built and on
     * each request-queue lookup.
     */
    private Context mContext;
    /**
     * ARNs of the endpoint and topic subscription from the last successful SNS steps. Each is set
     * back to null only after SNS confirms its removal.
     */
    private String mEndpointArn = null;
    private String mSubscriptionArn = null;
    /**
     * One counter shared by all registerUser calls, so overlapping calls that arrive before the
     * data is ready add to the same count.
     */
    private int mRegistrationAttempts = 0;

    private static PushNotificationsHandler mInstance = null;
    private AmazonSNSClient mSNSClient;

    private PushNotificationsHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the instance on the first call only. Later calls keep the same ARNs and SNS client
     * but swap in the given context.
     */
    public static PushNotificationsHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PushNotificationsHandler(context);
        }

        mInstance.mContext = context;

        return mInstance;
    }

    /**
     * Builds the client once, from the config and user id in AppData at that moment, and reuses it
     * afterwards; later changes to AppData don't reach it. Regions.fromName throws
     * IllegalArgumentException on an unknown region name.
     */
    private synchronized AmazonSNSClient getSNSClient() {
        if (mSNSClient == null) {
            mSNSClient = new AmazonSNSClient(SybenixAWSCredentialsProvider.getCognitoCredentialsProvider(mContext, AppData.getInstance().getConfig()));
            mSNSClient.setRegion(Region.getRegion(Regions.fromName(AppData.getInstance().getConfig().get("awsIdentityPoolRegion"))));
        }

        return mSNSClient;
    }

    /**
     * With a null promise, as passed by the messaging service, results are only logged. Otherwise
     * the promise is settled either by an early reject here or by registerUserEndpoint's HTTP
     * callbacks.
     */
    public void registerUser(final String newToken, @Nullable final Promise promise) {
        /*
          because this method can be called before some of the data is ready and since we don't have a good way to
          synchronize the calls we wait for the data to be ready, and add some retries before failing the operation
         */
        if (!isAllDataSet()) {
            // The retry counter is reset once the data is ready or the retries are used up, so each
            // later call gets its own 5 retries. Retries are 3 seconds apart, about 15 seconds in
            // total.
            if (mRegistrationAttempts < 5) {
                // %x prints the count in hexadecimal; for counts 1 to 5 this reads the same as
                // decimal.
                Log.w("", String.format("%x attempt to register user before all data is ready", ++mRegistrationAttempts));

                // Each retry gets its own Timer. Cancelling it inside the task lets that timer's
                // thread end once the task finishes, and the retried call runs on that thread.
                final Timer timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        registerUser(newToken, promise);
                    }
                }, 3000);
            } else {
                Log.e("", "failed to register user");
                if (promise != null) {
                    promise.reject(null, String.format("Failed to register user after %x attempts", mRegistrationAttempts));
                }
                mRegistrationAttempts = 0;
            }
        } else {
            // Reset here so a later call made before the data is ready starts a fresh count.
            mRegistrationAttempts = 0;
            Map<String, String> config = AppData.getInstance().getConfig();

            // Removes the previous endpoint and subscription first. Failures there are only
            // logged, and registration carries on; the new ARN then overwrites the stored one.
            removeUserEndpointFromSns();

            // With a null token, the old endpoint is removed, nothing new is created, and the
            // promise is rejected.
            if (newToken != null) {
                try {
                    CreatePlatformEndpointRequest platformRequest = new CreatePlatformEndpointRequest()
                            .withPlatformApplicationArn(config.get("platformApplicationArn"))
                            .withToken(newToken);

                    // Blocking network calls through the SNS SDK. Their failures reject the
                    // promise, also on a retry's timer thread.
                    CreatePlatformEndpointResult result = getSNSClient().createPlatformEndpoint(platformRequest);

                    // If subscribe then fails, this endpoint ARN stays stored with no subscription
                    // ARN, so the next registration or unregister still deletes the endpoint.
                    mEndpointArn = result.getEndpointArn();

                    SubscribeResult subscribeResult = getSNSClient().subscribe(
                            new SubscribeRequest(config.get("snsTopicArn"), "application", mEndpointArn));

                    mSubscriptionArn = subscribeResult.getSubscriptionArn();
                } catch (Exception e) {
                    Log.e("", "failed to register user endpoint in sns", e);
                    if (promise != null) {
                        promise.reject("error", e);
                    }
                    // Returning here skips the HTTP registration, so the promise is settled only
                    // once.
                    return;
                }

                // The promise is settled from the push service's reply.
                registerUserEndpoint(promise);
            } else if (promise != null) {
                promise.reject("error", "No push notifications token");
            }
        }
    }

    /**
     * Null checks run before isEmpty so neither isEmpty call meets a null. A config map holding
     * only some of its keys still counts as set.
     */
    private boolean isAllDataSet() {
        return AppData.getInstance().getSybenixId() != null &&
                AppData.getInstance().getConfig() != null &&
                !AppData.getInstance().getSybenixId().isEmpty() &&
                !AppData.getInstance().getConfig().isEmpty();
    }

    /**
     * Posts {sybenixId, arn} to pushNotificationsUrl plus "/register"; for example, a base of
     * "base" gives "base/register". The arn sent is the subscription ARN, not the endpoint ARN.
     * The promise resolves with the service's JSON response or rejects with the Volley error.
     */
    private void registerUserEndpoint(@Nullable final Promise promise) {
        String sybenixId = AppData.getInstance().getSybenixId();
        Map<String, String> config = AppData.getInstance().getConfig();
        String pushNotificationsUrl = config.get("pushNotificationsUrl");
        final String apiKey = config.get("appToken");
        final String authHeader = config.get("authHeader");

        String registerUrl = String.format("%s/register", pushNotificationsUrl);
        JSONObject params = new JSONObject();

        try {
            params.put("sybenixId", sybenixId);
            params.put("arn", mSubscriptionArn);
        } catch (JSONException e) {
            Log.e("", "error building pushNotifications register params", e);
        }

        JsonObjectWithNullRequest postRequest = new JsonObjectWithNullRequest(Request.Method.POST, registerUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (promise != null) {
                            promise.resolve(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null when no HTTP response arrived, such as on a
                        // timeout, so there is no status code to log.
                        if (error.networkResponse != null) {
                            Log.e("", "failed to register user in push notifications service (" +
                                    error.networkResponse.statusCode + "): " + error.getMessage());
                        } else {
                            Log.e("", "failed to register user in push notifications service: " + error.getMessage());
                        }

                        if (promise != null) {
                            promise.reject(error);
                        }
                    }
                }) {
            /** Passing some request headers of your choice*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headerParams = new HashMap<>();
                //Add your headers accordingly
                headerParams.put("content-type", "application/json");
                // apiKey and authHeader are final locals captured when the request is built, not
                // read from AppData when the headers are sent.
                headerParams.put("x-api-key", apiKey);
                headerParams.put("Authorization", authHeader);

                return headerParams;
            }
        };
        // make sure request times out and retries
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1));

        NetworkManager.getInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * Removes the SNS endpoint, then posts {sybenixId} to pushNotificationsUrl plus "/unregister".
     * There is no readiness check here, so a null config makes config.get throw to the caller; the
     * bridge turns that into a rejection.
     */
    public void unregisterUser(@Nullable final Promise promise) {
        removeUserEndpointFromSns();

        String sybenixId = AppData.getInstance().getSybenixId();
        Map<String, String> config = AppData.getInstance().getConfig();
        String pushNotificationsUrl = config.get("pushNotificationsUrl");
        final String apiKey = config.get("appToken");
        final String authHeader = config.get("authHeader");

        String unregisterUrl = String.format("%s/unregister", pushNotificationsUrl);
        JSONObject params = new JSONObject();

        try {
            params.put("sybenixId", sybenixId);
        } catch (JSONException e) {
            Log.e("", "error building pushNotifications register params", e);
        }

        JsonObjectWithNullRequest postRequest = new JsonObjectWithNullRequest(Request.Method.POST, unregisterUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (promise != null) {
                            promise.resolve(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.networkResponse != null) {
                            Log.e("", "failed to unregister user in push notifications service (" +
                                    error.networkResponse.statusCode + "): " + error.getMessage());

                            // A 404 resolves the promise with false instead of a response. With a
                            // null promise it falls through to the null check below, and nothing
                            // more happens.
                            if (error.networkResponse.statusCode == 404) {
                                // a 404 is not treated as a failure
                                if (promise != null) {
                                    promise.resolve(false);
                                    return;
                                }
                            }
                        } else {
                            Log.e("", "failed to unregister user in push notifications service: " + error.getMessage());
                        }

                        if (promise != null) {
                            promise.reject(error);
                        }
                    }
                }) {
            /** Passing some request headers of your choice*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headerParams = new HashMap<>();
                //Add your headers accordingly
                headerParams.put("content-type", "application/json");
                headerParams.put("x-api-key", apiKey);
                headerParams.put("Authorization", authHeader);

                return headerParams;
            }
        };
        // make sure request times out and retries
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1));

        NetworkManager.getInstance(mContext).addToRequestQueue(postRequest);
    }

    /**
     * Unsubscribes before deleting the endpoint. Each ARN is cleared only when its step succeeds,
     * so a failed step is tried again on the next call. With no endpoint ARN it only warns and
     * returns, even if a subscription ARN is still set.
     */
    private void removeUserEndpointFromSns() {
        if (mEndpointArn == null) {
            Log.w("", "Trying to delete endpoint from sns for unregistered user");
            return;
        } else {
            if (mSubscriptionArn != null) {
                try {
                    getSNSClient().unsubscribe(new UnsubscribeRequest().withSubscriptionArn(mSubscriptionArn));
                    mSubscriptionArn = null;
                } catch (Exception e) {
                    Log.e("", "Failed to unsubscribe endpoint from topic. error: " + e.getMessage());
                }
            }

            try {
                getSNSClient().deleteEndpoint(new DeleteEndpointRequest().withEndpointArn(mEndpointArn));
                mEndpointArn = null;
            } catch (Exception e) {
                Log.e("", "Failed to delete endpoint from sns. error: " + e.getMessage());
            }
        }
    }
}
