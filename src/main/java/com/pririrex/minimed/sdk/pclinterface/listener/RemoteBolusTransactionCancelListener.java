/*
 * Callback for the outcome of cancelling a remote bolus transaction, alongside the inherited
 * remote bolus error callbacks.
 */
package com.pririrex.minimed.sdk.pclinterface.listener;

import com.pririrex.minimed.sdk.pclinterface.model.RemoteBolusCancelTransactionResponse;

public interface RemoteBolusTransactionCancelListener extends RemoteBolusErrorListener
{

	void onResult(RemoteBolusCancelTransactionResponse response);
}
