/*
 * Wraps a reject response as asynchronous data of type REJECT, copying its fields into immutable
 * ones so that it can travel through the async path.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class RemoteBolusRejectTransactionAsyncResponse extends RemoteBolusAsyncData {

    private final int transactionId;

    private final RemoteBolusCommandType commandType;

    private final RemoteBolusRejectTransactionReason rejectReason;

    public RemoteBolusRejectTransactionAsyncResponse(
            RemoteBolusRejectTransactionResponse rejectData) {
        super(RemoteBolusAsyncDataType.REJECT);

        // rejectData must be non-null; each value is copied once, so later changes to the source
        // do not reach this object.
        this.transactionId = rejectData.getTransactionId();
        this.commandType = rejectData.getCommandType();
        this.rejectReason = rejectData.getRejectReason();
    }
}
