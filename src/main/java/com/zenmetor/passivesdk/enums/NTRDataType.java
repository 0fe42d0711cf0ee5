/*
 * Names each kind of collected data and ties it to a string key, which getValue returns and
 * findByValue looks up. The constants are grouped as phone flags, phone sensors, other samples,
 * insulin pump events and pump profile settings. isSamplesServiceType tells whether a key belongs
 * to one of the seven flag and sensor types.
 */
package com.zenmetor.passivesdk.enums;

import java.util.ArrayList;
import java.util.List;

public enum NTRDataType {
    // Smartphone Flags
    FLAG_POWER_CONNECTED_SAMPLE("powerConnected"),
    FLAG_SCREEN_ON_SAMPLE("screenOn"),
    FLAG_WIFI_CONNECTED_SAMPLE("wifiConnected"),

    // Smartphone Sensors
    SENSOR_LIGHT_SAMPLE("lightSensorValue"),
    SENSOR_GYROSCOPE_SAMPLE("gyroscopeSensorValue"),
    SENSOR_ACCELEROMETER_SAMPLE("accelerometerSensorValue"),
    SENSOR_PROXIMITY_SAMPLE("proximitySensorValue"),


    // Others
    LOCATION_SSID_SAMPLE("locationSSID"),
    LOCATION_SAMPLE("location"),
    BLUETOOTH_SAMPLE("bluetoothDevices"),
    TIMEZONE_SAMPLE("timezone"),
    IMAGE_SAMPLE("image"),
    ACTIVITY_RECOGNITION("activityRecognition"),

    // Pump
    PUMP_SG_MEASUREMENT("pumpSgMeasurement"),
    PUMP_DELIVERED_INSULIN("pumpDeliveredInsulin"),
    PUMP_CARBS("pumpCarbs"),
    PUMP_BG("pumpBg"),
    PUMP_TIME_CHANGE("pumpTimeChange"),
    PUMP_CALIBRATION_COMPLETE("pumpCalibrationComplete"),
    PUMP_CALIBRATION_REJECTED("pumpCalibrationRejected"),
    PUMP_INSULIN_DELIVERY("pumpInsulinDelivery"),
    PUMP_DAILY_INSULIN_REQUIREMENT("pumpDailyInsulinRequirement"),
    PUMP_DELIVERED_BASAL_INSULIN("pumpDeliveredBasalInsulin"),
    PUMP_BOLUS_PROGRAMMED("pumpBolusProgrammed"),
    PUMP_BOLUS_DELIVERED("pumpBolusDelivered"),
    PUMP_DELIVERED_BOLUS_INSULIN("pumpDeliveredBolusInsulin"),
    PUMP_DELIVERED_MICRO_BOLUS("pumpDeliveredMicroBolus"),
    PUMP_AUTO_BASAL_DELIVERY("pumpAutoBasalDelivery"),
    PUMP_CL1_TRANSITION("pumpCli1Transition"),
    PUMP_THERAPY_CONTEXT("pumpTherapyContext"),
    PUMP_TOTAL_DAILY_INSULIN_DELIVERED("pumpTotalDailyInsulinDelivered"),
    PUMP_MEAL_DETECTION("pumpMealDetection"),
    PUMP_INSULIN_ON_BOARD("pumpInsulinOnBoard"),
    PUMP_BASAL_RATE_CHANGE("pumpBasalRateChange"),
    PUMP_TEMP_BASAL_STARTED("pumpTempBasalStarted"),
    PUMP_TEMP_BASAL_ENDED("pumpTempBasalEnded"),
    PUMP_ANNUNCIATION_CLEARED("pumpAnnunciationCleared"),
    PUMP_ANNUNCIATION_STATUS_CHANGED("pumpAnnunciationStatusChanged"),
    // Pump profile
    PUMP_ISF("pumpISF"),
    PUMP_CR("pumpCR"),
    PUMP_ACTIVE_INSULIN_CURVE("pumpActiveInsulinCurve"),

    PUMP_MODE("pumpMode"),
    PUMP_DIR("pumpDIR"),
    PUMP_BASAL_RATE_PATTERN("pumpBasalRatePattern"),
    ;

    /**
     * Each constant has its own key, so a lookup by key can match at most one constant.
     */
    private final String type;

    NTRDataType(String type) {
        this.type = type;
    }

    public String getValue() {
        return type;
    }

    /**
     * Scans values() in declaration order using exact, case-sensitive equality. "screenOn" gives
     * FLAG_SCREEN_ON_SAMPLE, while "ScreenOn", an unknown key or null gives null.
     */
    public static NTRDataType findByValue(String value) {
        for (NTRDataType type : NTRDataType.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }

        return null;
    }

    /**
     * Builds the seven-entry list on each call, then checks whether the looked-up constant is in
     * it. An unknown or null key becomes null, which the list does not contain, so the result is
     * false. "lightSensorValue" gives true, and "locationSSID" gives false.
     */
    public static boolean isSamplesServiceType(String value) {
        List<NTRDataType> serviceType = new ArrayList<>();
        serviceType.add(FLAG_POWER_CONNECTED_SAMPLE);
        serviceType.add(FLAG_SCREEN_ON_SAMPLE);
        serviceType.add(FLAG_WIFI_CONNECTED_SAMPLE);
        serviceType.add(SENSOR_LIGHT_SAMPLE);
        serviceType.add(SENSOR_GYROSCOPE_SAMPLE);
        serviceType.add(SENSOR_ACCELEROMETER_SAMPLE);
        serviceType.add(SENSOR_PROXIMITY_SAMPLE);

        NTRDataType ntrDataType = findByValue(value);

        return  serviceType.contains(ntrDataType);
    }
}
