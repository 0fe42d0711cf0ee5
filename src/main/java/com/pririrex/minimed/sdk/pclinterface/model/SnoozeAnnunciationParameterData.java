/*
 * Carries the two parameters of a snooze-annunciation command, tagged with
 * RemoteBolusCommandType.SNOOZE_ANNUNCIATION through the RemoteBolusBase constructor; Lombok
 * generates the getters and toString.
 */
package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.ToString;

/**
 * This class provides SnoozeAnnunciation command parameters for the Pump.
 * It contains AnnunciationInstanceID and SnoozeDurationMinutes.
 */
@Getter
@ToString
@SuppressWarnings("ConstantName")
public class SnoozeAnnunciationParameterData extends RemoteBolusBase {

    /**
     * AnnunciationInstanceId of the annunciation to be snoozed
     */
    private int annunciationInstanceId;

    /**
     * Snooze Duration in Minutes
     */
    private int snoozeDurationMinutes;

    public SnoozeAnnunciationParameterData(int annunciationInstanceId, int snoozeDurationMinutes) {
        // The command type is fixed here, so this parameter object can only ever describe a
        // snooze-annunciation command.
        super(RemoteBolusCommandType.SNOOZE_ANNUNCIATION);
        this.annunciationInstanceId = annunciationInstanceId;
        this.snoozeDurationMinutes = snoozeDurationMinutes;
    }
}
