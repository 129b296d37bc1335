/*
 * Fields are filled by parsing. The getters resolve missing values through the nested ext data, so
 * callers get a device id, an event id and an alarm type without null checks of their own.
 */
package com.zennetra.picamera.iotresponse.message;

/**
 * An alarm message of the message centre, as its record query (AlarmMessageRecord) and its push-message
 * query (AlarmPushMessage) answer it. The device's event id and alarm type travel in extData.extParam, a
 * JSON object sent as a string; each subclass names the adapter that unwraps it.
 */
public abstract class BaseAlarmMessage<E extends BaseAlarmMessage.Ext<?>> {
    private Long id;
    private long gmtCreate;
    private int isRead;
    private String title;
    private String body;
    private String type;
    private String messageType;
    private String iotId;
    private E extData;

    public Long getId() {
        return id;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Falls back to extData's iotId when the top-level one is absent; it returns null only if both
     * are missing.
     */
    public String getIotId() {
        if (iotId == null && extData != null) {
            return extData.getIotId();
        }
        return iotId;
    }

    /**
     * Returns null if extData or its param is missing.
     */
    public String getEventId() {
        Param param = extData == null ? null : extData.getExtParam();
        return param == null ? null : param.getEventId();
    }

    /**
     * Returns 0 when extData or its param is missing, so 0 also means that no alarm type was
     * given.
     */
    public int getAlarmType() {
        Param param = extData == null ? null : extData.getExtParam();
        return param == null ? 0 : param.getAlarmType();
    }

    public abstract static class Ext<P extends Param> {
        private String iotId;
        private String productKey;
        private String productName;
        private String icon;

        public String getIotId() {
            return iotId;
        }

        /**
         * Abstract so that each subclass's field carries its own JsonAdapter annotation.
         */
        public abstract P getExtParam();
    }

    public static class Param {
        private String eventId;
        private int alarmType;

        public String getEventId() {
            return eventId;
        }

        public int getAlarmType() {
            return alarmType;
        }
    }
}
