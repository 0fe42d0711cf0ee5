/*
 * Root error callback that every remote bolus listener extends; it receives any failure as a
 * Throwable.
 */
package com.pririrex.minimed.sdk.pclinterface.listener;

public interface SdkErrorListener
{
	/**
	 * @param exception for error that happened
	 */
	void onError(Throwable exception);
}
