package com.zenmetor.passivesdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.zenmetor.passivesdk.dataManagers.NTRSensorsManager;
import com.zenmetor.passivesdk.enums.NTRDataType;
import com.zenmetor.passivesdk.utils.NTRSystem;

/**
 * Foreground service that keeps the sensors listening and records the phone's flags (power
 * connected, screen on, wifi connected) every sampleServiceRateSeconds.
 */
public class NTRSamplesService extends Service {
    private static final String CHANNEL_ID = "ntr_samples";
    private static final int NOTIFICATION_ID = 7302;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NTRSensorsManager mSensorsManager;
    private final Runnable mSampleFlags = new Runnable() {
        @Override
        public void run() {
            recordFlags();
            SharedPreferences prefs = getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
            mHandler.postDelayed(this, NTRConfig.getSampleServiceRateSeconds(prefs) * 1000L);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Passive data", NotificationManager.IMPORTANCE_MIN));
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle("Collecting passive data")
                    .build());
        }
        if (mSensorsManager == null) {
            SharedPreferences prefs = getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
            if (NTRConfig.getSampleServiceSessionId(prefs).isEmpty()) {
                NTRConfig.setSampleServiceSessionId(prefs, "SS-" + java.util.UUID.randomUUID().toString());
            }
            mSensorsManager = NTRSensorsManager.getInstance(getApplicationContext());
            mSensorsManager.init();
            mHandler.post(mSampleFlags);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mSampleFlags);
        if (mSensorsManager != null) mSensorsManager.destroy();
        mSensorsManager = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void recordFlags() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean powerConnected = battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        boolean screenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive();
        boolean wifiConnected = NTRSystem.getInstance(this).isWifiConnected(this);
        mSensorsManager.persist(NTRDataType.FLAG_POWER_CONNECTED_SAMPLE, powerConnected);
        mSensorsManager.persist(NTRDataType.FLAG_SCREEN_ON_SAMPLE, screenOn);
        mSensorsManager.persist(NTRDataType.FLAG_WIFI_CONNECTED_SAMPLE, wifiConnected);
    }
}
