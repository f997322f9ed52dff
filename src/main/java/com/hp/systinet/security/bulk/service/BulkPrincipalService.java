package com.hp.systinet.security.bulk.service;

import com.hp.systinet.report.ExecutionReport;
import com.hp.systinet.report.ExecutionReportWriter;
import com.hp.systinet.security.role.Principal;

/**
 * Replaces one security principal by another across the registry.
 */
public interface BulkPrincipalService {

    /**
     * Hands the replacement of from by to to every registered listener.
     */
    void replacePrincipal(Principal from, Principal to);

    /**
     * Sets the writer that receives the progress items of a run.
     */
    void setExecutionReportWriter(ExecutionReportWriter<ExecutionReport> writer);

    /**
     * Stops a running replacement between listeners and waits for it to end.
     */
    void abort();
}
