/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Holds the app's packages and the one instance manager made from them.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) reactInstanceManager = new ReactInstanceManager(application, getPackages());
        return reactInstanceManager;
    }
}
