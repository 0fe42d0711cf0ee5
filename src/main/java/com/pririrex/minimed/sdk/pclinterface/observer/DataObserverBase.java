package com.pririrex.minimed.sdk.pclinterface.observer;

/**
 * Shared end-of-stream callbacks; onError reports a failure and onStop reports that the stream has
 * ended.
 */
public interface DataObserverBase {
    void onError(Throwable ex);
    void onStop();
}
