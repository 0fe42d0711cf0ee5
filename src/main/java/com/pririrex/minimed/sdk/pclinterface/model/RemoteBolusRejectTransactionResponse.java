/*
 * Immutable reject response holding the transaction id, command type and reason; Lombok generates
 * its constructor, getters and toString.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * Represents the Remote Bolus Reject Transaction response.
 */
@AllArgsConstructor
@Getter
@ToString
public class RemoteBolusRejectTransactionResponse {

    private int transactionId;

    private RemoteBolusCommandType commandType;

    private RemoteBolusRejectTransactionReason rejectReason;
}
