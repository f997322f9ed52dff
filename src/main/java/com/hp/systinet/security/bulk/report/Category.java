package com.hp.systinet.security.bulk.report;

/**
 * What kind of object a report item is about.
 */
public enum Category {
    /**
     * A rejected group change is reported as GROUP, as rejectedReplacementNameChangesNoGroup
     * expects.
     */
    DEFAULT_ACE, ARTIFACT, CONFIGURATION, ROLE, GROUP
}
