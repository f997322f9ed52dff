/*
 * Creates a new visitor on each call. The visitor writes every progress report item as a new entry
 * through the report writer it was given.
 */
package com.hp.systinet.security.bulk.visitor;

import com.hp.systinet.report.ExecutionReportWriter;
import com.hp.systinet.security.bulk.report.BulkSecurityReportItem;
import com.hp.systinet.security.bulk.service.visitor.PrincipalVisitor;

import org.springframework.stereotype.Component;

@Component
public class PrincipalVisitorFactory {
    /**
     * Each call returns a separate instance bound to the writer passed in.
     */
    public PrincipalVisitor getVisitor(ExecutionReportWriter reportWriter) {
        return new PrincipalVisitorImpl(reportWriter);
    }

    private static class PrincipalVisitorImpl implements PrincipalVisitor {
        private final ExecutionReportWriter reportWriter;

        public PrincipalVisitorImpl(ExecutionReportWriter reportWriter) {
            this.reportWriter = reportWriter;
        }

        public void reportProgress(BulkSecurityReportItem reportItem) {
            // A null writer is allowed, and progress items are then silently dropped.
            if (reportWriter != null) {
                reportWriter.create(reportItem);
            }
        }
    }
}
