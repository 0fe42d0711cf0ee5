/*
 * Converts between confirm-outcome constants and their numeric codes through a static map built at
 * class load; 0x00 is the only code named as executed successfully.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum RemoteBolusConfirmStatus {

    COMMAND_EXECUTED_SUCCESSFULLY(0x00),

    TRANSACTION_COMPLETED_NO_CONTROL_ACTION_NEEDED(0x01),

    COMMAND_NOT_EXECUTED_PARAMETERS_NOT_SET(0x02),

    /**
     * Set when the confirmed sequence number does not match the one the device expects.
     */
    COMMAND_NOT_EXECUTED_SEQUENCE_NUMBER_MISMATCH(0x03),

    COMMAND_NOT_EXECUTED_PARAMETER_TIMEOUT_EXPIRED(0x04);

    @Getter
    private int statusVal;

    private static Map<Integer, RemoteBolusConfirmStatus> dataMap = new HashMap<Integer, RemoteBolusConfirmStatus>();

    static {
        Arrays.asList(RemoteBolusConfirmStatus.values()).forEach(
                it -> dataMap.put(it.statusVal, it));
    }

    RemoteBolusConfirmStatus(int statusVal) {
        this.statusVal = statusVal;
    }

    public static RemoteBolusConfirmStatus reverseLookUp(int statusVal) {
        // Returns null when the code is unknown, for example 0x05 or a negative value.
        return dataMap.get(statusVal);
    }
}
