package com.pririrex.minimed.sdk.pclinterface;

import com.pririrex.minimed.sdk.pclinterface.listener.PumpPairingListener;
import com.pririrex.minimed.sdk.pclinterface.listener.QueryResultListener;
import com.pririrex.minimed.sdk.pclinterface.model.PairedPumpInfo;
import com.pririrex.minimed.sdk.pclinterface.model.QueryRequest;
import com.pririrex.minimed.sdk.pclinterface.observer.HistoryEventObserver;
import com.pririrex.minimed.sdk.pclinterface.observer.PumpConnectionObserver;

/**
 * Connection to a paired pump. History events are pushed to observers; a query answers with the
 * stored events of one therapy event type after the request's anchor sequence number.
 */
public interface BleSdkInterface {
    void startPairing(PumpPairingListener listener);

    void stopPairing();

    void observePumpConnection(PumpConnectionObserver observer);

    /**
     * The paired pump, or null before pairing.
     */
    PairedPumpInfo getPairedPumpInfo();

    void observeHistoryEvents(HistoryEventObserver observer);

    void stopObservingHistoryEvents(HistoryEventObserver observer);

    void queryHistoryEvents(QueryRequest request, QueryResultListener listener);
}
