/*
 * Listens to the light, gyroscope, accelerometer and proximity sensors on a dedicated handler
 * thread, and stores a reading only when it differs enough from the last stored reading of that
 * type. init derives the sampling period and batching latency from the configured sample rate and
 * registers each of these sensors the device has. destroy unregisters them and stops the thread.
 * The last stored values per type live in lastSamples, keyed by the data type's value string, and
 * only sensor callbacks touch them. Each stored reading is also reported as a monitoring event and
 * followed by an upload request.
 */
package com.zenmetor.passivesdk.dataManagers;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenmetor.passivesdk.NTRConfig;
import com.zenmetor.passivesdk.NTRNetworkManager;
import com.zenmetor.passivesdk.NTRPersistenceManager;
import com.zenmetor.passivesdk.NTRUploadManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NTRSensorsManager implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor mLightSensor;
    private Sensor mGyroscopeSensor;
    private Sensor mAccelerometerSensor;
    private Sensor mProximitySensor;
    private int mSensorSamplingPeriodMicroSeconds;
    private int mSensorMaxReportLatencyMicroSeconds;
    /**
     * Created with the instance and started at most once by registerSensorListeners.
     */
    private HandlerThread mSensorsHandlerThread = new HandlerThread("sensorsThread");
    /**
     * Updated only when a reading is persisted, so small drifts add up until they cross the
     * threshold.
     */
    private Map<String, float[]> lastSamples = new HashMap<>();
    private Context mContext;
    private SharedPreferences mPrefs;
    private NTRPersistenceManager mPersistenceManager;
    private NTRUploadManager mUploadManager;
    private NTRNetworkManager mNetworkManager;
    private NTRLog mLog;
    private static NTRSensorsManager mInstance;

    /**
     * Builds a new instance when none exists or the existing one has no context. destroy clears
     * mInstance, so the next call makes a new manager with a fresh thread.
     */
    synchronized public static NTRSensorsManager getInstance(Context context) {
        if (mInstance == null || mInstance.mContext == null) {
            mInstance = new NTRSensorsManager(context, NTRPersistenceManager.getInstance(context), NTRUploadManager.getInstance(context), NTRNetworkManager.getInstance(context), NTRLog.getInstance(context));
        }
        return mInstance;
    }

    public NTRSensorsManager(Context context, NTRPersistenceManager persistenceManager, NTRUploadManager uploadManager, NTRNetworkManager networkManager, NTRLog log) {
        this.mContext = context;
        this.mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        this.mPersistenceManager = persistenceManager;
        this.mUploadManager = uploadManager;
        this.mNetworkManager = networkManager;
        this.mLog = log;
        // Any direct construction also replaces the shared instance.
        mInstance = this;
    }

    public void init() {
        // The sampling period is a fifth of the configured rate. A 60-second rate gives a
        // 60,000,000 µs latency and a 12,000,000 µs period, so about five readings per batch
        // window.
        mSensorSamplingPeriodMicroSeconds = (int) TimeUnit.SECONDS.toMicros(NTRConfig.getSampleServiceRateSeconds(mPrefs)) / 5;
        mSensorMaxReportLatencyMicroSeconds = (int) TimeUnit.SECONDS.toMicros(NTRConfig.getSampleServiceRateSeconds(mPrefs));
        // initialise sensor manager
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        // set sensor data listeners
        mSensorManager.unregisterListener(this);
        // Listeners from an earlier init are removed just before this, so registering again does
        // not duplicate callbacks.
        registerSensorListeners();
    }

    public void destroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            // quitSafely lets sensor callbacks already queued finish before the looper stops.
            mSensorsHandlerThread.quitSafely();
        }
        mInstance = null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (isSignificantMovementDifference(NTRDataType.SENSOR_ACCELEROMETER_SAMPLE, sensorEvent.values)) {
                    persist(NTRDataType.SENSOR_ACCELEROMETER_SAMPLE, sensorEvent.values);
                    // A copy is stored because the framework may reuse SensorEvent objects and
                    // their value arrays.
                    lastSamples.put(NTRDataType.SENSOR_ACCELEROMETER_SAMPLE.getValue(), sensorEvent.values.clone());
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                if (isSignificantMovementDifference(NTRDataType.SENSOR_GYROSCOPE_SAMPLE, sensorEvent.values)) {
                    persist(NTRDataType.SENSOR_GYROSCOPE_SAMPLE, sensorEvent.values);
                    lastSamples.put(NTRDataType.SENSOR_GYROSCOPE_SAMPLE.getValue(), sensorEvent.values.clone());
                }
                break;
            case Sensor.TYPE_LIGHT:
                if (isSignificantLightDifference(sensorEvent.values)) {
                    // Only the first value is persisted for light and proximity.
                    persist(NTRDataType.SENSOR_LIGHT_SAMPLE, sensorEvent.values[0]);
                    lastSamples.put(NTRDataType.SENSOR_LIGHT_SAMPLE.getValue(), sensorEvent.values.clone());
                }
                break;
            case Sensor.TYPE_PROXIMITY:
                // Proximity is persisted on any change of its first value, with no threshold, and
                // the first reading is always stored.
                if (lastSamples.get(NTRDataType.SENSOR_PROXIMITY_SAMPLE.getValue()) == null || lastSamples.get(NTRDataType.SENSOR_PROXIMITY_SAMPLE.getValue())[0] != sensorEvent.values[0]) {
                    persist(NTRDataType.SENSOR_PROXIMITY_SAMPLE, sensorEvent.values[0]);
                    lastSamples.put(NTRDataType.SENSOR_PROXIMITY_SAMPLE.getValue(), sensorEvent.values.clone());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns true when no earlier sample exists or any axis moved by at least 0.2. Old (0.0, 9.8,
     * 0.1) and new (0.1, 9.55, 0.1) differ by 0.25 on the second axis, so that reading is stored.
     */
    private boolean isSignificantMovementDifference(NTRDataType dataType, float[] newData) {
        float[] old = lastSamples.get(dataType.getValue());
        if (old == null) {
            return true;
        }
        float THRESH = 0.2f;
        for (int i = 0; i < old.length; i++) {
            if (Math.abs(old[i] - newData[i]) >= THRESH) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only the first value. A change from 300 to 390 is ignored and one from 300 to 400
     * is stored, because the test is >= 100.
     */
    private boolean isSignificantLightDifference(float[] newData) {
        float[] old = lastSamples.get(NTRDataType.SENSOR_LIGHT_SAMPLE.getValue());
        if (old == null) {
            return true;
        }
        float THRESH = 100;
        return Math.abs(old[0] - newData[0]) >= THRESH;
    }
    private void registerSensorListeners() {
        // light sensor
        mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        // gyroscope sensor
        mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        // accelerometer sensor
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // proximity sensor
        mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Initializing a callback thread for sensors; a second init() keeps the running one.
        if (!mSensorsHandlerThread.isAlive()) {
            mSensorsHandlerThread.start();
        }
        // This Handler on the thread's looper makes sensor callbacks run off the main thread.
        Handler sensorHandler = new Handler(mSensorsHandlerThread.getLooper());

        // Sensors the device lacks come back null and are skipped.
        if (mLightSensor != null) {
            mSensorManager.registerListener(this, mLightSensor, mSensorSamplingPeriodMicroSeconds, mSensorMaxReportLatencyMicroSeconds, sensorHandler);
        }

        if (mGyroscopeSensor != null) {
            mSensorManager.registerListener(this, mGyroscopeSensor, mSensorSamplingPeriodMicroSeconds, mSensorMaxReportLatencyMicroSeconds, sensorHandler);
        }

        if (mAccelerometerSensor != null) {
            mSensorManager.registerListener(this, mAccelerometerSensor, mSensorSamplingPeriodMicroSeconds, mSensorMaxReportLatencyMicroSeconds, sensorHandler);
        }

        if (mProximitySensor != null) {
            mSensorManager.registerListener(this, mProximitySensor, mSensorSamplingPeriodMicroSeconds, mSensorMaxReportLatencyMicroSeconds, sensorHandler);
        }
    }

    /**
     * Reads the clock once for the monitoring event in milliseconds and again, in seconds, for the
     * record, so the two times may differ slightly.
     */
    public void persist(NTRDataType sampleType, Object sampleData) {
        String sybenixId = NTRConfig.getSybenixId(mPrefs);
        mLog.i(sampleType.getValue() + " data collected");
        mNetworkManager.sendMonitoringEvent(mContext, sybenixId, sampleType, "8aad5b4e", System.currentTimeMillis());
        mPersistenceManager.addSampleRecord(mPersistenceManager.getWritableDatabase(), sybenixId, System.currentTimeMillis() / 1000, sampleType, sampleData);
        mUploadManager.uploadPersistedData(false);
    }
}
