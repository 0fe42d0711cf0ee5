/*
 * Subscribes to Google Play services activity recognition and turns each reported result into a
 * stored, uploaded sample of per-activity confidences. init builds a PendingIntent aimed at
 * TransitionsReceiver, registers the receiver, and checks every 10 seconds for the activity
 * permission; once it is held, toggleActivityTransitions requests updates, and destroy reverses
 * all of this. The receiver maps each result to a JSON sample and hands it to persist on a
 * background thread, which sends a monitoring event, writes the record and starts an upload.
 * Shared state lives in static fields set by the constructor, so an instance must exist before any
 * broadcast is handled.
 */
package com.zenmetor.passivesdk.dataManagers;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NTRActivityRecognition {
    /**
     * Activities read from every result, in this order; each becomes one key of the motionTypes
     * object through toActivityString.
     */
    private static final List<Integer> COLLECTED_ACTIVITIES = Arrays.asList(
            DetectedActivity.UNKNOWN,
            DetectedActivity.STILL,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.IN_VEHICLE);


    /**
     * Used as the intent action, as the receiver filter and in the check at the top of onReceive,
     * so all three must stay equal.
     */
    private static final String TRANSITIONS_RECEIVER_ACTION =
            "PASSIVE_SDK_TRANSITIONS_RECEIVER_ACTION";

    /**
     * Static so the static TransitionsReceiver can reach them; every construction overwrites them
     * for the whole process.
     */
    private static Context mContext = null;
    private static SharedPreferences mPrefs = null;

    private static NTRPersistenceManager mPersistenceManager = null;
    private static NTRUploadManager mUploadManager = null;
    private static NTRNetworkManager mNetworkManager = null;
    private static NTRLog mLog = null;

    private PendingIntent mActivityTransitionsPendingIntent;
    private Handler mRetryHandler;

    private final NTRSystem mSystem;

    private static NTRActivityRecognition mInstance;

    /**
     * Builds a new instance only when none exists or the static context is unset; otherwise the
     * existing instance is returned and the context argument is ignored.
     */
    public static synchronized NTRActivityRecognition getInstance(Context context) {
        if (mInstance == null || mContext == null) {
            mInstance = new NTRActivityRecognition(
                    context,
                    NTRPersistenceManager.getInstance(context),
                    NTRUploadManager.getInstance(context),
                    NTRNetworkManager.getInstance(context),
                    NTRLog.getInstance(context),
                    NTRSystem.getInstance(context));
        }
        return mInstance;
    }


    public NTRActivityRecognition(Context context,
                                  NTRPersistenceManager persistenceManager,
                                  NTRUploadManager uploadManager,
                                  NTRNetworkManager networkManager,
                                  NTRLog log,
                                  NTRSystem system) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);

        mPersistenceManager = persistenceManager;
        mUploadManager = uploadManager;
        mNetworkManager = networkManager;
        mLog = log;
        mSystem = system;

        // Direct construction also replaces the singleton, so getInstance returns the most
        // recently built object.
        mInstance = this;
    }

    public void init() {
        activityTrackingEnabled = false;
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, which
        // lets removeActivityUpdates cancel the subscription made with it.
        Intent transitionsIntent = new Intent(TRANSITIONS_RECEIVER_ACTION);
        transitionsIntent.setComponent(new ComponentName(mContext, TransitionsReceiver.class));
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12 a PendingIntent must declare its mutability; mutable lets the activity
        // recognition service add the result extras that onReceive reads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_MUTABLE;
        }
        mActivityTransitionsPendingIntent = PendingIntent.getBroadcast(mContext, 0, transitionsIntent, flags);
        mContext.registerReceiver(mTransitionsReceiver, new IntentFilter(TRANSITIONS_RECEIVER_ACTION));

        final Handler handler = mRetryHandler = new Handler();
        handler.postDelayed(new Runnable() {
            private long retryTrackingEnableTimes = 3L;

            @Override
            public void run() {
                // Starting from 3, the permission is checked at 10, 20, 30 and 40 seconds; after
                // the fourth failure the counter reaches -1 and the run at 50 seconds does
                // nothing. A passing check requests updates and does not reschedule.
                if (retryTrackingEnableTimes >= 0 && !activityTrackingEnabled) {
                    if (checkActivityPermissions()) {
                        toggleActivityTransitions(true);
                    } else {
                        // permission not granted yet, check again later
                        retryTrackingEnableTimes--;
                        handler.postDelayed(this, 10000L);
                    }
                }
            }
        }, 10000L);//delay first check for 10s
    }

    public void destroy() {
        mLog.i("terminating activity recognition manager");
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so destroy must follow init.
        mContext.unregisterReceiver(mTransitionsReceiver);
        // A permission check still pending would otherwise request updates after teardown.
        mRetryHandler.removeCallbacksAndMessages(null);
        toggleActivityTransitions(false);
        // Clearing the singleton makes the next getInstance build a fresh object.
        mInstance = null;
    }

    private final TransitionsReceiver mTransitionsReceiver = new TransitionsReceiver();

    /**
     * Static nested class so it can be named as the PendingIntent component; it reaches shared
     * state only through the outer static fields.
     */
    public static class TransitionsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(TRANSITIONS_RECEIVER_ACTION, intent.getAction())) {
                return;
            }

            // Broadcasts carrying no recognition result are ignored.
            if (ActivityRecognitionResult.hasResult(intent)) {
                mLog.i(TRANSITIONS_RECEIVER_ACTION + " has result");
                final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                // For example the sample becomes {"motionTypes":{"stationary":90,"walking":8,...}}
                // with one confidence per collected activity; if a put throws, motionTypes is
                // never attached and an empty sample is still persisted.
                JSONObject motionTypes = new JSONObject();
                final JSONObject activitiesSample = new JSONObject();
                try {
                    for (Integer activity : COLLECTED_ACTIVITIES) {
                        motionTypes.put(toActivityString(activity), result.getActivityConfidence(activity));
                    }

                    activitiesSample.put("motionTypes", motionTypes);
                } catch (JSONException ignored) {
                }
                // persist writes to the database and calls the network manager, so it runs on a
                // new thread instead of the main thread that onReceive runs on; the result time is
                // cut from milliseconds to whole seconds, e.g. 123456 ms becomes 123.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        persist(activitiesSample, result.getTime() / 1000L);
                    }
                }).start();
            }

        }

        /**
         * UNKNOWN and any code not listed fall through to "unknown".
         */
        private String toActivityString(int activity) {
            switch (activity) {
                case DetectedActivity.IN_VEHICLE:
                    return "automotive";
                case DetectedActivity.STILL:
                    return "stationary";
                case DetectedActivity.WALKING:
                    return "walking";
                case DetectedActivity.RUNNING:
                    return "running";
                case DetectedActivity.ON_BICYCLE:
                    return "cycling";
            }
            return "unknown";
        }
    }


    /**
     * Set true only by the success callback of requestActivityUpdates, and false by init or by a
     * successful removal; the retry runnable stops once it is true.
     */
    private boolean activityTrackingEnabled = false;

    private boolean checkActivityPermissions() {
        // Below Android 10 activity recognition is not a runtime permission, so it counts as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || mSystem.hasPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    private void toggleActivityTransitions(boolean enable) {
        if (enable) {
            // Asks for results about every 60000 ms, delivered to the PendingIntent built in init,
            // which must have run first.
            Task<Void> task = ActivityRecognition.getClient(mContext).requestActivityUpdates(
                    60000L,
                    mActivityTransitionsPendingIntent);
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    mLog.i("requestActivityUpdates success");
                    activityTrackingEnabled = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    mLog.i("requestActivityUpdates failure");
                }
            });
        } else {
            Task<Void> task = ActivityRecognition.getClient(mContext).removeActivityUpdates(mActivityTransitionsPendingIntent);
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    mLog.i("removeActivityUpdates success");
                    activityTrackingEnabled = false;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    mLog.i("removeActivityUpdates failure");
                }
            });
        }
    }


    /**
     * Synchronized on the class so that samples from concurrent receiver threads are sent, written
     * and uploaded one at a time.
     */
    private static synchronized void persist(JSONObject sample, long startTimeSeconds) {
        String sybenixId = NTRConfig.getSybenixId(mPrefs);

        // The monitoring event is stamped with the current wall-clock time in milliseconds, while
        // the stored record uses the result time in seconds.
        mNetworkManager.sendMonitoringEvent(
                mContext,
                sybenixId,
                NTRDataType.ACTIVITY_RECOGNITION,
                "8aad5b4e",
                System.currentTimeMillis(),
                sample.toString());

        mPersistenceManager.addSampleRecord(mPersistenceManager.getWritableDatabase(), sybenixId, startTimeSeconds, NTRDataType.ACTIVITY_RECOGNITION, sample, true);
        mUploadManager.uploadPersistedData(false);
    }
}
