/*
 * Entity for one TV or call device, keyed by the string id. It is owned by userId, which may be
 * the account's own user or a friend.
 */
package com.zennetra.picamera.database;

/**
 * A TV/call device of the account or of a friend (table tb_ott_device).
 */
public class TbOttDevice {
    private String id;
    private String userId;
    private String deviceName;
    /**
     * Text from the server, stored as given; the class does not restrict its values.
     */
    private String clientType;

    public TbOttDevice() {
    }

    /**
     * Column-order constructor; nothing is validated.
     */
    public TbOttDevice(String id, String userId, String deviceName, String clientType) {
        this.id = id;
        this.userId = userId;
        this.deviceName = deviceName;
        this.clientType = clientType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
