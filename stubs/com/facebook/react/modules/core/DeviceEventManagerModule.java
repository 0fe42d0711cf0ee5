/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /**
     * Sends named events to JavaScript.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
