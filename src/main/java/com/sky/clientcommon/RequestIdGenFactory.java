package com.sky.clientcommon;

/**
 * description: 新的请求ID生成
 */
public class RequestIdGenFactory {
    private static int mId = 0;

    /**
     * Generates a new request ID.
     *
     * @return a new request ID
     */
    public static int gen() {
        synchronized (RequestIdGenFactory.class) {
            // XXX: make sure mId doesn't overflow
            if (mId == Integer.MAX_VALUE - 1) {
                // Once the counter reaches Integer.MAX_VALUE - 1, the next id is 50001. Ids 1 to
                // 50000 are only issued on the first pass.
                mId = 50000;
            }
            return ++mId;
        }
    }
}
