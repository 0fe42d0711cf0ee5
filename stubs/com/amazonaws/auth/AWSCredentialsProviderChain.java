/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.auth;

import com.amazonaws.AmazonClientException;

/**
 * Answers with the credentials of the first provider that has some.
 */
public class AWSCredentialsProviderChain implements AWSCredentialsProvider {
    private final AWSCredentialsProvider[] providers;

    public AWSCredentialsProviderChain(AWSCredentialsProvider... providers) {
        this.providers = providers;
    }

    @Override
    public AWSCredentials getCredentials() {
        for (AWSCredentialsProvider provider : providers) {
            try {
                AWSCredentials credentials = provider.getCredentials();
                if (credentials != null) return credentials;
            } catch (AmazonClientException e) {
                // try the next provider
            }
        }
        throw new AmazonClientException("Unable to load AWS credentials from any provider in the chain");
    }

    @Override
    public void refresh() {
        for (AWSCredentialsProvider provider : providers) provider.refresh();
    }
}
