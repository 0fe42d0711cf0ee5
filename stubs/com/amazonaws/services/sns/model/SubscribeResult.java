/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.services.sns.model;

public class SubscribeResult {
    private String subscriptionArn;

    public SubscribeResult withSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
        return this;
    }

    public String getSubscriptionArn() {
        return subscriptionArn;
    }
}
