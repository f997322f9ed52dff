package com.hp.systinet.security.bulk.report;

/**
 * How much a report item matters to the reader.
 */
public enum Severity {
    /**
     * SeverityHbmTest stores these by name, so renaming one breaks values already stored.
     */
    INFO, WARNING, ERROR
}
