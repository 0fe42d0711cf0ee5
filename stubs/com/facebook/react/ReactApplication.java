/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
