/* Stand-in for the pump's SDK: a simulated pump, as the device can't be had here. See README. */
package com.pririrex.minimed.sdk;

import android.content.Context;

import com.pririrex.minimed.sdk.pclinterface.BleSdkInterface;
import com.pririrex.minimed.sdk.pclinterface.listener.PumpPairingListener;
import com.pririrex.minimed.sdk.pclinterface.listener.QueryResultListener;
import com.pririrex.minimed.sdk.pclinterface.model.PairedPumpInfo;
import com.pririrex.minimed.sdk.pclinterface.model.QueryRequest;
import com.pririrex.minimed.sdk.pclinterface.model.TherapyEventType;
import com.pririrex.minimed.sdk.pclinterface.observer.HistoryEventObserver;
import com.pririrex.minimed.sdk.pclinterface.observer.PumpConnectionObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simulated pump. It pairs at once, holds the history events added to it with rising sequence
 * numbers, tells observers of each new one, and answers queries by type, anchor, time span and
 * limit with {"events": [...]}; SG measurements also come as sgEvents.sgMeasurementObjects.
 */
public class BleSdk implements BleSdkInterface {
    private static BleSdk mInstance;

    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final List<HistoryEventObserver> historyObservers = new CopyOnWriteArrayList<>();
    private final List<PumpConnectionObserver> connectionObservers = new CopyOnWriteArrayList<>();
    private volatile PairedPumpInfo pairedPump;
    private volatile boolean pairing;

    public static synchronized BleSdkInterface getInstance(Context context) {
        if (mInstance == null) mInstance = new BleSdk();
        return mInstance;
    }

    @Override
    public void startPairing(PumpPairingListener listener) {
        pairing = true;
        listener.onPairingStarted();
        if (!pairing) {
            listener.onError("pairing stopped");
            return;
        }
        pairing = false;
        pairedPump = new PairedPumpInfo("00:11:22:33:44:55", "Simulated", "SIM-780", "SIM0001", "1", "1", "1",
                new byte[0], null, null);
        listener.onSuccess(pairedPump);
        for (PumpConnectionObserver observer : connectionObservers) observer.onConnectionStateChanged(true);
    }

    @Override
    public void stopPairing() {
        pairing = false;
    }

    @Override
    public void observePumpConnection(PumpConnectionObserver observer) {
        connectionObservers.add(observer);
    }

    @Override
    public PairedPumpInfo getPairedPumpInfo() {
        return pairedPump;
    }

    /**
     * Adds an event the pump recorded at utcTime (seconds) and tells the history observers.
     */
    public JSONObject addHistoryEvent(TherapyEventType type, long utcTime, JSONObject data) throws JSONException {
        JSONObject event = new JSONObject(data.toString())
                .put("type", type.name())
                .put("sequenceNumber", events.size() + 1L)
                .put("utcTime", utcTime);
        events.add(event);
        for (HistoryEventObserver observer : historyObservers) observer.onHistoryEvent(event);
        return event;
    }

    @Override
    public void observeHistoryEvents(HistoryEventObserver observer) {
        historyObservers.add(observer);
    }

    @Override
    public void stopObservingHistoryEvents(HistoryEventObserver observer) {
        historyObservers.remove(observer);
    }

    @Override
    public void queryHistoryEvents(final QueryRequest request, final QueryResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(query(request));
                } catch (JSONException e) {
                    listener.onError(e);
                }
            }
        }).start();
    }

    private JSONObject query(QueryRequest request) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : events) {
            if (request.getLimit() != null && found.size() >= request.getLimit()) break;
            if (request.getTherapyEventType() != null && !request.getTherapyEventType().name().equals(event.getString("type"))) continue;
            if (request.getAnchorSequenceNumber() != null && event.getLong("sequenceNumber") <= request.getAnchorSequenceNumber()) continue;
            if (request.getStartUtcTime() != null && event.getLong("utcTime") < request.getStartUtcTime()) continue;
            if (request.getEndUtcTime() != null && event.getLong("utcTime") > request.getEndUtcTime()) continue;
            found.add(event);
        }
        JSONObject result = new JSONObject().put("events", new JSONArray(found));
        if (request.getTherapyEventType() == TherapyEventType.SG_MEASUREMENT) {
            result.put("sgEvents", new JSONObject().put("sgMeasurementObjects", new JSONArray(found)));
        }
        return result;
    }
}
