/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

/**
 * A developer-authenticated identity: subclasses fetch the identity id and token in refresh().
 */
public abstract class AWSAbstractCognitoDeveloperIdentityProvider {
    private String identityId;
    private String token;

    public AWSAbstractCognitoDeveloperIdentityProvider(String accountId, String identityPoolId, Regions region) {
    }

    public abstract String refresh();

    public abstract String getProviderName();

    public String getIdentityId() {
        return identityId;
    }

    public String getToken() {
        return token;
    }

    protected void setToken(String token) {
        this.token = token;
    }

    protected void update(String identityId, String token) {
        this.identityId = identityId;
        this.token = token;
    }
}
