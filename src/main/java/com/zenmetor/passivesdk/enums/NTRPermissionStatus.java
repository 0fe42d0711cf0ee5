/*
 * Permission states numbered 0 to 2. findByValue turns a number back into its constant.
 */
package com.zenmetor.passivesdk.enums;

public enum NTRPermissionStatus {
    DENIED(0),
    AUTHORIZED(1),
    DONT_ASK_AGAIN(2);;

    private final int id;

    NTRPermissionStatus(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }

    /**
     * Returns null for any value other than 0, 1 or 2, so callers must handle a missing status.
     */
    public static NTRPermissionStatus findByValue(int value) {
        for (NTRPermissionStatus status : NTRPermissionStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        return null;
    }
}
