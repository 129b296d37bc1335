/*
 * Keeps a synchronized pool of Date objects: obtain reuses a pooled Date or creates one, and
 * recycle resets it to time 0 and returns it.
 */
package com.zennetra.picamera.utils;

import androidx.core.util.Pools;

import java.util.Date;

/**
 * Date对象的复用池，减少频繁实例化Date对象。
 */
public class DatePools {

    private Pools.SynchronizedPool<Date> pools;

    /**
     * 池中最多保留的实例数量。
     * @param maxPoolSize capacity
     */
    public DatePools(int maxPoolSize){
        pools = new Pools.SynchronizedPool<>(maxPoolSize);
    }

    /**
     *  如果没有对象可以复用就create一个
     * @return date
     */
    public Date obtain(){
        Date date = pools.acquire();
        // A pooled Date comes back holding time 0, so callers must set the time before use.
        return date == null? new Date() : date;
    }

    /**
     * 调用此方法将重置并回收该对象
     * @param date
     */
    public void recycle(Date date){
        date.setTime(0);
        pools.release(date);
    }
}
