/*
 * Immutable pairing of a transaction id with the outcome of cancelling it; Lombok generates the
 * all-fields constructor, getters, toString and value-based equals/hashCode.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Represents the Remote Bolus Cancel Transaction response.
 */
@AllArgsConstructor
@Getter
@ToString
@EqualsAndHashCode
public class RemoteBolusCancelTransactionResponse {

    //id of the transaction
    private int transactionId;

    private RemoteBolusCancelTransactionStatus status;
}
