/*
 * Bridges the passive SDK's token refresh request to the React Native JavaScript side: refresh
 * stores the SDK's completion and emits an event, and the JavaScript code answers by calling
 * setToken, which hands the new token to that stored completion.
 */
package com.sybenix.pcl;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zenmetor.passivesdk.NTRPassive;

class TokenRefreshCallableClass implements NTRPassive.TokenRefreshRequest {

    private ReactApplicationContext mReactContext = null;
    private NTRPassive.TokenRefreshCompletion mOnCompletion = null;

    TokenRefreshCallableClass(ReactApplicationContext reactContext) {
        this.mReactContext = reactContext;
    }

    public void setToken(String idToken) {
        // Does nothing if no refresh has been requested yet; the completion is never cleared, so a
        // later setToken reuses it.
        NTRPassive.TokenRefreshCompletion onCompletion = this.mOnCompletion;
        if(onCompletion != null) {
            onCompletion.onSuccess(idToken);
        }
    }

    @Override
    public void refresh(NTRPassive.TokenRefreshCompletion onCompletion) {
        this.mOnCompletion = onCompletion;

        this.mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onTokenRefreshRequest_PassiveSDKManager", Arguments.createMap());
    }
}
