/*
 * Lets one thread ask a running job to stop and then block until that job has finished. The worker
 * calls start, polls isAborted between steps, and calls end in a finally block. The end call wakes
 * any caller waiting in abortAndWait and resets both flags.
 */
package com.hp.systinet.security.bulk.service;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AbortSignaller {


    private volatile boolean running = false;
    private volatile boolean aborted = false;
    private final Lock lock = new ReentrantLock();
    private final Condition isAborted = lock.newCondition();


    public void start() {
        lock.lock();
        try {
            this.running = true;
            this.aborted = false;
        } finally {
            lock.unlock();
        }
    }

    public boolean isAborted() {
        return aborted;
    }

    public void end() {
        lock.lock();
        try {
            this.running = false;
            this.aborted = false;
            this.isAborted.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void abortAndWait() {
        lock.lock();
        try {
            // When no job is running this returns at once, because nothing would call end to wake
            // the waiter.
            if (running) {
                aborted = true;
                isAborted.awaitUninterruptibly();
            }
        } finally {
            lock.unlock();
        }
    }
}
