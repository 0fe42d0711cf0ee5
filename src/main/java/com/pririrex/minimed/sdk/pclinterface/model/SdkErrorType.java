/*
 * Broad categories of SDK failure, covering discovery, database operations and a catch-all for
 * unknown errors.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

public enum SdkErrorType {

    DISCOVERY_FAILED,

    DATABASE_OPERATION_FAILED,

    UNKNOWN_ERROR;
}
