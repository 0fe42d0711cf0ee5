package com.pririrex.minimed.sdk.pclinterface.listener;

import com.pririrex.minimed.sdk.pclinterface.model.PairedPumpInfo;

/**
 * Callback contract for a pump pairing attempt; onPairingStarted comes first, then either onError
 * or onSuccess.
 */
public interface PumpPairingListener {
    void onPairingStarted();
    void onError(String errorMessage);
    void onSuccess(PairedPumpInfo pumpInfo);
}
