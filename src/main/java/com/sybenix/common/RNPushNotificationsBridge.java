/*
 * Exposes push registration to React Native as PushNotificationsBridge. initPushNotifications
 * stores the JSON config and user id in AppData, asks Firebase for the device's instance id, and
 * hands its token to PushNotificationsHandler on a new thread; that handler settles the promise.
 * unregisterUser passes straight through to the handler.
 */
package com.sybenix.common;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class RNPushNotificationsBridge extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public RNPushNotificationsBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "PushNotificationsBridge";
    }

    @ReactMethod
    void initPushNotifications(String config, String sybenixId, final Promise promise) {
        try {
            // Config and id are stored before the Firebase request, so they are normally in place
            // when registerUser checks for them.
            AppData.getInstance().setConfig(config);
            AppData.getInstance().setSybenixId(sybenixId);
            // Captured before the asynchronous Firebase call. A null activity throws later inside
            // the worker thread's try, which rejects the promise.
            final Activity activity = getCurrentActivity();
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(final Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Log.w("", "failed to retrieve initial device instance id", task.getException());
                            } else {
                                // registerUser makes blocking SNS calls, so it runs on its own
                                // thread rather than on the completion listener's thread.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            String token = task.getResult().getToken();
                                            PushNotificationsHandler.getInstance(activity.getApplicationContext()).registerUser(token, promise);
                                        } catch (Exception e) {
                                            Log.e("", "", e);
                                            promise.reject("error", e);
                                        }
                                    }
                                }).start();
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches only failures raised before the Firebase call returns; errors after that are
            // handled inside the listener.
            promise.reject("error", e);
        }
    }

    @ReactMethod
    void unregisterUser(final Promise promise) {
        try {
            // A null current activity or unset config throws here and is turned into a rejection.
            PushNotificationsHandler.getInstance(getCurrentActivity().getApplicationContext()).unregisterUser(promise);
        } catch (Exception e) {
            promise.reject("error", e);
        }
    }
}
