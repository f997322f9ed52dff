// Stand-in for the host platform: writes the items of a report of type R; the host hands one in.
package com.hp.systinet.report;

public interface ExecutionReportWriter<R extends ExecutionReport> {

    void create(Object item);

    /**
     * True once somebody asked for the report's run to stop.
     */
    boolean isReportMarkedStopped();
}
