/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react.bridge;

import org.json.JSONArray;

/**
 * An array handed to JavaScript; toString() gives it as JSON.
 */
public class WritableNativeArray {
    private final JSONArray json = new JSONArray();

    public void pushMap(WritableMap map) {
        json.put(((WritableNativeMap) map).json);
    }

    public int size() {
        return json.length();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
