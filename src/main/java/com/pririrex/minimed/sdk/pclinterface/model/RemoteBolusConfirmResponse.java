/*
 * Mutable response bean: Lombok's @Data adds a no-argument constructor and setters, so callers
 * fill in the id, status and result data after creating it.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Data;
import lombok.Getter;
import lombok.ToString;

/**
 * Represents the Remote Bolus Confirm response.
 */
@Data
@ToString
public class RemoteBolusConfirmResponse {

    @Getter
    private int transactionId;

    @Getter
    private RemoteBolusConfirmStatus status;

    @Getter
    private RemoteBolusBase confirmResultData;
}
