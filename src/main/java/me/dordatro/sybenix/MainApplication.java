package me.dordatro.sybenix;

import android.app.Application;

import com.facebook.CallbackManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sybenix.Overflow.RNViewOverflowManager;
import com.sybenix.common.RNUtilsModule;
import com.sybenix.common.SybenixRNPushNotificationsPackage;
import com.sybenix.pcl.BiometricsAuthenticator.BioAuthWrapper;
import com.sybenix.pcl.RNPumpSdkModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The React application: its host lists the packages whose native modules JavaScript uses.
 */
public class MainApplication extends Application implements ReactApplication {
  private static final CallbackManager mCallbackManager = CallbackManager.Factory.create();

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return com.sybenix.BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(
          new BioAuthWrapper(),
          new SybenixRNPushNotificationsPackage(),
          new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
              return Arrays.<NativeModule>asList(new RNPassiveSdkModule(reactContext),
                  new RNPumpSdkModule(reactContext), new RNUtilsModule(reactContext));
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
              return Collections.<ViewManager>singletonList(new RNViewOverflowManager());
            }
          });
    }
  };

  /**
   * Receives the activity results of sign-in flows.
   */
  public static CallbackManager getCallbackManager() {
    return mCallbackManager;
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
