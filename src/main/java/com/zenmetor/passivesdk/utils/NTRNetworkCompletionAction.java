package com.zenmetor.passivesdk.utils;

import org.json.JSONObject;

/**
 * Result of a request: the parsed JSON response, or a status code (negative for client-side
 * failures) with a message.
 */
public interface NTRNetworkCompletionAction {
    void success(JSONObject response);

    void failure(int statusCode, String message);
}
