/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);
}
