/*
 * Builds a Cognito credentials provider whose logins come from the developer-authenticated
 * provider below, reading base URL, API key, id, password, identity pool and region from the given
 * preferences.
 */
package com.zenmetor.passivesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.zenmetor.passivesdk.utils.NTRLog;

public class NTRAWSCredentialsProvider
{
	static CognitoCachingCredentialsProvider getCognitoCredentialsProvider(Context context, NTRLog log, NTRNetworkManager networkManager, SharedPreferences prefs)
	{
		NTRCognitoAuthenticationProvider authProvider = new NTRCognitoAuthenticationProvider(log,
				networkManager, context,
				NTRConfig.getSybenixApiBaseUrl(prefs), NTRConfig.getApiKey(prefs),
				NTRConfig.getSybenixId(prefs), NTRConfig.getSybenixPass(prefs),
				NTRConfig.getAwsAuthIdentityPoolId(prefs),
				Regions.fromName(NTRConfig.getAwsRegionType(prefs)));

		// The application context is passed, not the given one, and the region is looked up again,
		// so both providers share one region string.
		return new CognitoCachingCredentialsProvider(context.getApplicationContext(), authProvider,
				Regions.fromName(NTRConfig.getAwsRegionType(prefs)));
	}
}
