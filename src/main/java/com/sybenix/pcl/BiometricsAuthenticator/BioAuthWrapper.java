/*
 * Registers a BioAuth native module with React Native. The package contributes one module bound to
 * the given context and no view managers.
 */
package com.sybenix.pcl.BiometricsAuthenticator;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class BioAuthWrapper implements ReactPackage{
    @Override
    @Nonnull
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // A new BioAuth is built on every call, so each React context gets its own instance.
        return Arrays.<NativeModule>asList(new BioAuth(reactContext));
    }

    @Override
    @Nonnull
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // Empty list: this package adds no native UI components.
        return Collections.emptyList();
    }

}
