/*
 * Lets one thread block until another marks a result complete, passing a value of type T between
 * them. The producer calls setData, then setComplete(true), then signalAll; the consumer calls
 * await, then getData. Every field access holds the one lock, and waits test the complete flag, so
 * a signal sent before await starts is not lost. reset clears only the flag and keeps the stored
 * value.
 */
package com.obbetia.push;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class CallbackSyncHelper<T> {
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
     * Loops until complete is true, rechecking the flag under the lock before each wait; an
     * interrupt is printed and waiting resumes.
     */
    public void await() {
        lock.lock();
        boolean tmp = complete;
        lock.unlock();
        while (!tmp) {
            try {
                lock.lock();
                if (!complete) {
                    condition.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

            lock.lock();
            tmp = complete;
            lock.unlock();
        }
    }

    /**
     * Waits at most once: tmp becomes true after the first wait whatever its outcome, so the
     * method returns on signal, timeout or interrupt.
     */
    public void await(long time, TimeUnit timeUnit) {
        lock.lock();
        boolean tmp = complete;
        lock.unlock();
        while (!tmp) {
            try {
                lock.lock();
                condition.await(time, timeUnit);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
            tmp = true;
        }
    }

    public T getData() {
        lock.lock();
        T ret = data;
        lock.unlock();
        return ret;
    }

    public void setData(T newData) {
        lock.lock();
        data = newData;
        lock.unlock();
    }

    public void setComplete(boolean isComplete) {
        lock.lock();
        complete = isComplete;
        lock.unlock();
    }

    public boolean isComplete() {
        boolean ret;
        try {
            lock.lock();
            ret = complete;
        } finally {
            lock.unlock();
        }
        return ret;
    }
}
