package com.pririrex.minimed.sdk.pclinterface.observer;

import org.json.JSONObject;

/**
 * Gets each pump data update as a JSONObject.
 */
public interface PumpDataObserver extends DataObserverBase {
    void onPumpData(JSONObject pumpData);
}
