/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context modules run in: the current activity, activity result listeners, and the events
 * emitted to JavaScript, which are recorded and handed to an optional listener.
 */
public class ReactContext extends ContextWrapper {
    /**
     * One event a module emitted.
     */
    public static class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final List<Event> emittedEvents = new CopyOnWriteArrayList<>();
    private volatile Activity currentActivity;
    private volatile DeviceEventManagerModule.RCTDeviceEventEmitter eventListener;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : activityEventListeners) listener.onNewIntent(intent);
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> moduleInterface) {
        if (moduleInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("no JS module " + moduleInterface.getName());
        }
        return (T) new DeviceEventManagerModule.RCTDeviceEventEmitter() {
            @Override
            public void emit(String eventName, Object data) {
                emittedEvents.add(new Event(eventName, data));
                DeviceEventManagerModule.RCTDeviceEventEmitter listener = eventListener;
                if (listener != null) listener.emit(eventName, data);
            }
        };
    }

    public List<Event> getEmittedEvents() {
        return emittedEvents;
    }

    public void setEventListener(DeviceEventManagerModule.RCTDeviceEventEmitter listener) {
        eventListener = listener;
    }
}
