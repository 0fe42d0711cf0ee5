/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts the main component with the launch options, and gives the React context this activity.
 */
public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    void onCreate() {
        getReactInstanceManager().startReactApplication(mainComponentName, getLaunchOptions());
    }
}
