/*
 * Maps reject reasons to their numeric codes and back; the codes fall into two blocks, 0x00 to
 * 0x07 for transaction problems and 0x80 to 0x89 for pump-state problems.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum RemoteBolusRejectTransactionReason {

    /**
     * 0x0 is the same value as 0x00; code zero here is a reject reason, not a success.
     */
    INVALID_COMMAND_TYPE(0x0),

    NOT_AUTHORIZED(0x01),

    COMMAND_FEATURE_DISABLED_BY_USER_SETTINGS(0x02),

    TRANSACTION_ALREADY_OPEN(0x03),

    TRANSACTION_TIMED_OUT(0x04),

    TRANSACTION_OVERRIDDEN_BY_USER_INPUT(0x05),

    TRANSACTION_TERMINATED_INVALID_TRANSACTION_ID(0x06),

    TRANSACTION_TERMINATED_INVALID_COMMAND_TYPE(0x07),


    //starting from here till end are all pump-state related
    PUMP_NOT_READY_UNKNOWN_REASON(0x0080),

    PUMP_NOT_READY_NORMAL_BOLUS_IN_PROGRESS(0x0081),

    PUMP_NOT_READY_USER_SETTINGS_UPDATE_IN_PROGRESS(0x0082),

    PUMP_NOT_READY_ALARM(0x0083),

    PUMP_NOT_READY_ALERT(0x0084),

    PUMP_NOT_READY_DELIVERY_SUSPENDED(0x0085),

    PUMP_NOT_READY_LOW_BATTERY(0x0086),

    PUMP_NOT_READY_RESERVOIR_MAINTENANCE_IN_PROGRESS(0x0087),

    PUMP_NOT_READY_FEATURE_NOT_CONFIGURED(0x0088),

    PUMP_NOT_READY_MAX_BOLUS_IS_ZERO(0x0089);

    @Getter
    private int reasonVal;

    /**
     * Keys are the reason codes; the gap from 0x08 to 0x7F has no entries.
     */
    private static Map<Integer, RemoteBolusRejectTransactionReason> dataMap = new HashMap<Integer, RemoteBolusRejectTransactionReason>();

    static {
        Arrays.asList(RemoteBolusRejectTransactionReason.values()).forEach(
                it -> dataMap.put(it.reasonVal, it));
    }

    RemoteBolusRejectTransactionReason(int reasonVal) {
        this.reasonVal = reasonVal;
    }

    public static RemoteBolusRejectTransactionReason reverseLookUp(int reasonVal) {
        // Returns null for codes in the gap, such as 0x10, or for codes above 0x89.
        return dataMap.get(reasonVal);
    }
}
