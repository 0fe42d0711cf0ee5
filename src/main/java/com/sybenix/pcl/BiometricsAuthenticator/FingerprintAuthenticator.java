package com.sybenix.pcl.BiometricsAuthenticator;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Shows the platform's biometric prompt over the activity it was given and reports whether the
 * user authenticated. Without enrolled biometrics, without an activity, or below Android 10 (no
 * BiometricManager), the answer is no.
 */
public class FingerprintAuthenticator {
    /**
     * Result of one prompt.
     */
    public interface Listener {
        void onResult(boolean authenticated);
    }

    private static Activity mActivity;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static void authenticate(String title, String cancelText, final Listener listener) {
        final Activity activity = mActivity;
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || activity.getSystemService(BiometricManager.class).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            listener.onResult(false);
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(title)
                .setNegativeButton(cancelText, activity.getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(false);
                    }
                })
                .build();
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                listener.onResult(true);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.onResult(false);
            }
        });
    }
}
