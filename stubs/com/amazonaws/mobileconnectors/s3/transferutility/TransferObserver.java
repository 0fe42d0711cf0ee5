/* Stand-in for the AWS SDK (it only talks to AWS): does the work locally. See README. */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * State of one transfer; a listener set after the transfer ended gets its final state.
 */
public class TransferObserver {
    private final int id;
    private TransferState state = TransferState.WAITING;
    private Exception error;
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

    public void setTransferListener(TransferListener listener) {
        TransferState current;
        synchronized (this) {
            this.listener = listener;
            current = state;
        }
        if (current == TransferState.FAILED) listener.onError(id, error);
        else if (current != TransferState.WAITING) listener.onStateChanged(id, current);
    }

    public synchronized void cleanTransferListener() {
        listener = null;
    }

    void setState(TransferState newState, Exception failure) {
        TransferListener current;
        synchronized (this) {
            if (state == TransferState.CANCELED) return;
            state = newState;
            error = failure;
            current = listener;
        }
        if (current == null) return;
        if (newState == TransferState.FAILED) current.onError(id, failure);
        else current.onStateChanged(id, newState);
    }
}
