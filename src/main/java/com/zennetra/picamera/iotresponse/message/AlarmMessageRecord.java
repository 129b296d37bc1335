package com.zennetra.picamera.iotresponse.message;

import com.google.gson.annotations.JsonAdapter;

/**
 * A message record of the message centre's record query. The device's event id and alarm type travel in
 * extData.extParam, a JSON object sent as a string.
 */
public class AlarmMessageRecord {
    private Long id;
    private long gmtCreate;
    private int isRead;
    private String title;
    private String body;
    private String type;
    private String messageType;
    private String iotId;
    private ExtData extData;

    public Long getId() {
        return id;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getIotId() {
        if (iotId == null && extData != null) {
            return extData.iotId;
        }
        return iotId;
    }

    public ExtData getExtData() {
        return extData;
    }

    public String getEventId() {
        return extData == null || extData.extParam == null ? null : extData.extParam.eventId;
    }

    public int getAlarmType() {
        return extData == null || extData.extParam == null ? 0 : extData.extParam.alarmType;
    }

    public static class ExtData {
        private String iotId;
        private String productKey;
        private String productName;
        private String icon;
        @JsonAdapter(ExtParamDeserialize.class)
        private ExtParam extParam;

        public String getIotId() {
            return iotId;
        }

        public ExtParam getExtParam() {
            return extParam;
        }

        public static class ExtParam {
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
}
