/*
 * Supplies Cognito developer-authenticated identities by asking the app's auth endpoint for an
 * identity id and token. The AWS SDK calls refresh when it needs a token. refresh posts the user
 * id, waits on a Volley RequestFuture and stores the result with update, so the calling thread is
 * held until the network replies or the wait ends.
 */
package com.sybenix.common;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

class SybenixCognitoAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
    private Context mContext;
    private String mAuthUrl;
    private String mNtrApiKey;
    private String mSybenixId;
    private String mAuthHeader;

    /**
     * Passes a null account id to the parent. The URL, key, user id and header stay fixed for this
     * instance's life.
     */
    SybenixCognitoAuthenticationProvider(Context context, String authUrl, String ntrApiKey, String sybenixId, String authHeader, String identityPoolId, Regions region) {
        super(null, identityPoolId, region);
        this.mContext = context;
        this.mAuthUrl = authUrl;
        this.mNtrApiKey = ntrApiKey;
        this.mSybenixId = sybenixId;
        this.mAuthHeader = authHeader;
    }

    @Override
    public String refresh() {

        // Clears the old token first, so a failed fetch can't return a stale one.
        setToken(null);



        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JSONObject params = new JSONObject();
        try {
            // The body field is "sybenix_id", unlike the "sybenixId" field sent to the push
            // service.
            params.put("sybenix_id", mSybenixId);
        } catch (JSONException e) {
            Log.e("", "error building cognito token request", e);
        }

        // The future acts as both the success and the error listener, so future.get returns the
        // JSON or throws an ExecutionException that wraps the Volley error.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, mAuthUrl, params, future, future) {
            /** Passing some request headers of your choice*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headerParams = new HashMap<>();
                //Add your headers accordingly
                headerParams.put("content-type", "application/json");
                headerParams.put("x-api-key", mNtrApiKey);
                headerParams.put("authorization", mAuthHeader);

                return headerParams;
            }
        };

        NetworkManager.getInstance(mContext).addToRequestQueue(postRequest);

        try {
            //we block for up to 30 seconds since the whole refresh operation is synchronous
            JSONObject response = future.get(30, TimeUnit.SECONDS);

            // The response must hold "identity_id" and "token"; if either is missing, a
            // JSONException takes the failure path below.
            update(response.getString("identity_id"), response.getString("token"));

        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            Log.e("", "request for cognito token failed", e);
            // update(null, null) leaves no identity or token, so refresh returns null on any
            // failure.
            update(null, null);
        } catch (JSONException e) {
            Log.e("", "failed to refresh cognito token", e);
            update(null, null);
        }

        return getToken();
    }

    @Override
    public String getProviderName() {
        return "com.sybenix.common";
    }

}
