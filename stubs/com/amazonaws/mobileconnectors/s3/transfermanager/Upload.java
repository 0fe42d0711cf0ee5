/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.mobileconnectors.s3.transfermanager;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An upload under way. As a real upload reports its end later, from the SDK's side, the worker
 * holds the final event until a listener is added and the call that added it has moved on (its
 * thread ended, or a second passed), then reports it on its own thread.
 */
public class Upload {
    private final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();
    private Thread attacher;
    private boolean done;
    private boolean aborted;

    public void addProgressListener(ProgressListener listener) {
        synchronized (this) {
            listeners.add(listener);
            if (attacher == null) attacher = Thread.currentThread();
            notifyAll();
        }
    }

    public void removeProgressListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized void abort() {
        aborted = true;
        done = true;
        notifyAll();
    }

    /** Called by the worker once the object is stored or has failed. */
    void finish(int eventCode) throws InterruptedException {
        Thread waitFor;
        synchronized (this) {
            while (attacher == null && !aborted) wait();
            waitFor = attacher;
        }
        if (waitFor != null) waitFor.join(1000);
        synchronized (this) {
            if (aborted) return;
            done = true;
        }
        ProgressEvent event = new ProgressEvent(eventCode);
        for (ProgressListener listener : listeners) listener.progressChanged(event);
    }
}
