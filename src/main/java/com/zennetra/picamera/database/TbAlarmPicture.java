/*
 * Entity for one alarm picture, identified by pictureId and tied to its device and event by iotId
 * and eventId. It holds the full and thumbnail URLs and their expiry value, with no logic beyond
 * getters and setters.
 */
package com.zennetra.picamera.database;

/**
 * Picture of an alarm event (table tb_alarm_picture); expire is the Expires value of its signed URL.
 */
public class TbAlarmPicture {
    private String pictureId;
    private String iotId;
    private String eventId;
    private String picUrl;
    private String thumbUrl;
    /**
     * Nothing in this class compares it with the clock, so a stale URL stays stored until a caller
     * replaces it.
     */
    private long expire;

    public TbAlarmPicture() {
    }

    /**
     * Full constructor in column order; every value is stored as given, nulls included.
     */
    public TbAlarmPicture(String pictureId, String iotId, String eventId, String picUrl, String thumbUrl, long expire) {
        this.pictureId = pictureId;
        this.iotId = iotId;
        this.eventId = eventId;
        this.picUrl = picUrl;
        this.thumbUrl = thumbUrl;
        this.expire = expire;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
