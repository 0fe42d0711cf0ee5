/*
 * Reasons a remote bolus transaction can be cancelled, each mapped to a code from 0 to 3 and found
 * again by reverseLookUp.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum RemoteBolusCancelTransactionReason
{
	USER_TERMINATION_OF_TRANSACTION(0),
	CLIENT_APPLICATION_ERROR(1),
	USER_AUTHENTICATION_FAILURE(2),
	PROTOCOL_ERROR(3);

	/**
	 * Filled by the static block once the enum constants exist; codes outside 0 to 3, such as -1,
	 * look up to null.
	 */
	private static Map<Integer, RemoteBolusCancelTransactionReason> dataMap = new HashMap<>();

	static
	{
		Arrays.asList(RemoteBolusCancelTransactionReason.values()).forEach(value -> dataMap.put(value.getReasonVal(), value));
	}

	private int reasonVal;

	public int getReasonVal()
	{
		return reasonVal;
	}

	RemoteBolusCancelTransactionReason(int val)
	{
		this.reasonVal = val;
	}

	public static RemoteBolusCancelTransactionReason reverseLookUp(int value)
	{
		return dataMap.get(value);
	}
}
