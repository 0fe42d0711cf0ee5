package com.pririrex.minimed.sdk.pclinterface.observer;

/**
 * Gets true on connect and false on disconnect.
 */
public interface PumpConnectionObserver extends DataObserverBase {
    void onConnectionStateChanged(boolean connected);
}
