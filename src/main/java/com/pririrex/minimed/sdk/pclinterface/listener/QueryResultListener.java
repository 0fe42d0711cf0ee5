package com.pririrex.minimed.sdk.pclinterface.listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the outcome of a history query; onResult may throw JSONException while reading the
 * returned object.
 */
public interface QueryResultListener {
    void onError(Throwable e);
    void onResult(JSONObject jPumpHistoryData) throws JSONException;
}
