package com.pririrex.minimed.sdk.pclinterface.observer;

import org.json.JSONObject;

/**
 * Gets one history event at a time as a JSONObject.
 */
public interface HistoryEventObserver extends DataObserverBase {
    void onHistoryEvent(JSONObject historyEvent);
}
