/*
 * Pump connection states, each paired with the string RNPumpSdkModule puts into events and
 * constants.
 */
package com.sybenix.pcl;

enum PumpStatus {
    connected("connected"),
    disconnected("disconnected"),
    pairing("pairing"),
    unknown("unknown");

    private String value;
    
    PumpStatus(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
