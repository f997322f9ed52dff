// Stand-in for the host platform: a report that a writer fills with items.
package com.hp.systinet.report;

public interface ExecutionReport {
}
