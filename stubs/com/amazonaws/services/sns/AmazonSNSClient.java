/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.services.sns;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.DeleteEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps platform endpoints (ARN to token) and topic subscriptions (ARN to topic and endpoint) in
 * this process. Every call first needs credentials from the provider, as a signed request does.
 */
public class AmazonSNSClient {
    public static final Map<String, String> ENDPOINTS = new ConcurrentHashMap<>();
    public static final Map<String, String[]> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    private final AWSCredentialsProvider credentialsProvider;

    public AmazonSNSClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * One local service stands for every region.
     */
    public void setRegion(Region region) {
    }

    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        credentialsProvider.getCredentials();
        if (request.getPlatformApplicationArn() == null || request.getToken() == null) {
            throw new AmazonClientException("PlatformApplicationArn and Token are required");
        }
        for (Map.Entry<String, String> endpoint : ENDPOINTS.entrySet()) {
            if (endpoint.getValue().equals(request.getToken())) {
                return new CreatePlatformEndpointResult().withEndpointArn(endpoint.getKey());
            }
        }
        String arn = request.getPlatformApplicationArn().replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
        ENDPOINTS.put(arn, request.getToken());
        return new CreatePlatformEndpointResult().withEndpointArn(arn);
    }

    public void deleteEndpoint(DeleteEndpointRequest request) {
        credentialsProvider.getCredentials();
        ENDPOINTS.remove(request.getEndpointArn());
    }

    public SubscribeResult subscribe(SubscribeRequest request) {
        credentialsProvider.getCredentials();
        if (request.getTopicArn() == null || !ENDPOINTS.containsKey(request.getEndpoint())) {
            throw new AmazonClientException("Invalid parameter: TopicArn or Endpoint");
        }
        String arn = request.getTopicArn() + ":" + UUID.randomUUID();
        SUBSCRIPTIONS.put(arn, new String[]{request.getTopicArn(), request.getEndpoint()});
        return new SubscribeResult().withSubscriptionArn(arn);
    }

    public void unsubscribe(String subscriptionArn) {
        unsubscribe(new UnsubscribeRequest().withSubscriptionArn(subscriptionArn));
    }

    public void unsubscribe(UnsubscribeRequest request) {
        credentialsProvider.getCredentials();
        SUBSCRIPTIONS.remove(request.getSubscriptionArn());
    }
}
