/*
 * Hooks into Firebase messaging. Each new token re-registers the device for push with no promise,
 * so the outcome is only logged, and the token is then passed to NTRPassive. Incoming messages go
 * to the parent service first and then to NTRPassive.
 */
package com.sybenix.common;

import com.dieam.reactnativepushnotification.modules.RNPushNotificationListenerService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenmetor.passivesdk.NTRPassive;

public class SybenixFirebaseMessagingService extends RNPushNotificationListenerService {

    @Override
    public void onNewToken(String token) {
        PushNotificationsHandler.getInstance(getApplicationContext()).registerUser(token, null);
        NTRPassive.handleFirebaseNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        NTRPassive.handleFirebaseMessageReceived(remoteMessage);
    }
}
