/*
 * Request that pairs a transaction id with the bolus parameter data to set; both are fixed by the
 * constructor.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

/**
 * Represents the Remote Bolus Set Parameters request.
 */
@ToString
@Getter
public class RemoteBolusSetParametersRequest {

    /**
     * parameterData is stored as passed, with no copy and no null check.
     */
    public RemoteBolusSetParametersRequest(int transactionId,
            RemoteBolusBase parameterData) {
        this.transactionId = transactionId;
        this.parameterData = parameterData;
    }

    private int transactionId;

    private RemoteBolusBase parameterData;
}
