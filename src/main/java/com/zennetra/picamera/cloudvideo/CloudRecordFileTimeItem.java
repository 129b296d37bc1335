/*
 * Wraps one cloud recording entry as a time item, converting its UTC begin and end strings to
 * timestamps once, in the constructor.
 */
package com.zennetra.picamera.cloudvideo;

import com.zennetra.picamera.bean.aliprotocol.CloudRecordFileInfo;
import com.zennetra.picamera.pvr.CommonTimeItem;

public class CloudRecordFileTimeItem extends CommonTimeItem<CloudRecordFileInfo> {
    public CloudRecordFileTimeItem(CloudRecordFileInfo data) {
        super(data);

        setStartTime(CloudRecordFileInfo.parseDateTimeUTC2Timestamp(data.getBeginTimeUTC()));
        setEndTime(CloudRecordFileInfo.parseDateTimeUTC2Timestamp(data.getEndTimeUTC()));
    }
}
