/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.mobileconnectors.s3.transfermanager;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An upload under way. A listener added after the upload ended still gets its final event.
 */
public class Upload {
    private final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();
    private ProgressEvent finalEvent;
    private boolean aborted;

    public void addProgressListener(ProgressListener listener) {
        ProgressEvent event;
        synchronized (this) {
            listeners.add(listener);
            event = finalEvent;
        }
        if (event != null) listener.progressChanged(event);
    }

    public void removeProgressListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isDone() {
        return finalEvent != null;
    }

    public synchronized void abort() {
        aborted = true;
        if (finalEvent == null) finalEvent = new ProgressEvent(ProgressEvent.CANCELED_EVENT_CODE);
    }

    void finish(int eventCode) {
        ProgressEvent event = new ProgressEvent(eventCode);
        synchronized (this) {
            if (aborted || finalEvent != null) return;
            finalEvent = event;
        }
        for (ProgressListener listener : listeners) listener.progressChanged(event);
    }
}
