package com.pririrex.minimed.sdk.pclinterface.observer;

import com.pririrex.minimed.sdk.pclinterface.model.ParamUpdateStep;

/**
 * Gets each parameter update step as the workflow reaches it.
 */
public interface ParamUpdateObserver extends DataObserverBase {
    void onWorkflowStateChanged(ParamUpdateStep state);
}
