/*
 * Holds the alarm pictures as database rows, read through a getter; nothing here sets the list.
 */
package com.zennetra.picamera.iotresponse.linkvisual;

import com.zennetra.picamera.database.TbAlarmPicture;

import java.util.List;

/**
 * The alarm pictures of the queried events.
 */
public class PictureList {
    private List<TbAlarmPicture> pictureList;

    public List<TbAlarmPicture> getPictureList() {
        return pictureList;
    }
}
