/*
 * Immutable asynchronous progress update; it tags itself as PROGRESS in the base class and holds
 * the command type, sequence number and progress payload.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class RemoteBolusProgressResponse extends RemoteBolusAsyncData {

    private final RemoteBolusCommandType commandType;
    private final int sequenceNumber;
    private final BolusProgressData progressData;

    public RemoteBolusProgressResponse(RemoteBolusCommandType commandType,
        int sequenceNumber, BolusProgressData progressData) {
        // Fixes the async data type so that consumers of the base type can tell this is a progress
        // update.
        super(RemoteBolusAsyncDataType.PROGRESS);
        this.commandType = commandType;
        this.sequenceNumber = sequenceNumber;
        this.progressData = progressData;
    }
}
