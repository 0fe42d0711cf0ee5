package com.pririrex.minimed.sdk.pclinterface.observer;

/**
 * Observer for receiving callbacks of data received by the SDK while retrieving the backfill list of history records
 * from the Pump.
 */
public interface BackfillObserver extends DataObserverBase {

    /**
     * Called when the Pump starts/stops a backfill.
     * @param started <code>true</code> when the backfill command has been sent, <code>false</code> when the
     *                last backfill item has been received.
     */
    void onStatusChanged(boolean started);

}
