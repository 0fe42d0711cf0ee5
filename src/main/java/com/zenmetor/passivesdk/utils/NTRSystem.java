package com.zenmetor.passivesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the device state the SDK depends on: permissions, connectivity and the current wifi.
 */
@Singleton
public class NTRSystem {
    private static NTRSystem mInstance;
    private final NTRLog mLog;

    public static synchronized NTRSystem getInstance(Context context) {
        if (mInstance == null) mInstance = new NTRSystem(NTRLog.getInstance(context));
        return mInstance;
    }

    @Inject
    public NTRSystem(NTRLog log) {
        mLog = log;
        mInstance = this;
    }

    public boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The SSID of the connected wifi without its quotes, or "" when there is none or it can't be
     * read.
     */
    public String collectWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !isWifiConnected(context)) return "";
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info != null ? info.getSSID() : null;
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            mLog.w("wifi SSID is not available");
            return "";
        }
        return ssid.replaceAll("^\"|\"$", "");
    }

    private NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
