/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
