/*
 * Image size choices numbered 0 to 3. findByValue maps a number back to its constant.
 */
package com.zenmetor.passivesdk.enums;

public enum NTRImageSize {
    ORIGINAL(0),
    SMALL(1),
    MEDIUM(2),
    LARGE(3),;

    private final int id;

    NTRImageSize(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }

    /**
     * Returns null for any value outside 0 to 3.
     */
    public static NTRImageSize findByValue(int value) {
        for (NTRImageSize level : NTRImageSize.values()) {
            if (level.getValue() == value) {
                return level;
            }
        }

        return null;
    }
}
