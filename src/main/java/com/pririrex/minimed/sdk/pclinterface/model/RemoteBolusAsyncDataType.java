/*
 * Tags the kind of RemoteBolusAsyncData; the constants carry no integer codes.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

public enum RemoteBolusAsyncDataType
{
	PROGRESS,
	REJECT;
}
