/*
 * Before each test, opens a fresh module context, fills it with the sample and makes the test
 * itself the service's report writer, so every item a run creates lands in items and the stopped
 * flag answers the service's stop check.
 */
package com.hp.systinet.security.bulk;

import com.hp.systinet.host.HostExample;
import com.hp.systinet.report.ExecutionReport;
import com.hp.systinet.report.ExecutionReportWriter;
import com.hp.systinet.security.bulk.report.BulkSecurityReportItem;
import com.hp.systinet.security.bulk.service.BulkPrincipalService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Opens the module with the host stand-ins and the sample, and collects the report items.
 */
public abstract class ReportCollector implements ExecutionReportWriter<ExecutionReport> {

    protected final List<BulkSecurityReportItem> items = new ArrayList<>();
    /**
     * Tests set this before calling the service; until then it is false.
     */
    protected boolean stopped;
    protected ClassPathXmlApplicationContext context;
    protected BulkPrincipalService service;

    @Before
    public void openSample() {
        context = HostExample.open();
        HostExample.fillSample(context);
        service = context.getBean(BulkPrincipalService.class);
        service.setExecutionReportWriter(this);
    }

    @After
    public void close() {
        context.close();
    }

    public void create(Object item) {
        // The cast throws ClassCastException for any item that is not a BulkSecurityReportItem.
        items.add((BulkSecurityReportItem) item);
    }

    public boolean isReportMarkedStopped() {
        return stopped;
    }
}
