/*
 * Callback contract for bolus delivery events: implementers receive progress updates for a remote
 * bolus and a separate notice when the Pump rejects the transaction.
 */
package com.pririrex.minimed.sdk.pclinterface.observer;

import com.pririrex.minimed.sdk.pclinterface.model.RemoteBolusProgressResponse;
import com.pririrex.minimed.sdk.pclinterface.model.RemoteBolusRejectTransactionAsyncResponse;

/**
 * Observer for receiving callbacks of data related to Bolus delivery from the Pump.
 */
public interface RemoteBolusObserver extends DataObserverBase {

    void onProgressUpdate(RemoteBolusProgressResponse bolusProgressResponse);
    void onTransactionRejected(RemoteBolusRejectTransactionAsyncResponse remoteBolusRejectTransactionAsyncResponse);
}
