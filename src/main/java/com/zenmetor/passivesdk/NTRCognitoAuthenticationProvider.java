/*
 * Fetches Cognito developer-authenticated identity ids and tokens from the backend, authenticating
 * with an API key and Basic credentials. On refresh, the configured id is POSTed through the
 * network manager's queue and the calling thread blocks up to 30 seconds on a RequestFuture that
 * is both success and error listener. On success identity_id and token are stored via update; on
 * any failure both are set to null, so refresh then returns null.
 */
package com.zenmetor.passivesdk;

import android.content.Context;
import android.util.Base64;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.zenmetor.passivesdk.utils.NTRLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

class NTRCognitoAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider
{
	private Context mContext;
	private String mBaseUrl;
	private String mNtrApiKey;
	private String mSybenixId;
	private String mSybenixPass;
	private NTRLog mLog;
	private NTRNetworkManager mNetworkManager;

	@Override
	public String getProviderName()
	{
		return "com.zenmetor.sdk";
	}

	NTRCognitoAuthenticationProvider(NTRLog log, NTRNetworkManager ntrNetworkManager, Context context, String baseUrl, String ntrApiKey, String sybenixId, String sybenixPass, String awsAuthIdentityPoolId, Regions regionType)
	{
		// The id doubles as the account id handed to the base class.
		super(sybenixId, awsAuthIdentityPoolId, regionType);

		mContext = context;
		mBaseUrl = baseUrl;
		mNtrApiKey = ntrApiKey;
		mSybenixId = sybenixId;
		mSybenixPass = sybenixPass;
		mNetworkManager = ntrNetworkManager;
		mLog = log;
	}

	@Override
	public String refresh()
	{
		// Clearing first keeps a failed refresh from returning a previous token.
		setToken(null);
		RequestFuture<JSONObject> future = RequestFuture.newFuture();

		JSONObject postData = new JSONObject();

		try
		{
			postData.put("sybenix_id", mSybenixId);
		}
		catch (JSONException e)
		{
			mLog.e("error building cognito token request", e);
		}

		// A base URL without a trailing slash gives base + "/v3/nutrinocognito"; one with a slash
		// yields a double slash.
		NTRCognitoTokenRequest req = new NTRCognitoTokenRequest(Request.Method.POST, String.format("%1$s/v3/nutrinocognito", mBaseUrl), postData, future, future);
		mNetworkManager.addToRequestQueue(req);

		try
		{
			// TimeoutException after 30 seconds; Volley errors arrive wrapped in
			// ExecutionException.
			JSONObject jsonObject = future.get(30, TimeUnit.SECONDS);

			// getString throws JSONException if either key is missing, which is handled as a
			// failure below.
			update(jsonObject.getString("identity_id"), jsonObject.getString("token"));
		}
		catch (TimeoutException | InterruptedException | ExecutionException e)
		{
			mLog.e("request for cognito token failed", e);
			update(null, null);
		}
		catch (JSONException e)
		{
			mLog.e("failed to refresh cognito token", e);
			update(null, null);
		}

		return getToken();
	}

	/**
	 * Inner class so the headers read the outer id, password and key each time they are built.
	 */
	private class NTRCognitoTokenRequest extends JsonObjectRequest
	{
		NTRCognitoTokenRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
		{
			super(method, url, jsonRequest, listener, errorListener);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError
		{
			Map<String, String> params = new HashMap<>();
			// An id "a" and password "b" give "a:b", sent as "Basic " plus its Base64.
			String userNameAndPassword = String.format("%1$s:%2$s", mSybenixId, mSybenixPass);
			// NO_WRAP keeps a line break out of the header value, which HTTP would refuse.
			String authorizationHeader = String.format("Basic %1$s", Base64.encodeToString(userNameAndPassword.getBytes(), Base64.NO_WRAP));

			params.put("content-type", "application/json");
			params.put("x-api-key", mNtrApiKey);
			params.put("authorization", authorizationHeader);

			return params;
		}
	}
}
