/*
 * Entity for one saved camera position. iotId ties it to the camera, x and y hold the position as
 * integers, and imageFileName names the stored snapshot.
 */
package com.zennetra.picamera.database;

/**
 * A saved PTZ position of a camera with its snapshot (table tb_favorite_location).
 */
public class TbFavoriteLocation {
    /**
     * Boxed, so it can be null before the row receives a key.
     */
    private Long id;
    private String iotId;
    /**
     * Raw integers; no range or unit is enforced here.
     */
    private int x;
    private int y;
    private String imageFileName;

    public TbFavoriteLocation() {
    }

    /**
     * Column-order constructor; values are stored without checks.
     */
    public TbFavoriteLocation(Long id, String iotId, int x, int y, String imageFileName) {
        this.id = id;
        this.iotId = iotId;
        this.x = x;
        this.y = y;
        this.imageFileName = imageFileName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
