package com.pririrex.minimed.sdk.pclinterface.model;

/**
 * A point in time on the pump's clock, such as the moment a pump was associated.
 */
public class ClockTime {
}
