/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the modules and view managers of the packages for one React context, and calls a
 * module's @ReactMethod by its JavaScript names with JSON arguments, as the bridge does: a trailing
 * Promise parameter gets the caller's promise.
 */
public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private String mainComponentName;
    private Bundle launchOptions;

    ReactInstanceManager(Context context, java.util.List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) modules.put(module.getName(), module);
            for (ViewManager manager : reactPackage.createViewManagers(reactContext)) viewManagers.put(manager.getName(), manager);
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    void startReactApplication(String componentName, Bundle options) {
        mainComponentName = componentName;
        launchOptions = options;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    public Map<String, Object> getConstants(String moduleName) {
        return ((BaseJavaModule) module(moduleName)).getConstants();
    }

    public View createView(String componentName, Context context) {
        ViewManager manager = viewManagers.get(componentName);
        if (manager == null) throw new IllegalArgumentException("no view manager " + componentName);
        return manager.createView(new ThemedReactContext(reactContext, context));
    }

    /**
     * @return whether the method answers through the promise
     */
    public boolean invoke(String moduleName, String methodName, JSONArray args, Promise promise)
            throws InvocationTargetException {
        NativeModule module = module(moduleName);
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(ReactMethod.class) || !method.getName().equals(methodName)) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i] == Promise.class ? promise : convert(args.opt(i), types[i]);
            }
            method.setAccessible(true);
            try {
                method.invoke(module, values);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return Arrays.asList(types).contains(Promise.class);
        }
        throw new IllegalArgumentException(moduleName + " has no method " + methodName);
    }

    private NativeModule module(String name) {
        NativeModule module = modules.get(name);
        if (module == null) throw new IllegalArgumentException("no native module " + name);
        return module;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            if (type.isPrimitive()) throw new IllegalArgumentException("missing argument of type " + type);
            return null;
        }
        if (type == String.class) return value.toString();
        if (type == Boolean.class || type == boolean.class) return (Boolean) value;
        if (type == Integer.class || type == int.class) return ((Number) value).intValue();
        if (type == Double.class || type == double.class) return ((Number) value).doubleValue();
        throw new IllegalArgumentException("unsupported argument type " + type);
    }
}
