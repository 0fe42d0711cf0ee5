/*
 * Converts between remote bolus command constants and their numeric type codes, 0x01 to 0x05, with
 * reverse lookup through a static map filled at class load.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum RemoteBolusCommandType {

    MEAL_BOLUS(0x01),

    CORRECTION_BOLUS(0x02),

    CANCEL_BOLUS(0x03),

    SNOOZE_ANNUNCIATION(0x04),

    CONFIRM_ANNUNCIATION(0x05);

    @Getter
    private int typeVal;

    private static Map<Integer, RemoteBolusCommandType> dataMap = new HashMap<Integer, RemoteBolusCommandType>();

    static {
        Arrays.asList(RemoteBolusCommandType.values()).forEach(
                it -> dataMap.put(it.typeVal, it));
    }

    RemoteBolusCommandType(int typeVal) {
        this.typeVal = typeVal;
    }

    public static RemoteBolusCommandType reverseLookUp(int typeVal) {
        // Yields null for any code outside the map, including 0x00, so callers must handle an
        // unrecognised command type.
        return dataMap.get(typeVal);
    }
}
