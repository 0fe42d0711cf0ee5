/*
 * Details of an accepted remote bolus transaction: its id, command type, reference time and
 * expiration in seconds.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Setter;

@Data
@AllArgsConstructor
public class RemoteBolusAcceptTransactionResponse
{
	private final int transactionId;
	private final RemoteBolusCommandType commandType;
	private final long transactionReferenceTimeSeconds;
	// UTC reference time, settable after construction
	@Setter private long transactionReferenceTimeUtcSeconds = 0;
	private final int expirationSeconds;
}
