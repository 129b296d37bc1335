/*
 * Reuses Rect objects through a bounded SimplePool instead of allocating new ones: obtain hands
 * back a pooled Rect or a new one, and recycle clears a Rect and returns it to the pool.
 */
package com.zennetra.picamera.utils;

import android.graphics.Rect;

import androidx.core.util.Pools;

/**
 * {@link Rect}池
 */
public class RectPools {
    private Pools.SimplePool<Rect> pools;

    /**
     * @param maxSize 池容量大小
     */
    public RectPools(int maxSize) {
        pools = new Pools.SimplePool<>(maxSize);
    }

    /**
     * 获取{@link Rect}
     *
     * @return {@link Rect}
     */
    public Rect obtain() {
        Rect result = pools.acquire();
        return result == null ? new Rect() : result;
    }

    /**
     * 回收{@link Rect}
     *
     * @param rect 要回收的{@link Rect}
     */
    public void recycle(Rect rect) {
        // The Rect is cleared so the next obtain receives an empty one. Releasing a Rect already
        // in the pool throws IllegalStateException, and when the pool is full the Rect is simply
        // dropped.
        rect.setEmpty();
        pools.release(rect);
    }
}
