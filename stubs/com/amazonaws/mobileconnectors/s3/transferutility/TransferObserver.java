/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

/**
 * State of one transfer. The worker holds the final state until a listener is set, then reports
 * it on the main thread, as the SDK reports to its listeners.
 */
public class TransferObserver {
    private final int id;
    private TransferState state = TransferState.WAITING;
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public synchronized TransferState getState() {
        return state;
    }

    public synchronized void setTransferListener(TransferListener listener) {
        this.listener = listener;
        notifyAll();
    }

    public synchronized void cleanTransferListener() {
        listener = null;
    }

    synchronized void cancel() {
        state = TransferState.CANCELED;
        notifyAll();
    }

    /** Called by the worker once the file is stored or has failed. */
    void finish(final TransferState finalState, final Exception failure) throws InterruptedException {
        final TransferListener current;
        synchronized (this) {
            while (listener == null && state != TransferState.CANCELED) wait();
            if (state == TransferState.CANCELED) return;
            state = finalState;
            current = listener;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finalState == TransferState.FAILED) current.onError(id, failure);
                else current.onStateChanged(id, finalState);
            }
        });
    }
}
