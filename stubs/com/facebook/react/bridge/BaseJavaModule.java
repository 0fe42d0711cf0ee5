/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
    /**
     * Values JavaScript reads as the module's constants; none by default.
     */
    public Map<String, Object> getConstants() {
        return null;
    }
}
