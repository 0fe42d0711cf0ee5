/*
 * Converts between bolus source constants and their integer codes 1 and 2.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum BolusSource
{
	PUMP_UI(1),
	MOBILE_APP(2);
	/**
	 * Filled by the static block below, which must run after this initializer; code 0 or any other
	 * unmapped value looks up to null.
	 */
	private static Map<Integer, BolusSource> dataMap = new HashMap<>();

	static
	{
		Arrays.asList(BolusSource.values()).forEach(value -> dataMap.put(value.getSourceVal(), value));
	}

	private int sourceVal;

	public int getSourceVal()
	{
		return sourceVal;
	}

	BolusSource(int val)
	{
		this.sourceVal = val;
	}

	public static BolusSource reverseLookUp(int value)
	{
		return dataMap.get(value);
	}
}
