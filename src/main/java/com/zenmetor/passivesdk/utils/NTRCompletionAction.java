package com.zenmetor.passivesdk.utils;

/**
 * Result of an SDK operation: success, or failure with a status code.
 */
public interface NTRCompletionAction {
    void success();

    void failure(int statusCode);
}
