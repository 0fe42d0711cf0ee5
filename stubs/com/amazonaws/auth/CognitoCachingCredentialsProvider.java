/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.regions.Regions;

/**
 * Credentials for the identity that the developer identity provider's refresh() returns; they are
 * kept until refresh() here. Without a token it fails.
 */
public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final AWSAbstractCognitoDeveloperIdentityProvider identityProvider;
    private AWSCredentials credentials;

    public CognitoCachingCredentialsProvider(Context context, AWSAbstractCognitoDeveloperIdentityProvider identityProvider,
                                             Regions region) {
        this.identityProvider = identityProvider;
    }

    @Override
    public synchronized AWSCredentials getCredentials() {
        if (credentials == null) {
            final String token = identityProvider.refresh();
            final String identityId = identityProvider.getIdentityId();
            if (token == null || identityId == null) {
                throw new AmazonClientException("no Cognito token for " + identityProvider.getProviderName());
            }
            credentials = new AWSCredentials() {
                @Override
                public String getAWSAccessKeyId() {
                    return identityId;
                }

                @Override
                public String getAWSSecretKey() {
                    return token;
                }
            };
        }
        return credentials;
    }

    @Override
    public synchronized void refresh() {
        credentials = null;
    }

    public String getIdentityId() {
        return getCredentials().getAWSAccessKeyId();
    }
}
