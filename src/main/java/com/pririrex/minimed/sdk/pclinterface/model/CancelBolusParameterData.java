/*
 * Request data for cancelling the bolus identified by bolusId, always tagged with the CANCEL_BOLUS
 * command type.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class CancelBolusParameterData extends RemoteBolusBase
{
	private int bolusId;

	public CancelBolusParameterData(int bolusId)
	{
		super(RemoteBolusCommandType.CANCEL_BOLUS);
		this.bolusId = bolusId;
	}

}
