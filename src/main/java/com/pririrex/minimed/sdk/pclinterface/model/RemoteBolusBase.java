/*
 * Base of the remote bolus models, holding the mutable command type that each subclass constructor
 * sets.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
@Setter
@AllArgsConstructor
public class RemoteBolusBase
{
	@Getter
	private RemoteBolusCommandType commandType;

}
