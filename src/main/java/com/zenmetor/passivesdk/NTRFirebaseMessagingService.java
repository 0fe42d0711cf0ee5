/*
 * Forwards Firebase token refreshes and incoming messages to the NTRPassiveManager obtained for
 * the application context, which does all handling. onMessageReceived calls super first, so the
 * base class behaviour runs before forwarding.
 */
package com.zenmetor.passivesdk;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NTRFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        NTRPassiveManager passiveManager = NTRPassiveManager.getInstance(getApplicationContext());
        passiveManager.handleFirebaseNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        NTRPassiveManager passiveManager = NTRPassiveManager.getInstance(getApplicationContext());
        passiveManager.handleFirebaseMessageReceived(remoteMessage);
    }
}
