/* Stand-in for the react-native-push-notification library's messaging service. See README. */
package com.dieam.reactnativepushnotification.modules;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The library hands each message to JavaScript as a notification; here it is logged.
 */
public class RNPushNotificationListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("RNPushNotification", "message from " + remoteMessage.getFrom() + ": " + remoteMessage.getData());
    }
}
