package com.hp.systinet.security.bulk.service.visitor;

import com.hp.systinet.security.bulk.report.BulkSecurityReportItem;

/**
 * Receives the progress items of a principal replacement.
 */
public interface PrincipalVisitor {

    /**
     * Reports one finished or failed step.
     */
    void reportProgress(BulkSecurityReportItem reportItem);
}
