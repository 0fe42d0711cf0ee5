/*
 * Lists failure states reported while pairing with a pump; the constants carry no codes.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

public enum PumpPairErrorState
{
    NO_INTERNET,
    PUMP_ALREADY_ASSOCIATED,
    PUMP_DISCONNECTED,
    PUMP_UNPAIRED,
    ILLEGAL_STATE,
    PUMP_NOT_CONNECTED,
    USER_CANCELLED,
    PUMP_CONNECTION_ERROR;
}
