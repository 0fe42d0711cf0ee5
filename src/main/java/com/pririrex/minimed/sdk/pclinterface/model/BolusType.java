/*
 * Maps bolus types to the codes 51, 60 and 85 and back through reverseLookUp.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum BolusType
{
	NORMAL(51),
	SQUARE(60),
	DUAL(85);
	private static Map<Integer, BolusType> dataMap = new HashMap<>();

	static
	{
		Arrays.asList(BolusType.values()).forEach(value -> dataMap.put(value.getTypeVal(), value));
	}

	private int typeVal;

	public int getTypeVal()
	{
		return typeVal;
	}

	BolusType(int val)
	{
		this.typeVal = val;
	}

	/**
	 * Lookup goes through dataMap, so reverseLookUp(60) returns SQUARE and an unlisted code
	 * returns null.
	 */
	public static BolusType reverseLookUp(int value) {
		return dataMap.get(value);
	}
}
