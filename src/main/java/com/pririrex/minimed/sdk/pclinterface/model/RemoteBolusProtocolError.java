/*
 * Two-way mapping between protocol error constants and their numeric codes, served by a static map
 * built at class load.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum RemoteBolusProtocolError {

    /**
     * Here code 0x00 is an error, not success, unlike the status enums in this package.
     */
    INVALID_TRANSACTION_ID(0x00),

    OPERATION_NOT_SUPPORTED(0x01),

    OPERATION_NOT_RECOGNIZED(0x02);

    @Getter
    private int errorVal;

    private static Map<Integer, RemoteBolusProtocolError> dataMap = new HashMap<Integer, RemoteBolusProtocolError>();

    static {
        Arrays.asList(RemoteBolusProtocolError.values()).forEach(
                it -> dataMap.put(it.errorVal, it));
    }

    RemoteBolusProtocolError(int errorVal) {
        this.errorVal = errorVal;
    }

    public static RemoteBolusProtocolError reverseLookUp(int errorVal) {
        // Returns null for an unmapped code, so 0x03 and above give no constant.
        return dataMap.get(errorVal);
    }
}
