/*
 * Abstract holder of the async data type, which subclasses pass through the generated constructor.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@ToString
public abstract class RemoteBolusAsyncData
{
	@Getter
	private RemoteBolusAsyncDataType asyncDataType;
}
