/*
 * Result of confirming a meal bolus, holding its bolus id and tagged MEAL_BOLUS; toString also
 * prints the inherited command type.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

@ToString(callSuper = true)
@Getter
public class MealBolusConfirmResult extends RemoteBolusBase
{
	private int bolusId;

	public MealBolusConfirmResult(int bolusId)
	{
		super(RemoteBolusCommandType.MEAL_BOLUS);
		this.bolusId = bolusId;
	}
}
