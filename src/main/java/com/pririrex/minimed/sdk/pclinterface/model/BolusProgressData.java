/*
 * Immutable record of one bolus by id, type and source, with its programmed normal and extended
 * amounts, duration and delivered amounts.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * The generated constructor takes the fields in declaration order, so reordering them changes
 * every call site.
 */
@ToString
@AllArgsConstructor
@Getter
public class BolusProgressData
{
	private final int bolusId;
	private final BolusType bolusType;
	private final BolusSource bolusSource;
	private final float programmedNormalAmountUnits;
	private final float programmedExtendedAmountUnits;
	private final int programmedDurationMinutes;
	private final float deliveredNormalAmountUnits;
	private final float deliveredExtendedAmountUnits;
}
