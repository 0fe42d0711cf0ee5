/*
 * Response to a set-parameters request that carries the outcome, the sequence number, timing
 * values and the echoed parameter result; its only mutable field is the UTC reference time.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Represents the Remote Bolus Set Parameters response.
 */
@Getter
@EqualsAndHashCode
@ToString
public class RemoteBolusSetParametersResponse {

    private final int transactionId;

    private final RemoteBolusCommandType commandType;

    private final RemoteBolusSetParameterStatus status;

    private final int sequenceNumber;

    @Getter
    private Long parameterReferenceTimeSeconds;

    /**
     * The only field that can change after construction; equals and hashCode include it, so
     * setting it changes both.
     */
    @Setter
    @Getter
    private Long parameterReferenceTimeUtcSeconds;

    @Getter
    private Integer expirationSeconds;

    @Getter
    private RemoteBolusBase parameterResult;

    /**
     * Full constructor that sets every field, including the UTC reference time and the parameter
     * result.
     */
    public RemoteBolusSetParametersResponse(
            int transactionId,
            RemoteBolusCommandType commandType,
            RemoteBolusSetParameterStatus status,
            int sequenceNumber,
            Long parameterReferenceTimeSeconds,
            Long parameterReferenceTimeUtcSeconds,
            Integer expirationSeconds,
            RemoteBolusBase parameterResult) {

        this.transactionId = transactionId;
        this.commandType = commandType;
        this.status = status;
        this.sequenceNumber = sequenceNumber;
        this.parameterReferenceTimeSeconds = parameterReferenceTimeSeconds;
        this.parameterReferenceTimeUtcSeconds = parameterReferenceTimeUtcSeconds;
        this.expirationSeconds = expirationSeconds;
        this.parameterResult = parameterResult;
    }

    /**
     * Short constructor that leaves parameterReferenceTimeUtcSeconds and parameterResult null; the
     * UTC time can be supplied later through its setter, but the parameter result cannot.
     */
    public RemoteBolusSetParametersResponse(
            int transactionId,
            RemoteBolusCommandType commandType,
            RemoteBolusSetParameterStatus status,
            int sequenceNumber,
            Long parameterReferenceTimeSeconds,
            Integer expirationSeconds) {

        this.transactionId = transactionId;
        this.commandType = commandType;
        this.status = status;
        this.sequenceNumber = sequenceNumber;
        // The boxed timing values may be null, so getters can return null and unboxing them
        // without a check would throw.
        this.parameterReferenceTimeSeconds = parameterReferenceTimeSeconds;
        this.expirationSeconds = expirationSeconds;
    }
}
