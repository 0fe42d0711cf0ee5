/*
 * Exchanges an identity token for a developer identity by POSTing an empty JSON body to the
 * cognito_identity endpoint off the main thread. The request goes through the shared
 * NTRNetworkManager queue, and the background task blocks on a Volley RequestFuture until the JSON
 * reply arrives or the wait expires.
 */
package com.zenmetor.passivesdk;

import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

class DeveloperIdentityRefreshThread extends AsyncTask<Void, Void, JSONObject> {
    private String mBaseUrl = null;
    private String mNtrApiKey = null;
    private NTRNetworkManager mNetworkManager = null;
    private String mToken = null;

    public DeveloperIdentityRefreshThread(NTRNetworkManager networkManager, String baseUrl, String ntrApiKey, String idToken) {
        this.mBaseUrl = baseUrl;
        this.mNtrApiKey = ntrApiKey;
        this.mNetworkManager = networkManager;
        this.mToken = idToken;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JSONObject body = new JSONObject();
        // The same future serves as both success and error listener, so either outcome completes
        // the get call below.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, String.format("%1$s/v1/auth/cognito_identity", this.mBaseUrl), body, future, future) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String authorization = String.format("Bearer %1$s", mToken);
                Map<String, String> headers = new HashMap<>();
                headers.put("content-type", "application/json");
                headers.put("x-api-key", mNtrApiKey);
                headers.put("authorization", authorization);

                return headers;
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        // A 5-second socket timeout with no retries keeps the single attempt inside the 8-second
        // wait below.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, 0, 1));
        request.setShouldCache(false);
        this.mNetworkManager.addToRequestQueue(request);
        JSONObject response = null;

        // Timeout, interruption and request failure are all swallowed, so the caller sees null
        // rather than an exception in every failure case.
        try {
            response = future.get(8, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        }

        return response;
    }
}
