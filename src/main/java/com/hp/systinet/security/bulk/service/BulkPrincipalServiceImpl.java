/*
 * Replaces one principal with another by giving a fresh report-writing visitor to each
 * ReplacePrincipalListener in turn, in the order fixed once by afterPropertiesSet. An
 * AbortSignaller links replacePrincipal to abort. Before each listener, the loop checks whether
 * abort was requested or the report writer marks the report stopped. The abort call blocks until
 * the running replacement leaves its finally block.
 */
package com.hp.systinet.security.bulk.service;

import com.google.common.collect.Lists;
import com.hp.systinet.report.ExecutionReport;
import com.hp.systinet.report.ExecutionReportWriter;
import com.hp.systinet.security.bulk.service.listener.ReplacePrincipalListener;
import com.hp.systinet.security.bulk.service.visitor.PrincipalVisitor;
import com.hp.systinet.security.bulk.visitor.PrincipalVisitorFactory;
import com.hp.systinet.security.role.Principal;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.stereotype.Service;

@Service
public class BulkPrincipalServiceImpl implements BulkPrincipalService, InitializingBean {

    private final AnnotationAwareOrderComparator ORDER_COMPARATOR = new AnnotationAwareOrderComparator();
    private ExecutionReportWriter reportWriter;

    private final AbortSignaller abortSignaller = new AbortSignaller();


    @Autowired(required = false)
    private List<ReplacePrincipalListener> replacePrincipalListeners;

    @Autowired
    private PrincipalVisitorFactory visitorFactory;

    public void replacePrincipal(Principal from, Principal to) {
        Validate.notNull(to, "to==null");
        Validate.notNull(from, "from==null");
        // With no listeners injected the call does nothing, though the null checks above still
        // reject null arguments.
        if (replacePrincipalListeners == null) {
            return;
        }

        final PrincipalVisitor visitor = visitorFactory.getVisitor(reportWriter);
        // Started only after the visitor is built, so the end call in the finally block always
        // pairs with this start.
        abortSignaller.start();
        try {
            for (final ReplacePrincipalListener principalListener : replacePrincipalListeners) {
                // The check runs between listeners, so a listener that is already running
                // finishes. A stop only skips the listeners that remain.
                if (isAborted()) {
                    return;
                }
                principalListener.onPrincipalReplace(visitor, from, to);
            }
        } finally {
            abortSignaller.end();
        }

    }

    public void setExecutionReportWriter(ExecutionReportWriter<ExecutionReport> writer) {
        reportWriter = writer;
    }

    public void afterPropertiesSet() throws Exception {
        if (this.replacePrincipalListeners != null) {
            // Sorts a copy by Spring @Order annotations or the Ordered interface, then swaps it
            // in.
            List<ReplacePrincipalListener> sorted = Lists.newLinkedList(replacePrincipalListeners);
            Collections.sort(sorted, ORDER_COMPARATOR);
            this.replacePrincipalListeners = sorted;
        }
    }

    public void abort() {
        abortSignaller.abortAndWait();
    }

    private boolean isAborted() {
        if (abortSignaller.isAborted()) {
            return true;
        }
        if (reportWriter != null) {
            if (reportWriter.isReportMarkedStopped()) {
                return true;
            }
        }
        return false;
    }
}
