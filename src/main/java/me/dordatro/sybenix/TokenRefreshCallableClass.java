/*
 * Relays the SDK's token refresh request to React Native JavaScript: refresh stores the completion
 * and emits a device event with an empty map, and setToken later resolves the stored completion.
 */
package me.dordatro.sybenix;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zenmetor.passivesdk.NTRPassive;

class TokenRefreshCallableClass implements NTRPassive.TokenRefreshRequest {
    TokenRefreshCallableClass(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    private ReactApplicationContext mReactContext;
    private NTRPassive.TokenRefreshCompletion mOnCompletion;

    /**
     * Does nothing until refresh has stored a completion; a null or empty token reports failure
     * instead of success.
     */
    public void setToken(String token) {
        if(mOnCompletion != null){
            if (token != null && !token.isEmpty()) {
                mOnCompletion.onSuccess(token);
            } else {
                mOnCompletion.onFailure();
            }
        }
    }

    @Override
    public void refresh(NTRPassive.TokenRefreshCompletion completion) {
        mOnCompletion = completion;
        mReactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("onTokenRefreshRequest_PassiveSDKManager", Arguments.createMap());
    }
}
