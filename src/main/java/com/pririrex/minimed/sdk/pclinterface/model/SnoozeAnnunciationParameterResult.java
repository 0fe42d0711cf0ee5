/*
 * Holds the snooze duration returned for a snooze-annunciation command; like the request object it
 * is tagged SNOOZE_ANNUNCIATION, and Lombok supplies its getter and toString.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@SuppressWarnings("ConstantName")
public class SnoozeAnnunciationParameterResult extends RemoteBolusBase {

    /**
     * Snooze Duration in Minutes
     */
    private int snoozeDuration;

    public SnoozeAnnunciationParameterResult(int snoozeDuration) {
        super(RemoteBolusCommandType.SNOOZE_ANNUNCIATION);
        this.snoozeDuration = snoozeDuration;
    }
}
