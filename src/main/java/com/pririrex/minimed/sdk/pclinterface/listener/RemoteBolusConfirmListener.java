/*
 * Callback for a remote bolus confirmation; onResult delivers the response, and failures come
 * through the inherited error and rejection callbacks.
 */
package com.pririrex.minimed.sdk.pclinterface.listener;

import com.pririrex.minimed.sdk.pclinterface.model.RemoteBolusConfirmResponse;

public interface RemoteBolusConfirmListener extends RemoteBolusErrorListener
{
	/**
	 * Called with the response to a remote bolus confirmation.
	 * @param response The confirmation response.
	 */
	void onResult(RemoteBolusConfirmResponse response);
}
