/*
 * Maps numeric cancel-transaction status codes to constants and back, using a static map that is
 * built once when the class loads.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum RemoteBolusCancelTransactionStatus {

    CANCELLED_SUCCESSFULLY(0x00),

    CANCELLATION_FAILED_INVALID_TRANSACTION_ID(0x01),

    CANCELLATION_FAILED_TRANSACTION_ALREADY_COMPLETED(0x02);

    @Getter
    private int statusVal;

    /**
     * Keyed by statusVal and filled in declaration order, so if two constants shared a code, the
     * later one would win.
     */
    private static Map<Integer, RemoteBolusCancelTransactionStatus> dataMap = new HashMap<Integer, RemoteBolusCancelTransactionStatus>();

    static {
        Arrays.asList(RemoteBolusCancelTransactionStatus.values()).forEach(
                it -> dataMap.put(it.statusVal, it));
    }

    RemoteBolusCancelTransactionStatus(int statusVal) {
        this.statusVal = statusVal;
    }

    public static RemoteBolusCancelTransactionStatus reverseLookUp(int statusVal) {
        // Returns null for an unmapped code, such as 0x03.
        return dataMap.get(statusVal);
    }

}
