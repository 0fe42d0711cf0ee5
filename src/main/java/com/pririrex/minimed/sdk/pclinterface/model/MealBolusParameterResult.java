/*
 * Meal bolus calculation returned for a request, tagged MEAL_BOLUS, carrying both the bolus amount
 * and the calculated bolus amount, flags for limits and the no-bolus case, display resolution,
 * active insulin and glucose.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class MealBolusParameterResult extends RemoteBolusBase
{
	private boolean bolusLimitedByMaxSetting;
	private boolean carbLimitedByMaxSetting;
	private boolean noBolusNeeded;
	/**
	 * For a boolean field already starting with is, Lombok names the getter isSgGlucoseType()
	 * without doubling the prefix.
	 */
	private boolean isSgGlucoseType;
	private float bolusAmount;
	private float calculatedBolusAmount;
	private BolusDisplayResolution displayResolution;
	private float activeInsulinAmount;
	private float glucoseAmount;

	/**
	 * Parameters follow field order, and swapping same-typed arguments such as bolusAmount and
	 * calculatedBolusAmount still compiles, so callers must keep the order exactly.
	 */
	public MealBolusParameterResult(boolean bolusLimitedByMaxSetting,
	                                boolean carbLimitedByMaxSetting,
	                                boolean noBolusNeeded,
	                                boolean isSgGlucoseType,
	                                float bolusAmount,
	                                float calculatedBolusAmount,
	                                BolusDisplayResolution displayRes,
	                                float activeInsulinAmount,
	                                float glucoseAmount)
	{
		super(RemoteBolusCommandType.MEAL_BOLUS);
		this.bolusLimitedByMaxSetting = bolusLimitedByMaxSetting;
		this.carbLimitedByMaxSetting = carbLimitedByMaxSetting;
		this.noBolusNeeded = noBolusNeeded;
		this.isSgGlucoseType = isSgGlucoseType;
		this.bolusAmount = bolusAmount;
		this.calculatedBolusAmount = calculatedBolusAmount;
		this.displayResolution = displayRes;
		this.activeInsulinAmount = activeInsulinAmount;
		this.glucoseAmount = glucoseAmount;
	}
}
