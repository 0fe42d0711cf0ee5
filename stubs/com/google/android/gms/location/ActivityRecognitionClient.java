/* Stand-in for Google Play location services, a service of the phone. See README. */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the PendingIntents that asked for updates, as the phone's service does; results arrive as
 * broadcasts to them.
 */
public class ActivityRecognitionClient {
    public static final Set<PendingIntent> SUBSCRIPTIONS = ConcurrentHashMap.newKeySet();

    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        SUBSCRIPTIONS.add(callbackIntent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        SUBSCRIPTIONS.remove(callbackIntent);
        return Tasks.forResult(null);
    }
}
