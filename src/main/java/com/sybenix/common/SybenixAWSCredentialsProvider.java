/*
 * Builds the Cognito credentials provider for the SNS client: a developer identity provider made
 * from the config map and the current user id in AppData, wrapped in a caching provider for the
 * configured region.
 */
package com.sybenix.common;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.util.Map;

public class SybenixAWSCredentialsProvider {
    static CognitoCachingCredentialsProvider getCognitoCredentialsProvider(Context context, Map<String, String> config) {
        // The user id is read from AppData now and stays fixed in this provider. Regions.fromName
        // throws IllegalArgumentException on an unknown region name.
        SybenixCognitoAuthenticationProvider developerProvider = new SybenixCognitoAuthenticationProvider(
                context,
                config.get("sybenixCognitoAuthUrl"),
                config.get("appToken"),
                AppData.getInstance().getSybenixId(),
                config.get("authHeader"),
                config.get("awsIdentityPoolId"),
                Regions.fromName(config.get("awsIdentityPoolRegion"))
        );

        // Initialize the Cognito Credentials Provider
        return new CognitoCachingCredentialsProvider(context.getApplicationContext(), developerProvider, Regions.fromName(config.get("awsIdentityPoolRegion")));

    }
}
