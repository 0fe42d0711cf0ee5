/*
 * Restarts the samples service after the device boots or this app is replaced with an update. This
 * happens only when an API key, id and password are stored and passive sampling is enabled. On
 * Android O and later the service is started as a foreground service, and earlier versions use
 * startService.
 */
package com.zenmetor.passivesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class NTREventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context, not the receiver's short-lived one, is used for preferences and
        // for starting the service.
        Context base = context.getApplicationContext();

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) ||
                Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {

            if (!testSDKInitialized(base)) return;

            SharedPreferences prefs = base.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
            if (!NTRConfig.getPassiveSampleEnabled(prefs)) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                base.startForegroundService(new Intent(base, NTRSamplesService.class));
            } else {
                base.startService(new Intent(base, NTRSamplesService.class));
            }
        }
    }

    private boolean testSDKInitialized(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        // Requires all three values. getSybenixPass decrypts a stored password, so the check
        // decrypts it just to test for presence.
        return NTRConfig.getApiKey(prefs) != null && NTRConfig.getSybenixId(prefs) != null &&
                NTRConfig.getSybenixPass(prefs) != null;
    }
}
