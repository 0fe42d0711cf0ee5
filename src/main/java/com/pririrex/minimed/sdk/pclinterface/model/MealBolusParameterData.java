/*
 * Input for a meal bolus request, holding the carb amount and its source and tagged with the
 * MEAL_BOLUS command type.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

/**
 * Unlike MealBolusConfirmResult, toString here leaves out the inherited command type.
 */
@ToString
@Getter
public class MealBolusParameterData extends RemoteBolusBase
{
	private float carbAmount;
	private CarbAmountSource carbAmountSource;

	public MealBolusParameterData(float carbAmount, CarbAmountSource source)
	{
		super(RemoteBolusCommandType.MEAL_BOLUS);
		this.carbAmount = carbAmount;
		this.carbAmountSource = source;
	}
}
