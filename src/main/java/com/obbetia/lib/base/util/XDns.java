/*
 * Runs each name lookup on a thread of its own and waits at most timeout milliseconds for it, so a
 * stalled resolver costs the caller no more than that delay.
 */
package com.obbetia.lib.base.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Dns;

/**
 * The system name lookup, given up after a time limit (ms) instead of hanging the call.
 */
public class XDns implements Dns {
    private final long timeout;

    public XDns(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        FutureTask<List<InetAddress>> task = new FutureTask<>(() -> Dns.SYSTEM.lookup(hostname));
        // A daemon thread, so a lookup still stuck after the wait cannot keep the process alive.
        Thread thread = new Thread(task, "XDns");
        thread.setDaemon(true);
        thread.start();
        try {
            // A timeout of 0 or less fails every lookup that has not already finished when get is
            // called.
            return task.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException e) {
            // cancel(true) interrupts the lookup thread before the failure is reported as
            // UnknownHostException, with the original exception as its cause.
            task.cancel(true);
            UnknownHostException exception = new UnknownHostException("lookup of " + hostname + " failed: " + e);
            exception.initCause(e);
            throw exception;
        } catch (ExecutionException e) {
            // The resolver's own UnknownHostException passes through as is; any other cause gets
            // the same wrapping, so callers only ever see that type.
            if (e.getCause() instanceof UnknownHostException) {
                throw (UnknownHostException) e.getCause();
            }
            UnknownHostException exception = new UnknownHostException("lookup of " + hostname + " failed");
            exception.initCause(e.getCause());
            throw exception;
        }
    }
}
