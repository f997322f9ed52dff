package com.hp.systinet.security.bulk.report;

/**
 * Whether the step of a report item succeeded.
 */
public enum ResultStatus {
    SUCCESSFUL, FAILED
}
