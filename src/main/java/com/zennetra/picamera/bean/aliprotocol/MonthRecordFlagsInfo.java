/*
 * Holds one month's recording flags, with one character per day of the month, and answers
 * questions about single days. The month text is given at construction. The flag characters arrive
 * through setRecordFlagsArray, and both hasVideoOnDate and getDateTimes read them. The recordFlags
 * string is stored separately and neither method reads it. A '1' at index i marks day i+1.
 * getDateTimes turns each such index into the epoch millis of that day's midnight in the caller's
 * time zone.
 */
package com.zennetra.picamera.bean.aliprotocol;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.utils.AliTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class MonthRecordFlagsInfo {

    private final static String TAG = "MonthRecordFlagsInfo";
    private String monthText;
    private String recordFlags;
    private char[] recordFlagsArray;


    public MonthRecordFlagsInfo(String monthText) {
        this.monthText = monthText;
    }

    /**
     * Converts the date text to a 1-based day of the month and reads index day-1, so day 5 reads
     * index 4. It returns false when no flags array is set or the day falls past its end, so a
     * short flags array reads as no video for the trailing days.
     */
    public boolean hasVideoOnDate(String dateText) {
        String substringText = AliTimeUtils.dateText2day(dateText);
        int dayIndex = Integer.parseInt(substringText);
        MLog.d(TAG, "dateText: "  + dateText + ", dayText: " + substringText);
        boolean hasVideo = false;
        if (recordFlagsArray != null && dayIndex - 1 < recordFlagsArray.length) {
            MLog.d(TAG, "recordFlagsArray[" + dayIndex + "]: " + recordFlagsArray[dayIndex - 1]);
            if('1' == recordFlagsArray[dayIndex - 1]) {
                hasVideo = true;
            }

        }
        return hasVideo;
    }


    /**
     * Requires the flags array to be set. It counts the '1' flags first so the result array has
     * exactly that size. Times come out in ascending day order. If monthText cannot be parsed, the
     * result is an empty array rather than null.
     */
    public long[] getDateTimes(TimeZone timeZone) {

        int count = 0;
        int index = 0;
        for (char ch : recordFlagsArray) {
            if ('1' == ch) {
                count ++ ;
            }
        }
        long[] result = null;

        // Parsing the "yyyyMM" pattern in the given zone gives midnight at the start of day 1 of
        // that month in that zone. Every day offset below is added to that base.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        simpleDateFormat.setTimeZone(timeZone);

        long monthTime = 0;
        try {
            monthTime = simpleDateFormat.parse(monthText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            result = new long[0];
            return result;
        }
        result = new long[count];
        for (int i = 0; i < recordFlagsArray.length; i++) {
            if ('1' == recordFlagsArray[i]) {
                // Each index adds one calendar day in timeZone, so index 2 gives
                // midnight on the 3rd in timeZone.
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.setTimeInMillis(monthTime);
                calendar.add(Calendar.DAY_OF_MONTH, i);
                result[index++] = calendar.getTimeInMillis();
            }

        }
        return result;
    }

    public String getRecordFlags() {
        return recordFlags;
    }

    public void setRecordFlags(String recordFlags) {
        this.recordFlags = recordFlags;
    }

    public char[] getRecordFlagsArray() {
        return recordFlagsArray;
    }

    public void setRecordFlagsArray(char[] recordFlagsArray) {
        this.recordFlagsArray = recordFlagsArray;
    }

    @Override
    public String toString() {
        return "monthText: " + monthText + "recordFlags: " + recordFlags + "recordFlagsArray.length" + recordFlagsArray.length;
    }
}
