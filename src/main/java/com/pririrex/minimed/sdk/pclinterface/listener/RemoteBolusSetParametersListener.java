/*
 * Callback receiving the response to setting remote bolus parameters, alongside the inherited
 * protocol, rejection and generic error callbacks.
 */
package com.pririrex.minimed.sdk.pclinterface.listener;

import com.pririrex.minimed.sdk.pclinterface.model.RemoteBolusSetParametersResponse;

public interface RemoteBolusSetParametersListener extends RemoteBolusErrorListener
{
	void onResult(RemoteBolusSetParametersResponse result);
}
