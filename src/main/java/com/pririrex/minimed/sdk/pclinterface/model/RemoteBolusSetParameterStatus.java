/*
 * Two-way mapping between set-parameter outcomes and their numeric codes; a static map filled at
 * class load backs the reverse lookup.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum RemoteBolusSetParameterStatus {

    PARAMETER_ACCEPTED(0x00),

    PARAMETER_NOT_ACCEPTED_VALUE_OUT_OF_RANGE(0x01),

    PARAMETER_NOT_ACCEPTED_MALFORMED_OPERAND(0x02);

    @Getter
    private int statusVal;

    private static Map<Integer, RemoteBolusSetParameterStatus> dataMap = new HashMap<Integer, RemoteBolusSetParameterStatus>();

    static {
        Arrays.asList(RemoteBolusSetParameterStatus.values()).forEach(
                it -> dataMap.put(it.statusVal, it));
    }

    RemoteBolusSetParameterStatus(int statusVal) {
        this.statusVal = statusVal;
    }

    public static RemoteBolusSetParameterStatus reverseLookUp(int statusVal) {
        // Returns null for codes with no constant, for example 0x03, so callers must check before
        // switching on the result.
        return dataMap.get(statusVal);
    }
}
