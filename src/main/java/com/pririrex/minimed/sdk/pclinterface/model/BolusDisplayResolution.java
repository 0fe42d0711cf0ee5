/*
 * Maps bolus display resolution constants to the integer codes 0, 1 and 2 and back again.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum BolusDisplayResolution
{
	RESOLUTION_0_025_UNITS(0),
	RESOLUTION_0_050_UNITS(1),
	RESOLUTION_0_100_UNITS(2);
	/**
	 * Declared before the static block, so it exists when the block fills it from values();
	 * reverseLookUp(2) then yields RESOLUTION_0_100_UNITS.
	 */
	private static Map<Integer, BolusDisplayResolution> dataMap = new HashMap<>();

	static
	{
		Arrays.asList(BolusDisplayResolution.values()).forEach(value -> dataMap.put(value.getDataVal(), value));
	}

	private int dataVal;

	public int getDataVal()
	{
		return dataVal;
	}

	BolusDisplayResolution(int val)
	{
		this.dataVal = val;
	}

	/**
	 * Returns null for any code without a constant, such as 3, because HashMap.get finds no key.
	 */
	public static BolusDisplayResolution reverseLookUp(int value)
	{
		return dataMap.get(value);
	}
}
