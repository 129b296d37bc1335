/*
 * Helpers for compact date texts and day ranges. dateText2day and dateText2MonthText slice an
 * eight-character yyyyMMdd text after checkDateText confirms its length; otherwise they log a
 * warning and return "". getDaysBetwwen lists formatted days from some days back up to now.
 * getDateTimes expands a yyyyMM month text into day-start timestamps in a given time zone.
 */
package com.zennetra.picamera.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AliTimeUtils {
    public static final String DATE_FORMAT_QUERY_MONTH_RECORD = "yyyyMM";
    public static final String DATE_FORMAT_QUERY_RECORD_TIME_LIST = "yyyyMMdd";
    private static final String TAG = "AliTimeUtils";
    /**
     * Returns the last two characters, the dd part; for example, an eight-character yyyyMMdd text
     * yields its day.
     */
    public static String dateText2day(String dateText) {
        if (checkDateText("dateText2day", dateText)) {
            return dateText.substring(6);
        }

        return "";
    }

    /**
     * Only the length is checked, not whether the characters are digits; a null text throws
     * NullPointerException here.
     */
    private static boolean checkDateText(String tag, String dateText) {
        if (8 != dateText.length()) {
            String errMsg = tag + " invalid dateText: " + dateText;
            Log.w(TAG, errMsg);
            new Exception(errMsg).printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns the first six characters, the yyyyMM part of the text.
     */
    public static String dateText2MonthText(String dateText) {
        if (checkDateText("dateText2MonthText", dateText)) {
            return dateText.substring(0, 6);
        }

        return "";
    }

    /**
     * The offset is negated, so a positive dayAdd moves backward: 3 gives the current time of day
     * three days ago.
     */
    public static Date getDateAdd(int dayAdd) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -dayAdd);
        return c.getTime();
    }

    /**
     * Steps forward from daysAdd days ago in fixed 24-hour steps until now, inclusive. With 2, the
     * third step lands on the earlier start time, which is not later than now, so the list
     * normally holds three texts: two days ago, yesterday and today. A negative value starts in
     * the future and returns an empty list.
     */
    public static List<String> getDaysBetwwen(int daysAdd) {
        List<String> dateList = new ArrayList<>();
        Calendar d1 = Calendar.getInstance();
        d1.setTime(getDateAdd(daysAdd));
        Calendar d2 = Calendar.getInstance();
        d2.setTime(new Date());
        // 不断增加d1的天数直到与d2相应
        Long oneDaysStamp = 86400000L;

        Long beginStamp = d1.getTimeInMillis();
        Long endStamp = d2.getTimeInMillis();
        while(beginStamp <= endStamp){
            Date d = new Date(beginStamp);
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");;
            System.out.println(sdf.format(d));
            dateList.add(sdf.format(d));
            beginStamp += oneDaysStamp;
        }


        return dateList;
    }

    /**
     * Parses monthText as yyyyMM in timeZone, which gives the first day of that month at local
     * midnight. A parse failure returns an empty array. Otherwise the result always has exactly 30
     * entries, whatever the month's length.
     */
    public static long[] getDateTimes(String monthText, TimeZone timeZone) {
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_QUERY_MONTH_RECORD);
        df.setTimeZone(timeZone);

        long startTimeInTimeZone = 0;
        try {
            startTimeInTimeZone = df.parse(monthText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return new long[0];
        }

        long dateTimeList[] = new long[30];
        Calendar calendar = Calendar.getInstance(timeZone);
        for (int i = 0, index = 0; i < 30; ++i, ++index) {
            // Each index adds one calendar day in timeZone, so every entry is a local midnight.
            calendar.setTimeInMillis(startTimeInTimeZone);
            // The calendar is reset to the month start before each add, so each entry is offset
            // independently rather than accumulating.
            calendar.add(Calendar.DAY_OF_MONTH, i);
            dateTimeList[index] = calendar.getTimeInMillis();
        }

        return dateTimeList;
    }
}
