/*
 * Turns a yyyyMMdd date string into epoch milliseconds at midnight in the default time zone,
 * returning 0 when the text cannot be parsed.
 */
package com.zennetra.picamera.message.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataTimeUtils {
    private static SimpleDateFormat localDateFormat= new SimpleDateFormat("yyyyMMdd",new Locale("zh", "CN"));
    public static long parse2LocalDatTimeMillSec(String dateTime){
        long dateLong=0;
        // SimpleDateFormat is not thread-safe, so each call locks the shared instance while
        // parsing.
        synchronized (localDateFormat){
            try {
                Date date = localDateFormat.parse((dateTime));
                dateLong = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateLong;
    }

}
