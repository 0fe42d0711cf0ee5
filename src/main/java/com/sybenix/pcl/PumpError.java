/*
 * Error codes for the pump module, each carrying the string sent to JavaScript.
 */
package com.sybenix.pcl;

enum PumpError {
    bluetoothOff("bluetoothOff");

    private String value;
    
    PumpError(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
