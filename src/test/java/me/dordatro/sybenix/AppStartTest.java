package me.dordatro.sybenix;

import static me.dordatro.sybenix.StartApp.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.zenmetor.passivesdk.NTRPassive;
import com.zenmetor.passivesdk.TestSupport;

import backend.BackendServer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static ActivityController<com.sybenix.pcl.MainActivity> launch(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.sybenix.pcl.MainActivity.class);
        if (data != null) intent.putExtra("data", data);
        return Robolectric.buildActivity(com.sybenix.pcl.MainActivity.class, intent).setup();
    }

    @Test
    public void theLauncherPassesThePushDataExtraAsALaunchOption() {
        ReactInstanceManager react = launch("{\"id\":7}").get().getReactInstanceManager();
        assertEquals("PCL", react.getMainComponentName());
        assertEquals("{\"id\":7}", react.getLaunchOptions().getString("pushData"));
        assertEquals("", launch("not json").get().getReactInstanceManager().getLaunchOptions().getString("pushData"));
    }

    @Test
    public void passiveSdkManagerInitsTheSdkAndChangesItsSettings() {
        ActivityController<com.sybenix.pcl.MainActivity> controller = launch(null);
        ReactInstanceManager react = controller.get().getReactInstanceManager();
        assertEquals("resolve false", call(react, "PassiveSDKManager.initSDKWithCredentials [null, null, \"wrong-key\", false]"));
        assertEquals("resolve true", call(react, "PassiveSDKManager.initSDKWithCredentials [null, null, \"test-api-key\", false]"));

        call(react, "PassiveSDKManager.uploadOnlyOnWifi [true]");
        call(react, "PassiveSDKManager.setPassiveImages [true]");
        assertTrue(NTRPassive.getUploadOnlyOnWifi());
        assertTrue(NTRPassive.getPassiveImageEnabled());
        assertEquals("resolve 0.14.46", call(react, "PassiveSDKManager.getSdkVersion"));
        assertEquals("resolve {\"isEnabled\":false,\"dontAskAgain\":false}", call(react, "PassiveSDKManager.getLocationPermission"));
        assertEquals("resolve {\"isEnabled\":false,\"dontAskAgain\":false}", call(react, "PassiveSDKManager.getPhotoPermission"));

        controller.pause().stop().destroy();
        assertTrue(call(react, "PassiveSDKManager.initSDKWithCredentials [null, null, \"test-api-key\", false]").startsWith("reject error"));
    }

    @Test
    public void nativeUtilsGivesTheLocalDateTimeAndItsConstant() {
        ReactInstanceManager react = launch(null).get().getReactInstanceManager();
        assertTrue(call(react, "NativeUtils.getDeviceDateTime").matches("resolve \\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}"));
        String key = (String) react.getConstants("NativeUtils").get("PERSIST_SECRET_KEY");
        assertEquals(32, android.util.Base64.decode(key, android.util.Base64.NO_WRAP).length);
        assertEquals(key, launch(null).get().getReactInstanceManager().getConstants("NativeUtils").get("PERSIST_SECRET_KEY"));
    }

    @Test
    public void bioAuthResolvesWhetherTheUserAuthenticated() throws Exception {
        ReactInstanceManager react = launch(null).get().getReactInstanceManager();
        final AtomicReference<Object> answer = new AtomicReference<>();
        react.invoke("BioAuth", "authenticate", new JSONArray().put("Sign in").put("Cancel"), new Promise() {
            @Override public void resolve(Object value) { answer.set(value); }
            @Override public void reject(String code, String message) { answer.set(message); }
            @Override public void reject(String code, Throwable throwable) { answer.set(throwable); }
            @Override public void reject(Throwable throwable) { answer.set(throwable); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer.get());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer.get());

        BiometricManager biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(biometrics)).setCanAuthenticate(false);
        assertEquals("resolve false", call(react, "BioAuth.authenticate [\"Sign in\", \"Cancel\"]"));
    }

    @Test
    public void theSybenixActivityForwardsResultsToTheCallbackManager() {
        final AtomicInteger received = new AtomicInteger();
        ((CallbackManagerImpl) MainApplication.getCallbackManager()).registerCallback(64206, (resultCode, data) -> {
            received.set(resultCode);
            return true;
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("SYBENIX", activity.getReactInstanceManager().getMainComponentName());
        activity.onActivityResult(64206, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, received.get());
    }

    @Test
    public void viewOverflowLetsChildrenDrawOutside() {
        ViewGroup view = (ViewGroup) launch(null).get().getReactInstanceManager().createView("ViewOverflow", RuntimeEnvironment.getApplication());
        assertFalse(view.getClipChildren());
    }
}
