package com.pririrex.minimed.sdk.pclinterface.model;

/**
 * Steps of the parameter update workflow as reported to ParamUpdateObserver; TERMINATED and
 * CANCEL_ON_PUMP sit outside the main sequence.
 */
public enum ParamUpdateStep {
    IDLE,
    CHECK_FEATURE_ENABLED,
    REFRESH_TOKEN,
    CHECK_ELIGIBILITY,
    GET_PARAM_INITIAL_STATUS,
    GET_PARAM_DOWNLOAD_URL,
    DOWNLOAD_PARAM_TO_PHONE,
    DOWNLOAD_PARAM_TO_PUMP,
    GET_PARAM_DOWNLOAD_STATUS,
    REQUEST_CONFIRM_COMMAND,
    CONFIRM_ON_PUMP,
    GET_PARAM_INSTALL_STATUS,
    CONFIRM_INSTALL_CLOUD,
    END_WORKFLOW,
    TERMINATED,
    CANCEL_ON_PUMP
}
