/*
 * Records where a carb amount came from, each source carrying an integer code from 0 to 5 that
 * reverseLookUp maps back to its constant.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum CarbAmountSource
{
	UNKNOWN_OR_NOT_SPECIFIED(0),
	MANUAL_ENTRY(1),
	FOOD_LIBRARY(2),
	MEAL_PREDICTION(3),
	ONE_TOUCH_ENTRY(4),
	SMALL_MEDIUM_LARGE_MEAL_SELECTION(5);
	private static Map<Integer, CarbAmountSource> dataMap = new HashMap<>();

	static
	{
		Arrays.asList(CarbAmountSource.values()).forEach(value -> dataMap.put(value.getSourceVal(), value));
	}

	private int sourceVal;

	public int getSourceVal()
	{
		return sourceVal;
	}

	CarbAmountSource(int val)
	{
		this.sourceVal = val;
	}

	/**
	 * A code with no constant gives null, not UNKNOWN_OR_NOT_SPECIFIED, which comes back only for
	 * 0.
	 */
	public static CarbAmountSource reverseLookUp(int value)
	{
		return dataMap.get(value);
	}
}
