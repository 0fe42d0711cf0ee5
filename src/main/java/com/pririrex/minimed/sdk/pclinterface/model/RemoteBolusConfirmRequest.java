/*
 * Immutable request carrying the transaction id and the sequence number to confirm; both values
 * are fixed by the constructor and exposed only through getters.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

/**
 * Represents the Remote Bolus Confirm request.
 */
@ToString
@Getter
public class RemoteBolusConfirmRequest {

    public RemoteBolusConfirmRequest(int transactionId, int sequenceNumber) {
        this.transactionId = transactionId;
        this.sequenceNumber = sequenceNumber;
    }

    @Getter
    private int transactionId;

    @Getter
    private int sequenceNumber;
}
