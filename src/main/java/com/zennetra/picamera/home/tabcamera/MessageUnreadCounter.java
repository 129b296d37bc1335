package com.zennetra.picamera.home.tabcamera;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unread alarm message count per device iot id, kept in memory.
 */
public class MessageUnreadCounter {
    private static final MessageUnreadCounter INSTANCE = new MessageUnreadCounter();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static MessageUnreadCounter getInstance() {
        return INSTANCE;
    }

    /**
     * 0 for an id that was never updated.
     */
    public int getUnreadCount(String iotId) {
        Integer count = iotId == null ? null : counts.get(iotId);
        return count == null ? 0 : count;
    }

    public void update(String iotId, int count) {
        if (iotId != null) {
            counts.put(iotId, count);
        }
    }
}
