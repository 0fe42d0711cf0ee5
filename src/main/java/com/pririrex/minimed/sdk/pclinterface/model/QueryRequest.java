package com.pririrex.minimed.sdk.pclinterface.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Query filter with boxed fields, so each one stays null until set.
 */
public class QueryRequest {

    @Setter @Getter private TherapyEventType therapyEventType;
    @Setter @Getter private Long startUtcTime;
    @Setter @Getter private Long endUtcTime;
    @Setter @Getter private Long anchorSequenceNumber;
    @Setter @Getter private Long limit;
}
