/* Stand-in for Google Play location services, a service of the phone. See README. */
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities detected at one time, carried in an intent under EXTRA_ACTIVITY_RESULT.
 */
public class ActivityRecognitionResult implements Serializable {
    public static final String EXTRA_ACTIVITY_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    private final ArrayList<DetectedActivity> activities;
    private final long time;

    public ActivityRecognitionResult(List<DetectedActivity> activities, long time, long elapsedRealtimeMillis) {
        this.activities = new ArrayList<>(activities);
        this.time = time;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_ACTIVITY_RESULT);
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_ACTIVITY_RESULT) : null;
    }

    public long getTime() {
        return time;
    }

    public int getActivityConfidence(int activityType) {
        for (DetectedActivity activity : activities) {
            if (activity.getType() == activityType) return activity.getConfidence();
        }
        return 0;
    }
}
