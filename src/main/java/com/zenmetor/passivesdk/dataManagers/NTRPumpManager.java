/*
 * Subscribes to pump history events through a BleSdkInterface. Each event that passes a one-minute
 * throttle starts a new BLE session and queries every configured pump data type for records newer
 * than a stored per-type anchor. init registers the observer once and records the start time that
 * bounds all queries, and reset unregisters it so init can run again. Query results are saved as
 * sample records, reported as monitoring events with their count, and followed by an upload
 * request. Per-type anchors, the latest fetch time, the start time and the session ID are all kept
 * in the shared SharedPreferences file.
 */
package com.zenmetor.passivesdk.dataManagers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.pririrex.minimed.sdk.pclinterface.BleSdkInterface;
import com.pririrex.minimed.sdk.pclinterface.listener.QueryResultListener;
import com.pririrex.minimed.sdk.pclinterface.model.QueryRequest;
import com.pririrex.minimed.sdk.pclinterface.model.TherapyEventType;
import com.pririrex.minimed.sdk.pclinterface.observer.HistoryEventObserver;
import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPassiveManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRLog;
import com.zenmetor.passivesdk.utils.NTRSystem;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class NTRPumpManager {

    /**
     * Set by init and cleared by reset; while it is non-null the observer is registered and init
     * returns early.
     */
    private BleSdkInterface mBleObject;
    private HistoryEventObserver mHistoryEventsObserver;
    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final NTRNetworkManager mNetworkManager;
    private final NTRUploadManager mUploaderManager;
    private final NTRPersistenceManager mPersistenceManager;
    private final NTRLog mLog;
    private final NTRSystem mSystem;

    @Inject
    public NTRPumpManager(Context context, NTRNetworkManager networkManager, NTRUploadManager uploaderManager, NTRPersistenceManager persistenceManager, NTRLog log, NTRSystem system) {
        this.mContext = context;
        this.mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        this.mNetworkManager = networkManager;
        this.mUploaderManager = uploaderManager;
        this.mPersistenceManager = persistenceManager;
        this.mLog = log;
        this.mSystem = system;
    }

    public void init(BleSdkInterface bleSdkInterface) {
        // A second init without a reset in between keeps the first interface and the first start
        // time.
        if (mBleObject != null) return;

        // Queries send this time divided by 1000 as their start UTC time, so only history from
        // this moment on is requested.
        NTRConfig.setPumpEventsStartTime(mPrefs, System.currentTimeMillis());

        mBleObject = bleSdkInterface;

        mHistoryEventsObserver = new HistoryEventObserver() {
            @Override
            public void onHistoryEvent(JSONObject jsonObject) {
                String sybenixId = NTRConfig.getSybenixId(mPrefs);
                String priorities =  NTRConfig.getSampleUploadingPriorities(mPrefs);
                // Without a priorities list the event is dropped before the throttle check, so the
                // latest-fetch time is not updated either.
                if (priorities == null) {
                    return;
                }
                // ignore history events arriving within a minute of the last fetch
                long latestFetch = NTRConfig.getPumpEventsLatestFetch(mPrefs);
                if (latestFetch != -1) {
                    // A value of -1 means no fetch yet. An event 60000 ms after the last fetch is
                    // still ignored because the test is <=, while one at 60001 ms passes.
                    if (System.currentTimeMillis() - latestFetch <= 1000 * 60) {
                        return;
                    }
                }
                // Stored before the queries start, so events arriving while they run fall inside
                // the one-minute window.
                NTRConfig.setPumpEventsLatestFetch(mPrefs, System.currentTimeMillis());
                onBleWakeUp();

                // Priorities are comma-separated. A list such as "pumpA, other" gives two entries,
                // and only "pumpA" is queried once trimmed.
                String[] prioritiesArray = priorities.split(",");
                for (final String priority : prioritiesArray) {
                    try {
                        if (priority.trim().startsWith("pump")) {
                            final NTRDataType sampleType = NTRDataType.findByValue(priority.trim());
                            queryByType(sampleType, new QueryResultListener() {
                                @Override
                                public void onResult(JSONObject result) {
                                    try {
                                        // Taken when the result arrives, not when the history
                                        // event came in.
                                        long timestamp = System.currentTimeMillis();
                                        JSONArray events = dataTypeToEventsArray(result);
                                        // The event count is reported even when it is zero.
                                        mNetworkManager.sendMonitoringEvent(mContext, sybenixId, sampleType, "8aad5b4e", timestamp, String.valueOf(events.length()));
                                        if (events.length() > 0) {
                                            mLog.i("Pump data collected");
                                            persist(sampleType, events);
                                            // The sequenceNumber of the array's last element
                                            // becomes the anchor, so the next query of this type
                                            // starts from it.
                                            NTRConfig.setPumpAnchor(mPrefs, sampleType, events.getJSONObject(events.length()-1).getLong("sequenceNumber"));
                                        }
                                    } catch (JSONException e) {
                                        mLog.e("failed to fetch pump data");
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    mLog.e("failed to fetch pump data");
                                }
                            });
                        }
                    } catch (Exception e) {
                        mLog.e("failed to query pump data type " + priority, e);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onStop() {

            }

        };
        // Registered only after mBleObject is set, because the observer's queries go through it.
        mBleObject.observeHistoryEvents(mHistoryEventsObserver);
    }
    /**
     * Starts a fresh session for each accepted history event. The new ID is stored before
     * syncNewData runs, so the sync and any later read of the session ID see it.
     */
    private void onBleWakeUp() {
        String sessionId = "BLE-" + UUID.randomUUID().toString();
        NTRConfig.setSessionId(mPrefs, sessionId);
        mNetworkManager.sendMonitoringEvent(mContext, NTRConfig.getSybenixId(mPrefs), null, "001bdb94", System.currentTimeMillis(), "BLE");

        mLog.i("Session ID: " + sessionId);
        NTRPassiveManager.getInstance(mContext).syncNewData(false, sessionId);
    }

    /**
     * Leaves mHistoryEventsObserver in place; the next init replaces it with a new observer.
     */
    public void reset() {
        if (mBleObject != null) {
            if (mHistoryEventsObserver != null){
                mBleObject.stopObservingHistoryEvents(mHistoryEventsObserver);
            }
            mBleObject = null;
        }
    }

    /**
     * Types with no therapy-event mapping send no query, so their listener is never called.
     */
    private void queryByType(NTRDataType sampleType, QueryResultListener queryResultListener) {
        TherapyEventType eventType = dataTypeToTherapyEventType(sampleType);
        if (eventType != null) {
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTherapyEventType(eventType);
            queryRequest.setAnchorSequenceNumber(NTRConfig.getPumpAnchor(mPrefs, sampleType));
            // The preference holds milliseconds but the request takes seconds; 1700000000123 ms
            // becomes 1700000000.
            queryRequest.setStartUtcTime(NTRConfig.getPumpEventsStartTime(mPrefs) / 1000);
            mBleObject.queryHistoryEvents(queryRequest, queryResultListener);
        }
    }

    /**
     * Maps each pump NTRDataType to the BLE library's TherapyEventType; any type not listed yields
     * null.
     */
    private TherapyEventType dataTypeToTherapyEventType(NTRDataType sampleType) {
        switch (sampleType) {
            case PUMP_TIME_CHANGE:  return TherapyEventType.TIME_CHANGE;
            case PUMP_BG:  return TherapyEventType.BG_READING;
            case PUMP_CALIBRATION_COMPLETE:  return TherapyEventType.CALIBRATION_COMPLETE;
            case PUMP_CALIBRATION_REJECTED:  return TherapyEventType.CALIBRATION_REJECTED;
            case PUMP_INSULIN_DELIVERY:  return TherapyEventType.INSULIN_DELIVERY;
            case PUMP_DAILY_INSULIN_REQUIREMENT:  return TherapyEventType.DAILY_INSULIN_REQUIREMENT;
            case PUMP_DELIVERED_BASAL_INSULIN:  return TherapyEventType.DELIVERED_BASAL_INSULIN;
            case PUMP_BOLUS_PROGRAMMED:  return TherapyEventType.BOLUS_PROGRAMMED;
            case PUMP_BOLUS_DELIVERED:  return TherapyEventType.BOLUS_DELIVERED;
            case PUMP_DELIVERED_BOLUS_INSULIN:  return TherapyEventType.DELIVERED_BOLUS_INSULIN;
            case PUMP_DELIVERED_MICRO_BOLUS:  return TherapyEventType.DELIVERED_MICRO_BOLUS;
            case PUMP_CARBS:  return TherapyEventType.MEAL;
            case PUMP_AUTO_BASAL_DELIVERY:  return TherapyEventType.AUTO_BASAL_DELIVERY;
            case PUMP_CL1_TRANSITION:  return TherapyEventType.CL1_TRANSITION;
            case PUMP_THERAPY_CONTEXT:  return TherapyEventType.THERAPY_CONTEXT;
            case PUMP_SG_MEASUREMENT:  return TherapyEventType.SG_MEASUREMENT;
            case PUMP_DELIVERED_INSULIN:  return TherapyEventType.DELIVERED_INSULIN;
            case PUMP_MODE: return TherapyEventType.CL1_MODE_CHANGED;
            case PUMP_TOTAL_DAILY_INSULIN_DELIVERED:  return TherapyEventType.TOTAL_DAILY_INSULIN_DELIVERED;
            case PUMP_BASAL_RATE_PATTERN: return TherapyEventType.ACTIVE_BASAL_PATTERN;
            case PUMP_ACTIVE_INSULIN_CURVE: return TherapyEventType.ACTIVE_INSULIN_TIME;
            case PUMP_MEAL_DETECTION: return TherapyEventType.MEAL_DETECTION;
            case PUMP_INSULIN_ON_BOARD: return TherapyEventType.INSULIN_ON_BOARD;
            case PUMP_ISF: return TherapyEventType.ISF_TEMPLATE_TIME_CHANGE;
            case PUMP_CR: return TherapyEventType.I2CHO_TEMPLATE_TIME_CHANGE;
            case PUMP_BASAL_RATE_CHANGE: return TherapyEventType.BASAL_RATE_CHANGE;
            case PUMP_TEMP_BASAL_STARTED: return TherapyEventType.TEMP_BASAL_STARTED;
            case PUMP_TEMP_BASAL_ENDED: return TherapyEventType.TEMP_BASAL_ENDED;
            case PUMP_ANNUNCIATION_CLEARED: return TherapyEventType.ANNUNCIATION_CLEARED;
            case PUMP_ANNUNCIATION_STATUS_CHANGED: return TherapyEventType.ANNUNCIATION_STATUS_CHANGED;
            default: return null;
        }
    }

    /**
     * The result holds its events array under its first key, and the key's name is not checked.
     */
    private JSONArray dataTypeToEventsArray(JSONObject result) throws JSONException {
        return result.getJSONArray(result.keys().next());
    }

    /**
     * Each event is stored with the current time in seconds rather than a time read from the
     * event. One upload request follows the whole batch.
     */
    public void persist(NTRDataType sampleType, JSONArray events) {
        SQLiteDatabase database = mPersistenceManager.getWritableDatabase();
        for (int i = 0; i < events.length(); i++) {
            // A JSONException on one element skips only that element.
            try {
                mPersistenceManager.addSampleRecord(database, NTRConfig.getSybenixId(mPrefs),
                                                    System.currentTimeMillis() / 1000, sampleType, events.getJSONObject(i), true);
            } catch (JSONException e) {
            }
        }
        mUploaderManager.uploadPersistedData(false);
    }

    public String dataPermissionStatus() {
        return "TBD";
    }


}
