package com.zenmetor.passivesdk.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.sybenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NTRDataTypeTest {
    @Test
    public void samplesServiceTypesAreOnlyPhoneFlagsAndSensors() {
        assertTrue(NTRDataType.isSamplesServiceType("screenOn"));
        assertTrue(NTRDataType.isSamplesServiceType("lightSensorValue"));
        assertFalse(NTRDataType.isSamplesServiceType("location"));
        assertFalse(NTRDataType.isSamplesServiceType("pumpSgMeasurement"));
        assertFalse(NTRDataType.isSamplesServiceType("noSuchType"));
    }

    @Test
    public void appResourcesComeFromTheBuiltApk() {
        assertEquals("Sybenix", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
