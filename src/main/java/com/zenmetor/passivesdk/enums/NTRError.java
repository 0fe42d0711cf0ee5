/*
 * Error codes for upload and initialization failures. Each is tied to a negative integer, and
 * findByValue maps an integer back to its constant.
 */
package com.zenmetor.passivesdk.enums;

public enum NTRError {
    UPLOAD_ERROR_SDK_NOT_INITIALIZED(-2),
    UPLOAD_ERROR_FILE_NOT_FOUND(-3),
    UPLOAD_ERROR_NO_FILE_PROVIDED(-4),
    UPLOAD_ERROR_UNKNOWN(-5),
    UPLOAD_ERROR_NO_PERMISSIONS(-6),
    UPLOAD_ERROR_NO_CONNECTION(-7),
    UPLOAD_ERROR_WIFI_REQUIRED_BUT_UNAVAILABLE(-8),
    UPLOAD_ERROR_TIMEOUT(-9),
    INIT_ERROR_UNKNOWN(-10),
    INIT_ERROR_BAD_API_KEY(-11),
    INIT_ERROR_WRONG_CREDENTIALS(-12),
    INIT_ERROR_USER_CREATION_FAILED(-13),
    INIT_ERROR_NO_CONNECTION(-14);

    private final int id;

    NTRError(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }

    /**
     * Returns null for any unlisted code, such as -1, 0 or anything below -14.
     */
    public static NTRError findByValue(int value) {
        for (NTRError error : NTRError.values()) {
            if (error.getValue() == value) {
                return error;
            }
        }

        return null;
    }
}
