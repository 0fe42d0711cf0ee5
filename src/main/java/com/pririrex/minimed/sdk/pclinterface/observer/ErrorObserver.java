package com.pririrex.minimed.sdk.pclinterface.observer;

import com.pririrex.minimed.sdk.pclinterface.model.SdkErrorType;

/**
 * Observer for receiving callbacks of data related to Error information from the Pump.
 */
public interface ErrorObserver extends DataObserverBase {

    /**
     * Called when an error occurs in the SDK.
     * @param errorType The type of error detected.
     * @param throwable If an exception was recorded by the SDK, it will be passed here for logging/debugging.
     */
    void onError(SdkErrorType errorType, Throwable throwable);

}
