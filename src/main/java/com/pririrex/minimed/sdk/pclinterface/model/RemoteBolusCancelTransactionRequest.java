/*
 * Request to cancel a remote bolus transaction by id with a reason; no setters are generated, so
 * fields stay as constructed.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@AllArgsConstructor
public class RemoteBolusCancelTransactionRequest
{
	private int transactionId;
	private RemoteBolusCancelTransactionReason reason;
}
