/*
 * Failure callbacks shared by every remote bolus listener, which add protocol errors and rejected
 * transactions to the generic SDK error callback.
 */
package com.pririrex.minimed.sdk.pclinterface.listener;

import com.pririrex.minimed.sdk.pclinterface.model.RemoteBolusProtocolError;
import com.pririrex.minimed.sdk.pclinterface.model.RemoteBolusRejectTransactionResponse;

public interface RemoteBolusErrorListener extends SdkErrorListener
{

	void onProtocolError(RemoteBolusProtocolError error);

	void onTransactionRejected(RemoteBolusRejectTransactionResponse rejectTransactionResponse);
}
