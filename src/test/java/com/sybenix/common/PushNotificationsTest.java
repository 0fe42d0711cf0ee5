package com.sybenix.common;

import static me.dordatro.sybenix.StartApp.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.zenmetor.passivesdk.TestSupport;

import backend.BackendServer;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    private BackendServer backend;
    private ReactInstanceManager react;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        react = Robolectric.buildActivity(com.sybenix.pcl.MainActivity.class).setup().get().getReactInstanceManager();
        AmazonSNSClient.ENDPOINTS.clear();
        AmazonSNSClient.SUBSCRIPTIONS.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String config(boolean withSns) throws Exception {
        JSONObject config = new JSONObject()
                .put("appToken", TestSupport.API_KEY)
                .put("authHeader", "Bearer local")
                .put("pushNotificationsUrl", backend.baseUrl() + "/push")
                .put("cognito", new JSONObject().put("awsIdentityPoolId", "us-east-1:local-pool")
                        .put("awsIdentityPoolRegion", "us-east-1").put("sybenixCognitoAuthUrl", backend.baseUrl() + "/cognito"));
        if (withSns) {
            config.put("sns", new JSONObject().put("snsTopicArn", "arn:aws:sns:us-east-1:000000000000:app-push")
                    .put("platformApplicationArn", "arn:aws:sns:us-east-1:000000000000:app/GCM/sybenix"));
        }
        return JSONObject.quote(config.toString());
    }

    @Test
    public void initRegistersWithSnsAndTheBackendAndUnregisterUndoesIt() throws Exception {
        assertEquals("resolve {\"sybenixId\":\"user-1\",\"registered\":true}",
                call(react, "PushNotificationsBridge.initPushNotifications [" + config(true) + ", \"user-1\"]"));
        String subscription = backend.pushRegistrations.get("user-1");
        assertEquals("arn:aws:sns:us-east-1:000000000000:app-push", AmazonSNSClient.SUBSCRIPTIONS.get(subscription)[0]);
        String endpoint = AmazonSNSClient.SUBSCRIPTIONS.get(subscription)[1];
        assertTrue(AmazonSNSClient.ENDPOINTS.get(endpoint).startsWith("token-"));

        assertEquals("resolve {\"registered\":false}", call(react, "PushNotificationsBridge.unregisterUser"));
        assertTrue(backend.pushRegistrations.isEmpty());
        assertTrue(AmazonSNSClient.ENDPOINTS.isEmpty());
        assertEquals("resolve false", call(react, "PushNotificationsBridge.unregisterUser"));
    }

    @Test
    public void aConfigWithoutItsSnsPartIsRejected() throws Exception {
        assertTrue(call(react, "PushNotificationsBridge.initPushNotifications [" + config(false) + ", \"user-2\"]").startsWith("reject error"));
        assertFalse(backend.pushRegistrations.containsKey("user-2"));
    }

    @Test
    public void anSnsFailureOnARetryRejectsThePromise() throws Exception {
        AppData.getInstance().setConfig(new JSONArray("[" + config(false) + "]").getString(0));
        AppData.getInstance().setSybenixId(null);
        final AtomicReference<String> answer = new AtomicReference<>();
        PushNotificationsHandler.getInstance(RuntimeEnvironment.getApplication()).registerUser("token-4", new Promise() {
            @Override public void resolve(Object value) { answer.set("resolve"); }
            @Override public void reject(String code, String message) { answer.set("reject " + code); }
            @Override public void reject(String code, Throwable throwable) { answer.set("reject " + code); }
            @Override public void reject(Throwable throwable) { answer.set("reject"); }
        });
        AppData.getInstance().setSybenixId("user-4");
        TestSupport.await("rejection", () -> answer.get() != null);
        assertEquals("reject error", answer.get());
    }

    @Test
    public void aNewTokenReplacesTheSnsEndpoint() throws Exception {
        call(react, "PushNotificationsBridge.initPushNotifications [" + config(true) + ", \"user-3\"]");
        SybenixFirebaseMessagingService service = Robolectric.buildService(SybenixFirebaseMessagingService.class).create().get();
        Thread messaging = new Thread(() -> service.onNewToken("new-token"));
        messaging.start();
        messaging.join();
        assertEquals(1, AmazonSNSClient.ENDPOINTS.size());
        assertEquals("new-token", AmazonSNSClient.ENDPOINTS.values().iterator().next());
        TestSupport.await("re-registration", () -> !backend.pushRegistrations.get("user-3").isEmpty()
                && AmazonSNSClient.SUBSCRIPTIONS.containsKey(backend.pushRegistrations.get("user-3")));
    }
}
