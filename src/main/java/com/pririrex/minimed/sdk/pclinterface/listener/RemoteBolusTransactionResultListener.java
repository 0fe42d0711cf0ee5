/*
 * Callback fired when a remote bolus transaction is accepted; rejections and errors arrive through
 * the inherited callbacks.
 */
package com.pririrex.minimed.sdk.pclinterface.listener;

import com.pririrex.minimed.sdk.pclinterface.model.RemoteBolusAcceptTransactionResponse;

public interface RemoteBolusTransactionResultListener extends RemoteBolusErrorListener
{
	void onAccepted(RemoteBolusAcceptTransactionResponse response);
}
