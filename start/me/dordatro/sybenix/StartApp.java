package me.dordatro.sybenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.pririrex.minimed.sdk.BleSdk;
import com.pririrex.minimed.sdk.pclinterface.model.TherapyEventType;

import backend.BackendServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * The start: runs the backend stand-in, boots the app under Robolectric (MainApplication and the
 * launcher activity with the string extras of -Dextras, a JSON object), then runs each line
 * "Module.method [json args]" of the file -Dinput (default: examples/commands.txt) the way the bridge
 * calls a native module, printing each promise's result and each emitted event. In a line,
 * ${backend} stands for the backend's address. "Module.getConstants" prints a module's constants,
 * "View.Name" creates a view, "Pump.addHistoryEvent TYPE {json}" adds an event to the simulated
 * pump at the current time, and "User.accept" or "User.cancel" answers a biometric prompt or the
 * last request for a result (turning Bluetooth on) as the user would. A promise that settles after
 * its line has moved on is printed when it settles.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer(Integer.getInteger("backend.port", 0),
                System.getProperty("apiKeys", "test-api-key").split(","));
        System.setProperty("ntr.configBaseUrl", backend.baseUrl());
        System.out.println("backend " + backend.baseUrl());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.sybenix.pcl.MainActivity.class);
        JSONObject extras = new JSONObject(System.getProperty("extras", "{}"));
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, extras.getString(key));
        }
        com.sybenix.pcl.MainActivity activity = Robolectric.buildActivity(com.sybenix.pcl.MainActivity.class, intent).setup().get();
        ReactInstanceManager react = activity.getReactInstanceManager();
        System.out.println("started " + react.getMainComponentName() + " pushData=" + react.getLaunchOptions().getString("pushData"));
        react.getCurrentReactContext().setEventListener((name, data) -> System.out.println("event " + name + " " + data));

        try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("input", "examples/commands.txt")))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim().replace("${backend}", backend.baseUrl());
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("User.")) {
                    answerAsUser(activity, line.equals("User.accept"));
                    continue;
                }
                if (line.startsWith("Pump.addHistoryEvent ")) {
                    System.out.println(line + " -> " + addHistoryEvent(line.substring(line.indexOf(' ') + 1)));
                    continue;
                }
                System.out.println(line + " -> " + call(react, line));
            }
        }
        backend.stop();
    }

    /**
     * Answers the biometric prompt, or else the last activity started for a result (such as the
     * request to turn Bluetooth on), as the user would.
     */
    private static void answerAsUser(Activity activity, boolean accept) {
        if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
            if (accept) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            else ShadowBiometricPrompt.cancelCurrentSession();
        } else {
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            if (request != null) {
                if (accept && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(request.intent.getAction())) {
                    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                }
                shadowOf(activity).receiveResult(request.intent, accept ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds "TYPE {json}" to the simulated pump as the device records it, at the current time, and
     * returns the event it added.
     */
    private static JSONObject addHistoryEvent(String typeAndData) throws Exception {
        int space = typeAndData.indexOf(' ');
        BleSdk pump = (BleSdk) BleSdk.getInstance(RuntimeEnvironment.getApplication());
        JSONObject event = pump.addHistoryEvent(TherapyEventType.valueOf(space < 0 ? typeAndData : typeAndData.substring(0, space)),
                System.currentTimeMillis() / 1000, new JSONObject(space < 0 ? "{}" : typeAndData.substring(space + 1)));
        shadowOf(Looper.getMainLooper()).idle();
        return event;
    }

    /**
     * Runs one line and returns "resolve <value>", "reject <code> <message>", "done" for a method
     * without a promise, or "error <message>".
     */
    public static String call(ReactInstanceManager react, final String line) {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        String module = target.substring(0, target.indexOf('.'));
        String method = target.substring(target.indexOf('.') + 1);
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicBoolean returned = new AtomicBoolean();
        try {
            if (method.equals("getConstants")) return String.valueOf(new JSONObject(react.getConstants(module)));
            if (module.equals("View")) return react.createView(method, RuntimeEnvironment.getApplication()).getClass().getName();
            JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
            boolean usesPromise = react.invoke(module, method, args, new Promise() {
                @Override
                public void resolve(Object value) {
                    settle("resolve " + value);
                }

                @Override
                public void reject(String code, String message) {
                    settle("reject " + code + " " + message);
                }

                private void settle(String answer) {
                    if (result.compareAndSet(null, answer) && returned.get()) System.out.println(line + " -> " + answer);
                }

                @Override
                public void reject(String code, Throwable throwable) {
                    reject(code, String.valueOf(throwable));
                }

                @Override
                public void reject(Throwable throwable) {
                    reject(null, throwable);
                }
            });
            long end = System.currentTimeMillis() + 5000;
            while (usesPromise && result.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            returned.set(true);
            return usesPromise ? (result.get() != null ? result.get() : "pending") : "done";
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            return "error " + cause;
        }
    }
}
