/*
 * Describes one cloud recording file as read from JSON: local and UTC begin and end times kept as
 * strings, record and stream type codes, the file name, its size and a snapshot URL. The static
 * parseDateTimeUTC2Timestamp turns a UTC string in the TIME_FORMAT_UTC pattern into epoch
 * milliseconds through one shared formatter fixed to the UTC zone.
 */
package com.zennetra.picamera.bean.aliprotocol;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CloudRecordFileInfo {

    /**
     * The 'Z' is a quoted literal, so the suffix is matched as plain text and the zone comes only
     * from the formatter's own setting.
     */
    public static final String TIME_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    @SerializedName("beginTime")
    private String beginTime;

    @SerializedName("endTime")
    private String endTime;

    @SerializedName("beginTimeUTC")
    private String beginTimeUTC;

    @SerializedName("endTimeUTC")
    private String endTimeUTC;

    @SerializedName("recordType")
    private int recordType;

    @SerializedName("streamType")
    private int streamType;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("fileSize")
    private int fileSize;

    @SerializedName("snapshotUrl")
    private String snapshotUrl;


    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginTimeUTC() {
        return beginTimeUTC;
    }

    public void setBeginTimeUTC(String beginTimeUTC) {
        this.beginTimeUTC = beginTimeUTC;
    }

    public String getEndTimeUTC() {
        return endTimeUTC;
    }

    public void setEndTimeUTC(String endTimeUTC) {
        this.endTimeUTC = endTimeUTC;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    /**
     * One SimpleDateFormat shared by every caller; SimpleDateFormat keeps mutable state while
     * parsing, which is why the parse method below is synchronized on the class.
     */
    public static final DateFormat mDateFormat = new SimpleDateFormat(TIME_FORMAT_UTC);

    static{
        // Without this the pattern would be read in the device's default zone, shifting every
        // result by the local offset.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Returns milliseconds since the epoch; for example "1970-01-01T00:01:00Z" gives 60000.
     */
    public static synchronized long parseDateTimeUTC2Timestamp(String startTime)
    {
        // Null or empty input returns 0 without touching the formatter.
        if(TextUtils.isEmpty(startTime)){
            return 0;
        }
        long ret = 0;
        try {
            ret = mDateFormat.parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
