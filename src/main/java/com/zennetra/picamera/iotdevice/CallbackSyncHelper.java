/*
 * Lets one thread wait until another marks a result ready, guarding the complete flag and a data
 * slot with one ReentrantLock and its Condition. The producer stores the data, calls
 * setComplete(true) and then signalAll; signalAll alone does not end the untimed await, which
 * rechecks complete after each wake-up. Call reset before reusing an instance, because complete
 * otherwise stays true and await returns at once.
 */
package com.zennetra.picamera.iotdevice;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class CallbackSyncHelper< T > {

    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    private volatile boolean complete = false;
    private T data;

    public CallbackSyncHelper() {
        complete = false;
    }

    public void reset() {
        lock.lock();
        complete = false;
        lock.unlock();
    }

    public void signalAll() {
        lock.lock();
        condition.signalAll();
        lock.unlock();

    }

    /**
     * The flag is rechecked under the lock before condition.await, so a setComplete made before
     * this call is not missed. An interrupt is logged and the wait resumes.
     */
    public void await() {
        boolean done;
        lock.lock();
        done = complete;
        lock.unlock();
        while ( !done ) {
            // 等待 signalAll 唤醒，唤醒后重新检查 complete
            try {
                lock.lock();
                if ( !complete ) condition.await();
            } catch ( InterruptedException e ) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
            lock.lock();
            done = complete;
            lock.unlock();

        }
    }

    /**
     * 只等待一次，被唤醒或超时后即返回
     *
     * @param timeout
     * @param unit
     */
    public void await( long timeout, TimeUnit unit ) {
        // Returns after a single wait of up to the timeout even if complete is still false, so
        // callers must check isComplete or getData to tell a result from a timeout.
        boolean done;
        lock.lock();
        done = complete;
        lock.unlock();
        while ( !done ) {
            try {
                lock.lock();
                condition.await( timeout, unit );
            } catch ( InterruptedException e ) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
            done = true;
        }
    }

    public T getData() {
        lock.lock();
        T t = data;
        lock.unlock();
        return t;
    }

    public void setData( T data ) {
        lock.lock();
        this.data = data;
        lock.unlock();
    }

    public void setComplete( boolean val ) {
        lock.lock();
        complete = val;
        lock.unlock();
    }

    public boolean isComplete() {
        try {
            lock.lock();
            return complete;
        } finally {
            lock.unlock();
        }
    }
}
