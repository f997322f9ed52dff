/*
 * Checks how the service handles a stopped report, an abort with and without a running
 * replacement, and a null principal, on the sample that ReportCollector loads.
 */
package com.hp.systinet.security.bulk.service;

import static com.hp.systinet.security.acl.PrincipalCategory.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.security.acl.dao.AceDao;
import com.hp.systinet.security.bulk.ReportCollector;
import com.hp.systinet.security.role.Principal;

import java.util.List;

import org.junit.Test;

/**
 * Stopping a run and refusing a missing principal.
 */
public class BulkPrincipalServiceImplTest extends ReportCollector {

    private static final Principal JDOE = new Principal(USER, "jdoe");

    @Test
    public void reportMarkedStoppedChangesNothing() {
        // Set before the run, so the writer reports stopped from the start; jdoe is expected to
        // keep both sample ACEs, and no item is written.
        stopped = true;
        service.replacePrincipal(JDOE, new Principal(USER, "asmith"));

        assertEquals(2, context.getBean(AceDao.class).getAcesOfPrincipal(JDOE).size());
        assertEquals(List.of(), items);
    }

    @Test(timeout = 5000)
    public void abortWithoutRunReturnsAtOnce() {
        service.abort();
    }

    @Test(timeout = 5000)
    public void abortWaitsUntilRunEnds() throws InterruptedException {
        AbortSignaller signaller = new AbortSignaller();
        signaller.start();
        Thread aborter = new Thread(signaller::abortAndWait);
        aborter.start();
        while (!signaller.isAborted()) {
            Thread.sleep(1);
        }
        // Gives the aborter time to return; if it is still alive afterwards, abortAndWait is
        // waiting for the run to end.
        Thread.sleep(50);
        assertTrue(aborter.isAlive());

        signaller.end();
        aborter.join();
        assertFalse(signaller.isAborted());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullPrincipalIsRefused() {
        service.replacePrincipal(null, JDOE);
    }
}
