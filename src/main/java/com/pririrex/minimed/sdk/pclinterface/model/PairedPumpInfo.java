package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
@Getter
public class PairedPumpInfo {
    private String macAddress;
    private String manufacturerName;
    private String modelNumber;
    private String serialNumber;
    private String hardwareRevision;
    private String firmwareRevision;
    private String softwareRevision;
    private byte[] systemId;
    private PnpId pnpId;
    private ClockTime associationTime;

    public PairedPumpInfo(@NonNull String macAddress, String manufacturerName, String modelNumber, String serialNumber, String hardwareRevision, String firmwareRevision, String softwareRevision, byte[] systemId, PnpId pnpId, ClockTime associationTime) {
        this.macAddress = macAddress;
        this.manufacturerName = manufacturerName;
        this.modelNumber = modelNumber;
        this.serialNumber = serialNumber;
        this.hardwareRevision = hardwareRevision;
        this.firmwareRevision = firmwareRevision;
        this.softwareRevision = softwareRevision;
        // The systemId array is stored as passed, so later changes by the caller show through the
        // getter.
        this.systemId = systemId;
        this.pnpId = pnpId;
        this.associationTime = associationTime;
    }
}
