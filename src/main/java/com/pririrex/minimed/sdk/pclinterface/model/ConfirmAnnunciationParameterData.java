/*
 * Carries the id of the annunciation instance to confirm, with the constructor fixing the command
 * type to CONFIRM_ANNUNCIATION.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class ConfirmAnnunciationParameterData extends RemoteBolusBase
{
	private int annunciationInstanceId;

	public ConfirmAnnunciationParameterData(int annunciationInstanceId)
	{
		super(RemoteBolusCommandType.CONFIRM_ANNUNCIATION);
		this.annunciationInstanceId = annunciationInstanceId;
	}
}
